/*
 * Tests MainActivity under Robolectric against the stub server. Each test starts signed out. main
 * signs in through LoginActivity with Screens.signIn, builds MainActivity from the intent the
 * login screen started, and waits until the title moves off its fixed start text. page waits until
 * the fragment now in the container has its first list or pager data. The tests cover the drawer's
 * items, the dashboard counts, what each drawer item opens, the role-only statistics item,
 * back-button handling, and the argsFlag extra.
 */
package com.sydarel.app.roll.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sydarel.app.roll.App;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.Screens;
import com.sydarel.app.roll.home.fragment.AttendanceFragment;
import com.sydarel.app.roll.home.fragment.ClazzPagerFragment;
import com.sydarel.app.roll.home.fragment.CourseFragment;
import com.sydarel.app.roll.home.fragment.HomeFragment;
import com.sydarel.app.roll.home.fragment.StatisticsContainerFragment;
import com.sydarel.app.roll.user.account.ChangedActivity;
import com.sydarel.app.roll.user.account.LoginActivity;
import com.sydarel.app.roll.user.settings.FeedbackActivity;
import com.sydarel.app.roll.user.settings.UserSettingsActivity;
import com.sydarel.app.roll.works.classes.ClassesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Tests MainActivity's drawer, pages and back handling with the stub server's seeded data.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void signedOut() {
        // App.user is static, so without this a session from an earlier test could reach this
        // test's screens.
        App.logout();
    }

    /** Signs in on the sign-in screen and builds MainActivity from the intent it starts. */
    private static ActivityController<MainActivity> main(String account) {
        // All stub users here share this password. The account picks which seeded user signs in;
        // for example, "teacher" and "teacher2" get different menus.
        LoginActivity login = Screens.signIn(account, "123456");
        // MainActivity is built from the intent the login screen actually started, so it gets the
        // same extras as in a real sign-in.
        Intent next = shadowOf(login).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Blocks until the title differs from this fixed text, a sign that the first answer has
        // been applied.
        Screens.waitFor(() -> !"花名策点名".contentEquals(controller.get().getTitle()));
        return controller;
    }

    private static String started(MainActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each call checks only the
        // activity started since the previous check. With none started, this throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The page in the container, once its list or pager has its first answer (the statistics page asks nothing). */
    private static Fragment page(MainActivity activity) {
        Screens.waitFor(() -> {
            // Looked up again on every poll, because drawer navigation replaces the container's
            // fragment.
            Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.container);
            View view = page.getView();
            if (view == null || page instanceof StatisticsContainerFragment) {
                return view != null;
            }
            ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
            RecyclerView list = (RecyclerView) view.findViewById(R.id.list);
            // A page counts as ready when each pager or list it has holds an adapter. A page with
            // neither is ready as soon as its view exists.
            return (pager == null || pager.getAdapter() != null) && (list == null || list.getAdapter() != null);
        });
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void startsWithTheDrawerMenu() {
        // Built directly, with no sign-in, so this checks the menu as declared: these eight items
        // in this order.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        int[] ids = {R.id.nav_all, R.id.nav_statistics, R.id.nav_my_class, R.id.nav_classes,
                R.id.nav_attendance, R.id.nav_changed, R.id.nav_feedback, R.id.nav_sign_out};
        assertEquals(ids.length, menu.size());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], menu.getItem(i).getItemId());
        }
    }

    @Test
    public void dashboardShowsTheStubsCountsUnderTheAcademyTitle() {
        MainActivity activity = main("teacher").get();
        View root = activity.findViewById(R.id.container);
        // The counts arrive asynchronously, so this waits for the late count. The other fields are
        // then read without a further wait.
        Screens.waitFor(() -> "4".contentEquals(((TextView) root.findViewById(R.id.late)).getText()));
        assertEquals("信息工程学院点名系统", activity.getTitle().toString());
        assertEquals("3", ((TextView) root.findViewById(R.id.absents)).getText().toString());
        assertEquals("2", ((TextView) root.findViewById(R.id.leave)).getText().toString());
        assertEquals("本学期授课：3门", ((TextView) root.findViewById(R.id.course_count)).getText().toString());
        assertEquals("已提交考勤表：5张", ((TextView) root.findViewById(R.id.attendance_count)).getText().toString());
        // The dashboard's action button opens the class list screen.
        root.findViewById(R.id.action).performClick();
        assertEquals(ClassesActivity.class.getName(), started(activity));
    }

    @Test
    public void everyDrawerItemOpensItsPage() {
        MainActivity activity = main("teacher").get();
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        Menu menu = nav.getMenu();
        // Each row pairs a drawer item with the fragment it must show. nav_all comes last, so the
        // title check below sees the home page.
        Object[][] pages = {
                {R.id.nav_statistics, StatisticsContainerFragment.class},
                {R.id.nav_my_class, ClazzPagerFragment.class},
                {R.id.nav_classes, CourseFragment.class},
                {R.id.nav_attendance, AttendanceFragment.class},
                {R.id.nav_all, HomeFragment.class},
        };
        for (Object[] p : pages) {
            menu.performIdentifierAction((Integer) p[0], 0);
            // page waits for each fragment's first answer before the next item is chosen.
            assertEquals(p[1], page(activity).getClass());
        }
        // only the home page carries the academy's title
        assertEquals("信息工程学院点名系统", activity.getTitle().toString());
        // Other pages set their own titles; the course page, for example, shows 我的课程.
        menu.performIdentifierAction(R.id.nav_classes, 0);
        assertEquals("我的课程", activity.getTitle().toString());

        // These items open separate activities instead of swapping the page.
        menu.performIdentifierAction(R.id.nav_changed, 0);
        assertEquals(ChangedActivity.class.getName(), started(activity));
        menu.performIdentifierAction(R.id.nav_feedback, 0);
        assertEquals(FeedbackActivity.class.getName(), started(activity));
        // Both the header avatar and the nickname open the settings screen.
        nav.getHeaderView(0).findViewById(R.id.avatar).performClick();
        assertEquals(UserSettingsActivity.class.getName(), started(activity));
        nav.getHeaderView(0).findViewById(R.id.nickname).performClick();
        assertEquals(UserSettingsActivity.class.getName(), started(activity));
    }

    @Test
    public void statisticsItemOnlyForRoleTwo() {
        // main resets the stub server before each sign-in, so signing in twice in one test starts
        // from the same data. "teacher2" has no statistics item, while "teacher" has it at index
        // 1, just after nav_all.
        Menu menu = ((NavigationView) main("teacher2").get().findViewById(R.id.nav_view)).getMenu();
        assertNull(menu.findItem(R.id.nav_statistics));
        menu = ((NavigationView) main("teacher").get().findViewById(R.id.nav_view)).getMenu();
        assertEquals(R.id.nav_statistics, menu.getItem(1).getItemId());
    }

    @Test
    public void backClosesTheDrawerLeavesAPickedStudentThenExitsOnlyOnASecondPressWithin800ms() throws Exception {
        MainActivity activity = main("teacher").visible().get();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back closes it instead of leaving the activity.
        activity.onBackPressed();
        // the drawer slides shut on the next frame
        advance(1000);
        // Steps the drawer's scroller at the advanced clock time, and the next looper pass applies
        // the closed state.
        drawer.computeScroll();
        Screens.waitFor(() -> true);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        // a student picked on the statistics search: back returns to the search
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_statistics, 0);
        // The statistics page builds its search view asynchronously, so this waits for it to
        // appear.
        Screens.waitFor(() -> activity.findViewById(R.id.search_edit) != null);
        ((EditText) activity.findViewById(R.id.search_edit)).setText("张");
        ((EditText) activity.findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = (RecyclerView) activity.findViewById(R.id.list);
        // Waits for the first search result to be laid out before clicking it.
        Screens.waitFor(() -> found.findViewHolderForAdapterPosition(0) != null);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking a student replaces the search view with that student's page.
        Screens.waitFor(() -> activity.findViewById(R.id.search_edit) == null);
        activity.onBackPressed();
        Screens.waitFor(() -> activity.findViewById(R.id.search_edit) != null);
        assertFalse(activity.isFinishing());

        // MainActivity reads the real clock
        activity.onBackPressed();
        // Sleeps 900 ms, past the 800 ms window, so the next press is treated as a first press
        // again and does not exit. The press right after it falls inside the window and finishes
        // the activity.
        Thread.sleep(900);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void flagThreeReachingTheRunningActivitySelectsIndexFour() {
        ActivityController<MainActivity> controller = main("teacher");
        MainActivity activity = controller.get();
        // newIntent delivers this intent to the activity that is already running. The test expects
        // flag 3 to check menu index 4, nav_attendance, and to show AttendanceFragment.
        Intent intent = new Intent(activity, MainActivity.class).putExtra("argsFlag", 3);
        controller.newIntent(intent);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertTrue(menu.getItem(4).isChecked());
        assertEquals(R.id.nav_attendance, menu.getItem(4).getItemId());
        assertEquals(AttendanceFragment.class, page(activity).getClass());
    }

    /** Moves Robolectric's clock (the drawer's animation runs on it). */
    private static void advance(long ms) {
        // Advances Robolectric's clock by ms and runs main-looper tasks that fall due within it.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }
}
