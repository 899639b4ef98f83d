/*
 * Fetches the user's classes and shows one NavMyClassFragment page per class in a ViewPager, with
 * scrollable custom tabs named after each class. Both reply paths end in initPager. It swaps in
 * the list, builds a new pager adapter, links the tabs and styles them. With no classes the pager
 * has a single page, and its fragment gets the mIs404 text instead of a class id, so it can tell a
 * failed request from an empty list.
 */
package com.sydarel.app.roll.home.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydarel.app.roll.App;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Clazz;
import com.sydarel.app.roll.http.HttpHelper;
import com.sydarel.library.http.core.Response;

import java.util.ArrayList;
import java.util.List;

public class NavMyClassAllFragment extends Fragment implements Response.Listener<List<Clazz>> {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private WorksPagerAdapter mAdapter;
    private View mLineView;
    private List<Clazz> mList = new ArrayList<>();
    /**
     * "true" after a failed request and "false" after a successful one; it is handed to the single
     * page when there are no classes.
     */
    private String mIs404;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_viewpager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabs);
        mLineView = view.findViewById(R.id.line);

        // Keeps up to two pages on each side of the current one alive, so their views are not torn
        // down on every swipe.
        mViewPager.setOffscreenPageLimit(2);

        getData();
    }

    private void getData() {
        HttpHelper.getClassList(this, App.user.getId(), App.user.getAcademy().getId());
    }

    private void initTab() {
        // initPager can pass a null or empty list; in that case no custom tabs are set.
        if (mList == null || mList.size() <= 0) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            // The tabs exist here only because setupWithViewPager ran first and made one tab per
            // page.
            final TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.view_tab_itam);
            TextView textView = (TextView) tab.getCustomView();
            textView.setText(mList.get(i).getName());
            if (i == 0) {
                // The first tab gets its pressed look directly here, because selecting it below
                // may count only as a reselect, and onTabReselected does nothing.
                textView.setBackgroundResource(R.drawable.shape_blue_press);
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once it has a click listener, the custom view takes the touch, so it has to
                    // select its own tab.
                    tab.select();
                }
            });
        }
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);
        mTabLayout.getTabAt(0).select();
        // A single class needs no tab strip, so the strip is hidden for zero or one class.
        mTabLayout.setVisibility(mList.size() <= 1 ? View.GONE : View.VISIBLE);
    }

    private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            View customView = tab.getCustomView();
            customView.setSelected(true);
            customView.setBackgroundResource(R.drawable.shape_blue_press);
            // Selecting a tab moves the pager and swaps in the pressed shape; unselecting restores
            // the plain shape.
            mViewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View customView = tab.getCustomView();
            customView.setSelected(false);
            customView.setBackgroundResource(R.drawable.shape_blue);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    public void onDestroy() {
        // Detaches the listener added in initTab, so the tab strip no longer calls into this
        // fragment.
        if (mTabLayout != null && mOnTabSelectedListener != null) {
            mTabLayout.removeOnTabSelectedListener(mOnTabSelectedListener);
        }
        super.onDestroy();
    }

    @Override
    public void onError(String error) {
        mIs404 = "true";
        // Rebuilds the pager with the list held so far; at first that list is empty, which yields
        // the single fallback page.
        initPager(mList);
    }

    @Override
    public void onResponse(List<Clazz> obj) {
        mIs404 = "false";

        initPager(obj);
    }

    public class WorksPagerAdapter extends FragmentPagerAdapter {

        public WorksPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            NavMyClassFragment fragment;
            if (mList.size() <= 0) {
                fragment = NavMyClassFragment.newInstance(mIs404);
            } else {
                Clazz clazz = mList.get(position % mList.size());
                fragment = NavMyClassFragment.newInstance(clazz.getId());
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // There is always at least one page, so an empty result still shows a fragment.
            return mList.size() <= 0 ? 1 : mList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mList.size() <= 0 ? "cb" : mList.get(position % mList.size()).getName().trim();
        }
    }

    private void initPager(List<Clazz> obj) {
        mList = obj;
        // A fresh adapter on the child fragment manager each time, so the nested page fragments
        // belong to this fragment.
        mAdapter = new WorksPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mTabLayout.setupWithViewPager(mViewPager);
        initTab();
    }
}
