/*
 * Loads the user's classes and shows one ClazzDetailFragment page per class, with a tab strip
 * above the pager. onViewCreated binds the views and starts the request. Either result calls
 * showClazzes, which installs a new pager adapter, links the tabs to the pager and styles them in
 * setupTabs. With no classes the pager still shows one page, whose fragment receives the
 * load-result string in place of a class id. tabListener and the click handlers on the custom tab
 * views keep the selected page and the highlighted background in step.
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
import com.sydarel.app.roll.http.ApiClient;
import com.sydarel.library.http.core.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class ClazzPagerFragment extends Fragment implements ResponseHandler.ResultListener<List<Clazz>> {

    /**
     * Starts as an empty list, so a failure before any success still produces the single fallback
     * page.
     */
    private List<Clazz> clazzes = new ArrayList<>();
    private ViewPager pager;
    private TabLayout tabs;
    private View line;
    private ClazzPagerAdapter pagerAdapter;
    /**
     * Holds "true" after a failed request and "false" after a successful one, and is null before
     * any result. It is passed to the fallback page as its id.
     */
    private String loadFailed;
    private TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The selected tab's custom view is marked selected and highlighted, and the pager
            // moves to that page.
            View v = tab.getCustomView();
            v.setSelected(true);
            v.setBackgroundResource(R.drawable.shape_blue_press);
            pager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // The previously selected tab goes back to the plain background.
            View v = tab.getCustomView();
            v.setSelected(false);
            v.setBackgroundResource(R.drawable.shape_blue);
        }
    };

    private void loadClazzes() {
        ApiClient.getClassList(this, App.user.getId(), App.user.getAcademy().getId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_viewpager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        pager = (ViewPager) view.findViewById(R.id.pager);
        tabs = (TabLayout) view.findViewById(R.id.tabs);
        line = view.findViewById(R.id.line);

        // Keeps two pages on each side of the current one alive, so nearby class pages are not
        // rebuilt while swiping.
        pager.setOffscreenPageLimit(2);

        loadClazzes();
    }

    @Override
    public void onDestroy() {
        // Removes the listener that setupTabs added.
        if (tabs != null && tabListener != null)
            tabs.removeOnTabSelectedListener(tabListener);
        super.onDestroy();
    }

    private void setupTabs() {
        // With no classes, the fallback tab keeps its default look and the strip's visibility is
        // left unchanged.
        if (clazzes == null || clazzes.size() <= 0)
            return;
        for (int i = 0; i < clazzes.size(); i++) {
            // Relies on setupWithViewPager having created one tab per page, which holds because
            // getCount equals the class count here.
            final TabLayout.Tab tab = tabs.getTabAt(i);
            tab.setCustomView(R.layout.view_tab_itam);
            TextView view = (TextView) tab.getCustomView();
            view.setText(clazzes.get(i).getName());
            // Tab 0 starts highlighted; later highlight changes go through tabListener.
            if (i == 0) {
                view.setBackgroundResource(R.drawable.shape_blue_press);
            }
            // A click on the custom view selects its tab, which runs tabListener.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab.select();
                }
            });
        }
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The listener is added only after every tab has its custom view, because its callbacks
        // read that view.
        tabs.addOnTabSelectedListener(tabListener);
        tabs.getTabAt(0).select();
        // A single class hides the tab strip.
        tabs.setVisibility(clazzes.size() > 1 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onFailure(String msg) {
        loadFailed = "true";
        // A failure reuses the list already held, which is empty at first, so the pager still gets
        // its fallback page.
        showClazzes(clazzes);
    }

    @Override
    public void onSuccess(List<Clazz> object) {
        loadFailed = "false";
        showClazzes(object);
    }

    private void showClazzes(List<Clazz> object) {
        // The held list is replaced first, because the new pager adapter reads it for its count,
        // pages and titles.
        clazzes = object;
        pagerAdapter = new ClazzPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // This must follow setAdapter so the tabs are built from the new pages, and setupTabs must
        // come after it because it styles those tabs.
        tabs.setupWithViewPager(pager);
        setupTabs();
    }

    public class ClazzPagerAdapter extends FragmentPagerAdapter {

        public ClazzPagerAdapter(FragmentManager manager) {
            super(manager);
        }


        @Override
        public int getCount() {

            // There is never less than one page: an empty list gives one fallback page.
            return clazzes.size() <= 0 ? 1 : clazzes.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The fallback page gets loadFailed as its id. The modulo maps a position back into
            // the list, and leaves it unchanged while getCount equals the size: with 3 classes,
            // position 2 stays 2.
            return clazzes.size() <= 0 ? ClazzDetailFragment.newInstance(loadFailed)
                    : ClazzDetailFragment.newInstance(clazzes.get(position % clazzes.size()).getId());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles label the tabs that setupWithViewPager creates; setupTabs then puts
            // each class name into the tab's custom view.
            return clazzes.size() <= 0 ? "cb"
                    : clazzes.get(position % clazzes.size()).getName().trim();
        }
    }
}
