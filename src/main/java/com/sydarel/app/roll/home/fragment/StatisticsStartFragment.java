/*
 * Searches students by keyword and lists the matches. A search sends the keyword through
 * ApiClient.searchStudents with this fragment as the listener, and onSuccess passes the list on to
 * showStudents, which builds a new adapter. Tapping a row hands the student to the parent
 * StatisticsContainerFragment, which then replaces this page with the filter page.
 */
package com.sydarel.app.roll.home.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sydarel.app.roll.App;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Student;
import com.sydarel.app.roll.home.adapter.StudentAdapter;
import com.sydarel.app.roll.http.ApiClient;
import com.sydarel.app.roll.widget.decoration.LastRowBottomSpacingDecoration;
import com.sydarel.library.http.core.ResponseHandler;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

import java.util.List;

/**
 * Acts as its own ResultListener, so every search result comes back to onSuccess or onFailure
 * here.
 */
public class StatisticsStartFragment extends Fragment implements ResponseHandler.ResultListener<List<Student>> {

    private EditText searchEdit;

    private RecyclerView recyclerView;

    /**
     * Replaced by a new instance on each non-empty search result.
     */
    private StudentAdapter adapter;


    public StatisticsStartFragment() {
    }

    /**
     * An empty keyword puts an error on the search box and sends no request.
     */
    private void performSearch() {
        String keyword = searchEdit.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            searchEdit.requestFocus();
            searchEdit.setError(getString(R.string.error_field_required));
        } else {
            // Hides the soft keyboard before searching, so the results list is not covered.
            App.setSoftInputVisible(getContext(), searchEdit, false);
            searchStudents(keyword);
        }
    }

    private void searchStudents(String keyword) {
        ApiClient.searchStudents(keyword, this);
    }

    /**
     * A null or empty result leaves the list that was last shown in place. It is not cleared.
     */
    private void showStudents(List<Student> students) {
        if (students != null && students.size() > 0) {
            adapter = new StudentAdapter(getActivity(), students, itemClickListener);
            adapter.setLoading(true);
            recyclerView.setAdapter(adapter);
        }
    }

    // Picking a student hands it to the parent, which then shows the filter page
    private RefreshRecyclerView.OnItemClickListener itemClickListener =
            new RefreshRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, RefreshRecyclerView.RefreshViewHolder holder) {
                    // The row's item is cast to Student, so the adapter must bind Student objects
                    // to its holders.
                    Student student = (Student) holder.item;
                    if (student != null) {
                        // Assumes this fragment lives inside StatisticsContainerFragment. Any
                        // other parent type makes the cast throw.
                        StatisticsContainerFragment parent = (StatisticsContainerFragment) getParentFragment();
                        if (parent != null) {
                            parent.showStatistics(student);
                        }
                    }
                }
            };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_statistics_start, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        searchEdit = (EditText) view.findViewById(R.id.search_edit);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // A grid with one span lays the results out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));

        Resources res = getResources();
        recyclerView.addItemDecoration(new LastRowBottomSpacingDecoration(res
                .getDimensionPixelOffset(R.dimen.activity_margin_half)));

        view.findViewById(R.id.edit_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the text. The students already shown stay in the list.
                searchEdit.setText("");
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int id, KeyEvent event) {
                // IME_ACTION_NONE and IME_NULL are accepted too, so an enter key that reports no
                // action also searches. Returning true consumes the event.
                if (id == EditorInfo.IME_ACTION_SEARCH || id == EditorInfo.IME_ACTION_NONE || id == EditorInfo.IME_NULL) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onFailure(String msg) {

    }

    @Override
    public void onSuccess(List<Student> students) {
        showStudents(students);
    }
}
