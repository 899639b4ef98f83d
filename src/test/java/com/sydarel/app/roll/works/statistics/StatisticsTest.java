/*
 * Tests student statistics: search, a filter page, and two result screens. openStatistics signs in
 * and opens the statistics entry in the drawer. search types a keyword and fires the search
 * action. On the filter page a way (week, month or season) and a condition are chosen, and
 * submitting starts StatisticsInfoActivity, whose course rows open StatisticsItemInfoActivity. The
 * statistics tab shows its pages through a child fragment manager, so page looks in two containers
 * that share R.id.container.
 */
package com.sydarel.app.roll.works.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sydarel.app.roll.R;
import com.sydarel.app.roll.Screens;
import com.sydarel.app.roll.home.MainActivity;
import com.sydarel.app.roll.home.fragment.StatisticsFilterFragment;
import com.sydarel.app.roll.home.fragment.StatisticsStartFragment;
import com.sydarel.app.roll.user.account.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * The search path whose request count on the stub server is compared before and after.
     */
    private static final String SEARCH = "/api/attendanceByStudent/search";

    /** Signs in the role-2 teacher and opens 学生统计 from the drawer. */
    private MainActivity openStatistics() {
        LoginActivity login = Screens.signIn("teacher", "123456");
        Intent intent = shadowOf(login).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_statistics, 0);
        // Returns only once the first statistics page is showing in the inner container.
        Screens.waitFor(() -> page(main) instanceof StatisticsStartFragment);
        return main;
    }

    /** The page shown inside the statistics container. */
    private static Fragment page(MainActivity main) {
        // The outer fragment sits in the activity's container, and its child manager holds the
        // current page; if either container is empty, the chained call throws
        // NullPointerException.
        Fragment container = main.getSupportFragmentManager().findFragmentById(R.id.container);
        return container.getChildFragmentManager().findFragmentById(R.id.container);
    }

    private static void search(MainActivity main, String keyword) {
        // Works only while the shown page has the search field; otherwise findViewById returns
        // null and setText throws.
        EditText edit = page(main).getView().findViewById(R.id.search_edit);
        edit.setText(keyword);
        // IME_ACTION_SEARCH sent to onEditorAction acts as the keyboard's search key.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Same layout trick as TakeAttendanceTest.row, at 480 by 4000 pixels, but it returns the item
     * view. An unbound position throws NullPointerException instead of returning null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Selects the first item equal to the label; if no item matches, an AssertionError naming the
     * label fails the test.
     */
    private static void select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (label.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    @Test
    public void monthTotalsAndLessonsOfAStudent() {
        MainActivity main = openStatistics();
        search(main, "张伟");
        RecyclerView students = page(main).getView().findViewById(R.id.list);
        Screens.waitFor(() -> students.getAdapter() != null);
        // The first result row opens the filter page for that student.
        row(students, 0).performClick();
        Screens.waitFor(() -> page(main) instanceof StatisticsFilterFragment);

        View filter = page(main).getView();
        Spinner years = filter.findViewById(R.id.spinner_year);
        Screens.waitFor(() -> years.getAdapter() != null);
        // The month way is chosen before its year and month spinners are set.
        filter.findViewById(R.id.radio_month).performClick();
        select(years, "2026");
        select((Spinner) filter.findViewById(R.id.spinner_month), "10月");
        filter.findViewById(R.id.action_submit).performClick();

        // Student 101 in 2026-10: late in lessons 1002 and 1003 of 高等数学, nothing else
        Intent intent = shadowOf(main).getNextStartedActivity();
        StatisticsInfoActivity info = Robolectric.buildActivity(StatisticsInfoActivity.class, intent).setup().get();
        RecyclerView courses = info.findViewById(R.id.list);
        Screens.waitFor(() -> courses.getAdapter() != null);
        // Worked through: the student was late in two lessons and has no other marks, so the
        // totals string is formatted with 2, 0, 0, 0.
        String totals = info.getString(R.string.statistics_total, 2, 0, 0, 0);
        assertEquals(totals, ((TextView) info.findViewById(R.id.statistics_total)).getText().toString());
        // Position 1 holds the only course row, the one clicked below.
        assertEquals(1 + 1 + 1, courses.getAdapter().getItemCount());
        // The contains checks below rely on the screen's lines being joined with newlines.
        String shown = Screens.text(info);
        assertTrue(shown, shown.contains("张伟 Zhang Wei\n学号：2024010101"));
        assertTrue(shown, shown.contains("高等数学\n" + info.getString(R.string.statistics_item_sub, "必修课", "王老师") + "\n迟2\n旷0\n假0"));

        row(courses, 1).performClick();
        StatisticsItemInfoActivity lessons = Robolectric.buildActivity(StatisticsItemInfoActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        RecyclerView list = lessons.findViewById(R.id.list);
        Screens.waitFor(() -> list.getAdapter() != null);
        // The two lessons sit at positions 1 and 2, between two other rows.
        assertEquals(1 + 2 + 1, list.getAdapter().getItemCount());
        shown = Screens.text(lessons);
        assertTrue(shown, shown.contains("2026-10-12 08:00\n2026-10-19 08:00"));
        for (int position = 1; position <= 2; position++) {
            ImageView state = row(list, position).findViewById(R.id.type);
            // getCreatedFromResId shows which drawable resource was set; both lessons must show
            // the late icon.
            assertEquals(R.mipmap.icon_atten_late_press, shadowOf(state.getDrawable()).getCreatedFromResId());
        }
        // The lesson screen repeats the same totals as the course screen.
        assertEquals(totals, ((TextView) lessons.findViewById(R.id.statistics_total)).getText().toString());
    }

    @Test
    public void emptyKeywordSendsNoRequest() {
        MainActivity main = openStatistics();
        int before = Screens.server().requests(SEARCH);
        search(main, "");
        // settle lets any search the action started run, so an unchanged count proves that nothing
        // was sent.
        Screens.settle();
        EditText edit = page(main).getView().findViewById(R.id.search_edit);
        assertNotNull(edit.getError());
        assertEquals(before, Screens.server().requests(SEARCH));
    }

    @Test
    public void filterAsksForAWayThenForACondition() {
        MainActivity main = openStatistics();
        search(main, "2024010101");
        RecyclerView students = page(main).getView().findViewById(R.id.list);
        Screens.waitFor(() -> students.getAdapter() != null);
        row(students, 0).performClick();
        Screens.waitFor(() -> page(main) instanceof StatisticsFilterFragment);
        View filter = page(main).getView();

        // Submitting with no way chosen only shows a toast; a way without a condition gives a
        // second toast.
        filter.findViewById(R.id.action_submit).performClick();
        assertEquals("请选择统计方式.", ShadowToast.getTextOfLatestToast());
        filter.findViewById(R.id.radio_week).performClick();
        filter.findViewById(R.id.action_submit).performClick();
        assertEquals("请选择条件.", ShadowToast.getTextOfLatestToast());
        filter.findViewById(R.id.week_two).performClick();
        filter.findViewById(R.id.action_submit).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The week way sends state 3, and the chosen condition is sent as the string "2".
        assertEquals(3, intent.getIntExtra("argsState", 0));
        assertEquals("2", intent.getStringExtra("argsSubject"));

        // A season goes by the id of the season at the spinner's position
        Spinner seasons = filter.findViewById(R.id.spinner_season);
        Screens.waitFor(() -> seasons.getAdapter() != null);
        filter.findViewById(R.id.radio_season).performClick();
        select(seasons, "2025-2026学年第一学期");
        filter.findViewById(R.id.action_submit).performClick();
        intent = shadowOf(main).getNextStartedActivity();
        // The season way sends state 2, and argsSubject carries the picked season's id rather than
        // its label.
        assertEquals(2, intent.getIntExtra("argsState", 0));
        assertEquals("31", intent.getStringExtra("argsSubject"));
    }
}
