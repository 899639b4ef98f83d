/*
 * Maps a navigation menu item id to a new fragment: home, statistics, class pager, course or
 * attendance. Each call builds a new instance. Any id not listed falls back to a CourseFragment,
 * so the result is never null.
 */
package com.sydarel.app.roll.home;

import android.support.v4.app.Fragment;

import com.sydarel.app.roll.R;
import com.sydarel.app.roll.home.fragment.AttendanceFragment;
import com.sydarel.app.roll.home.fragment.ClazzPagerFragment;
import com.sydarel.app.roll.home.fragment.CourseFragment;
import com.sydarel.app.roll.home.fragment.HomeFragment;
import com.sydarel.app.roll.home.fragment.StatisticsContainerFragment;

/** 生成Fragment */
public class NavFragmentFactory {

    public static Fragment create(int id) {
        Fragment f;
        switch (id) {
            case R.id.nav_all:
                f = new HomeFragment();
                break;
            case R.id.nav_statistics:
                f = new StatisticsContainerFragment();
                break;
            case R.id.nav_my_class:
                f = new ClazzPagerFragment();
                break;
            case R.id.nav_classes:
                f = new CourseFragment();
                break;
            case R.id.nav_attendance:
                f = new AttendanceFragment();
                break;
            default:
                f = new CourseFragment();
        }
        return f;
    }
}
