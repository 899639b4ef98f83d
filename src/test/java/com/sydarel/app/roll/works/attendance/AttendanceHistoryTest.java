/*
 * Tests the attendance history through the real screens: the course tab of the drawer, a sheet's
 * detail screen, its edit screen, and deleting the sheet. Helpers sign in, open the attendance tab
 * and follow each started intent into AttendanceInfoActivity and then AttendanceEditActivity. Each
 * screen is built with Robolectric, and the helpers wait for its list to fill. After a change, the
 * test reads the stub server's stored sheet through TakeAttendanceTest.stub, so it checks what was
 * saved and not only what was shown. The main field holds the controller of the current main
 * screen, and openHistory depends on it being set first.
 */
package com.sydarel.app.roll.works.attendance;

import static com.sydarel.app.roll.works.attendance.TakeAttendanceTest.row;
import static com.sydarel.app.roll.works.attendance.TakeAttendanceTest.shownList;
import static com.sydarel.app.roll.works.attendance.TakeAttendanceTest.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.Screens;
import com.sydarel.app.roll.home.MainActivity;
import com.sydarel.app.roll.home.fragment.AttendanceFragment;
import com.sydarel.app.roll.home.fragment.CourseFragment;
import com.sydarel.app.roll.home.fragment.HomeFragment;
import com.sydarel.app.roll.works.attendance.edit.AttendanceEditActivity;
import com.sydarel.app.roll.works.attendance.edit.AttendanceEditDoneActivity;
import com.sydarel.app.roll.works.attendance.info.AttendanceInfoActivity;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The history: my sheets, a sheet's detail, editing and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceHistoryTest {

    /**
     * Set by the first test directly or by openNewestSheet; openHistory reads it, so it must be
     * set before that call. JUnit creates a new instance for each test, so a value never carries
     * over between tests.
     */
    private ActivityController<MainActivity> main;

    @Test
    public void theCourseTabListsTheCoursesWithSheets() {
        // Signs in and builds the main screen from the intent the login screen started.
        main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(Screens.signIn("teacher", "123456")).getNextStartedActivity()).setup();
        ((NavigationView) main.get().findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_classes, 0);
        // Waits until the course fragment fills the container and its list has items.
        RecyclerView courses = shownList(main.get(), CourseFragment.class);
        // 职业生涯规划 has no sheet; 高等数学 has late 4, absent 2, leave 2 over its sheets.
        assertEquals(2 + 1, courses.getAdapter().getItemCount());
        View first = row(courses, 0).itemView;
        assertEquals("软件1班  高等数学", ((TextView) first.findViewById(R.id.item)).getText().toString());
        // The texts of the late, leave and absents views are joined in that order with single
        // spaces; each view's text carries its own label next to its count.
        assertEquals("迟4 旷2 假2", ((TextView) first.findViewById(R.id.late)).getText() + " "
                + ((TextView) first.findViewById(R.id.leave)).getText() + " "
                + ((TextView) first.findViewById(R.id.absents)).getText());
    }

    @Test
    public void anEditChangesExactlyTheEditedStates() throws Exception {
        // The newest sheet is 1005 (高等数学, class 11, 25 students): 101 absent, 105 late.
        AttendanceInfoActivity info = openNewestSheet("teacher");
        AttendanceEditActivity edit = openEdit(info);
        RecyclerView rows = edit.findViewById(R.id.list);
        // The adapter is cast to RefreshAdapter to reach isLoadingOrEmpty, which the wait below
        // uses to tell when paging has stopped.
        RefreshRecyclerView.RefreshAdapter presenter = (RefreshRecyclerView.RefreshAdapter) rows.getAdapter();
        // Scrolled to the end: every page once, the date header and the bottom row.
        Screens.waitFor(() -> row(rows, 0) != null && presenter.isLoadingOrEmpty());
        // One header, 25 student rows and one bottom row make 27 items.
        assertEquals(1 + 25 + 1, presenter.getItemCount());

        // Saving with nothing changed only shows a toast and opens no confirm dialog.
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertEquals("您未修改考勤表", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Position 0 is the date header, so the student rows start at position 1.
        row(rows, 1).itemView.findViewById(R.id.leave).performClick();   // 101: absent -> normal
        row(rows, 2).itemView.findViewById(R.id.late).performClick();    // 102: normal -> late
        // Saving after a change opens the confirm dialog, and its negative button confirms.
        shadowOf(edit).clickMenuItem(R.id.action_save);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The edit screen finishes once the save is done.
        Screens.waitFor(edit::isFinishing);

        // Collects each stored student's type as one digit, in list order.
        StringBuilder types = new StringBuilder();
        for (JsonElement student : stub("/api/attendance/myAttendanceDetail?attendanceId=1005")
                .getAsJsonArray("students")) {
            types.append(student.getAsJsonObject().get("type").getAsInt());
        }
        // Worked through: the first entry (101) is now 0, the second (102) is now 1, the fifth
        // (105) keeps its 1, and every other entry is 0.
        assertEquals("0100100000", types.toString());
    }

    @Test
    public void aDeleteRemovesTheSheetAndAnEditOfItThenFails() {
        // teacher2 has one sheet, 1006.
        AttendanceInfoActivity info = openNewestSheet("teacher2");
        // The edit screen is opened before the delete, so it stays open on a sheet that is about
        // to be removed.
        AttendanceEditActivity edit = openEdit(info);
        RecyclerView rows = edit.findViewById(R.id.list);
        Screens.waitFor(() -> row(rows, 1) != null);

        // The delete is confirmed through the negative button, the same way as a save.
        shadowOf(info).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // peek leaves the intent in place for getNextStartedActivity in the assertion below.
        Screens.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        // The edit screen still open on the deleted sheet: its save fails.
        row(rows, 1).itemView.findViewById(R.id.late).performClick();
        shadowOf(edit).clickMenuItem(R.id.action_save);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A failed save also starts a result screen, which is built here from its intent.
        Screens.waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        AttendanceEditDoneActivity failed = Robolectric.buildActivity(AttendanceEditDoneActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        assertEquals("考勤表修改失败", ((TextView) failed.findViewById(R.id.title)).getText().toString());

        // The attendance tab now shows the empty view; its button returns home.
        RecyclerView history = openHistory();
        // teacher2's only sheet is gone, so the list holds just the empty view with its action
        // button.
        assertEquals(1, history.getAdapter().getItemCount());
        row(history, 0).itemView.findViewById(R.id.action).performClick();
        // The empty view's button switches the main container to HomeFragment.
        Screens.waitFor(() -> main.get().getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof HomeFragment);
    }

    /**
     * Presses the attendance entry in the drawer of the current main screen and returns that tab's
     * list once it has items.
     */
    private RecyclerView openHistory() {
        ((NavigationView) main.get().findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_attendance, 0);
        return shownList(main.get(), AttendanceFragment.class);
    }

    /** Signs in, opens the attendance tab and the sheet in its first row. */
    private AttendanceInfoActivity openNewestSheet(String account) {
        main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(Screens.signIn(account, "123456")).getNextStartedActivity()).setup();
        // The first history row holds the newest sheet; clicking it starts AttendanceInfoActivity.
        row(openHistory(), 0).itemView.performClick();
        AttendanceInfoActivity info = Robolectric.buildActivity(AttendanceInfoActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        RecyclerView rows = info.findViewById(R.id.list);
        // The same readiness test, an adapter with more than two items, is used in openEdit.
        Screens.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 2);
        return info;
    }

    /**
     * Needs only the info screen: it presses edit in that screen's menu and builds the edit screen
     * from the started intent.
     */
    private static AttendanceEditActivity openEdit(AttendanceInfoActivity info) {
        shadowOf(info).clickMenuItem(R.id.action_edit);
        AttendanceEditActivity edit = Robolectric.buildActivity(AttendanceEditActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        RecyclerView rows = edit.findViewById(R.id.list);
        Screens.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 2);
        return edit;
    }
}
