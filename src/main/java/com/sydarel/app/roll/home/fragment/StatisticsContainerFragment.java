/*
 * Hosts a single child page in R.id.container and swaps it between the student search page and the
 * filter page for one chosen student. The search page calls showStatistics with the picked
 * student, and studentSelected records which page is currently shown.
 */
package com.sydarel.app.roll.home.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.transition.Explode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Student;

public class StatisticsContainerFragment extends Fragment {

    /**
     * True only while the filter page for a student is shown.
     */
    private boolean studentSelected = false;

    public StatisticsContainerFragment() {
    }

    /**
     * A null student shows the search page, and any other value shows that student's filter page.
     * The previous child is replaced, not kept on a back stack.
     */
    public void showStatistics(Student student) {
        studentSelected = student != null;
        Fragment fragment;
        if(!studentSelected) {
            fragment = new StatisticsStartFragment();
        } else {
            fragment = StatisticsFilterFragment.newInstance(student);
        }
        fragment.setAllowEnterTransitionOverlap(false);
        fragment.setAllowReturnTransitionOverlap(false);
        // Explode transitions need API 21 or newer, so older devices swap pages without animation.
        if (Build.VERSION.SDK_INT >= 21) {
            Explode explode = new Explode();
            fragment.setExitTransition(explode);
            fragment.setEnterTransition(explode);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public boolean isStudentSelected() {
        return studentSelected;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nav_statistics, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Each time the view is created, it starts again on the search page.
        showStatistics(null);
    }
}
