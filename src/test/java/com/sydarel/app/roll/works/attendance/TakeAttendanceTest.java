/*
 * Tests taking attendance, from the home button through to the stored sheet. openSheet signs in,
 * presses the home action, picks a course in ClassesActivity and builds AttendanceActivity; submit
 * confirms and builds the result screen. Results are checked on screen and also by fetching the
 * stub server's data through stub. The package-level helpers shownList, row and stub are also used
 * by AttendanceHistoryTest. The main field keeps the controller of the running main screen, so the
 * result screen's intent can be delivered back to it with newIntent.
 */
package com.sydarel.app.roll.works.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.Screens;
import com.sydarel.app.roll.bean.Attendance;
import com.sydarel.app.roll.bean.Course;
import com.sydarel.app.roll.home.MainActivity;
import com.sydarel.app.roll.home.fragment.AttendanceFragment;
import com.sydarel.app.roll.widget.dialog.DateTimePickerDialog;
import com.sydarel.app.roll.works.attendance.add.AttendanceActivity;
import com.sydarel.app.roll.works.attendance.add.AttendanceDoneActivity;
import com.sydarel.app.roll.works.classes.ClassesActivity;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Taking attendance: home button, course list, the sheet, submit and the result screen. */
@RunWith(RobolectricTestRunner.class)
public class TakeAttendanceTest {

    /**
     * Kept as a controller rather than an activity, so newIntent can deliver a later intent to the
     * running main screen.
     */
    private ActivityController<MainActivity> main;

    @Test
    public void aSubmittedSheetIsStoredWithItsStatesAndShowsInTheHistory() throws Exception {
        AttendanceActivity sheet = openSheet();
        RecyclerView rows = sheet.findViewById(R.id.list);
        // Rows 1-3 are 许晨 201, 韩梅 202, 冯博 203: late 1, absent 2 (旷课), leave 3 (请假).
        row(rows, 1).itemView.findViewById(R.id.late).performClick();
        row(rows, 2).itemView.findViewById(R.id.leave).performClick();
        row(rows, 3).itemView.findViewById(R.id.absents).performClick();
        // Submits the three changed states; the other three students stay at their default.
        AttendanceDoneActivity done = submit(sheet);
        assertEquals("考勤提交成功", ((TextView) done.findViewById(R.id.title)).getText().toString());

        // "查看考勤记录" reaches the running main screen with flag 3: the attendance tab.
        done.findViewById(R.id.button_start).performClick();
        // newIntent hands the intent to the same main instance instead of building a new one; the
        // flag it carries selects the attendance tab.
        main.newIntent(shadowOf(done).getNextStartedActivity());
        RecyclerView history = shownList(main.get(), AttendanceFragment.class);
        View newest = row(history, 0).itemView;
        assertEquals("课程：大学英语", ((TextView) newest.findViewById(R.id.course_name)).getText().toString());
        assertEquals("1", ((TextView) newest.findViewById(R.id.late)).getText().toString());
        assertEquals("1", ((TextView) newest.findViewById(R.id.absents)).getText().toString());
        assertEquals("1", ((TextView) newest.findViewById(R.id.leave)).getText().toString());

        // The newest row's item is cast to Attendance to get the id of the sheet just submitted,
        // which keys the stub's detail call.
        JsonObject sheetOnStub = stub("/api/attendance/myAttendanceDetail?attendanceId="
                + ((Attendance) ((RefreshRecyclerView.RefreshViewHolder) row(history, 0)).getItem()).getId());
        StringBuilder types = new StringBuilder();
        for (JsonElement student : sheetOnStub.getAsJsonArray("students")) {
            types.append(student.getAsJsonObject().get("id").getAsString()).append(':')
                    .append(student.getAsJsonObject().get("type").getAsInt()).append(' ');
        }
        // Worked through: 201 late gives 1, 202 leave button gives 2, 203 absents button gives 3,
        // and the untouched 204 to 206 give 0. Each entry ends with a space, including the last.
        assertEquals("201:1 202:2 203:3 204:0 205:0 206:0 ", types.toString());
    }

    @Test
    public void anEarlierPickedTimeGoesOutAsTheAdditionalAttendanceTime() throws Exception {
        AttendanceActivity sheet = openSheet();
        RecyclerView rows = sheet.findViewById(R.id.list);
        // Row 0 is the header, and its action opens the date-time picker.
        row(rows, 0).itemView.findViewById(R.id.action_changed).performClick();
        DateTimePickerDialog picker = (DateTimePickerDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2026, 9, 5);
        ((TimePicker) picker.findViewById(R.id.timePicker)).setHour(14);
        ((TimePicker) picker.findViewById(R.id.timePicker)).setMinute(30);
        // DatePicker months count from zero, so the month index 9 set above is shown as month 10
        // in the text.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the dialog's callback and the row's rebinding before the
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView time = row(rows, 0).itemView.findViewById(R.id.time);
        // Only the start and the end of the text are checked, so whatever sits between the date
        // and the time is not pinned; the message shows the actual text on failure.
        assertTrue(time.getText().toString(), time.getText().toString().startsWith("2026-10-05"));
        assertTrue(time.getText().toString(), time.getText().toString().endsWith(" 14:30"));

        assertEquals("考勤提交成功", ((TextView) submit(sheet).findViewById(R.id.title)).getText().toString());
        String stored = null;
        // The user's sheet list comes back wrapped as {"list": [...]} by stub.
        for (JsonElement one : stub("/api/attendance/myAttendance?userId=1").getAsJsonArray("list")) {
            if ("大学英语".equals(one.getAsJsonObject().get("courseName").getAsString())
                    && !"1004".equals(one.getAsJsonObject().get("id").getAsString())) {
                // Sheet 1004 is skipped, so only another sheet of this course can match; if
                // several match, the last one wins.
                stored = one.getAsJsonObject().get("updateTime").getAsString();
            }
        }
        // The picked time must come back as the stored updateTime, in year-month-day hour:minute
        // form.
        assertEquals("2026-10-05 14:30", stored);
    }

    @Test
    public void aFailingSaveOpensTheFailureScreen() {
        // Only the signed-in state is needed; no main screen is built.
        Screens.signIn("teacher", "123456");
        // A course the stub does not know: both the detail and the save are refused.
        Course gone = new Gson().fromJson("{\"courseId\":\"99\",\"classId\":\"12\","
                + "\"courseType\":\"必修课\",\"courseName\":\"大学英语\"}", Course.class);
        // The sheet is built directly with the Course under argsSubject, skipping the course list.
        AttendanceActivity sheet = Robolectric.buildActivity(AttendanceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AttendanceActivity.class)
                        .putExtra("argsSubject", gone)).setup().get();
        AttendanceDoneActivity done = submit(sheet);
        assertEquals("考勤提交失败", ((TextView) done.findViewById(R.id.title)).getText().toString());

        // The end button starts MainActivity.
        done.findViewById(R.id.button_end).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        // "返回重新提交" closes the result and leaves the sheet open.
        done.findViewById(R.id.button_start).performClick();
        // The start button finishes only the result screen; the sheet stays open for another
        // submit.
        assertTrue(done.isFinishing());
        assertFalse(sheet.isFinishing());

        // a sheet opened without a course asks nothing on submit
        AttendanceActivity empty = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        // Remembers the latest dialog, so the same-instance check below shows that no new dialog
        // appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(empty).clickMenuItem(R.id.action_submit);
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** Signs in, presses the home button and picks 大学英语 (class 12, six students). */
    private AttendanceActivity openSheet() {
        // Sets main, which aSubmittedSheetIsStoredWithItsStatesAndShowsInTheHistory later uses for
        // newIntent.
        main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(Screens.signIn("teacher", "123456")).getNextStartedActivity()).setup();
        main.get().findViewById(R.id.action).performClick();
        ClassesActivity classes = Robolectric.buildActivity(ClassesActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        RecyclerView courses = classes.findViewById(R.id.list);
        // More than one item is needed because row 1 is clicked next.
        Screens.waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 1);
        row(courses, 1).itemView.performClick();
        AttendanceActivity sheet = Robolectric.buildActivity(AttendanceActivity.class,
                shadowOf(classes).getNextStartedActivity()).setup().get();
        RecyclerView rows = sheet.findViewById(R.id.list);
        // Eight items: the six students plus two more rows, since student rows start at position
        // 1.
        Screens.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 8);
        return sheet;
    }

    /** Submit in the menu, then 提交 in the confirm dialog; returns the result screen. */
    private static AttendanceDoneActivity submit(AttendanceActivity sheet) {
        shadowOf(sheet).clickMenuItem(R.id.action_submit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // peek leaves the intent in place for getNextStartedActivity below.
        Screens.waitFor(() -> shadowOf(sheet).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(AttendanceDoneActivity.class,
                shadowOf(sheet).getNextStartedActivity()).setup().get();
    }

    /** The list of the main screen's tab of the given fragment, once its first page is shown. */
    static RecyclerView shownList(MainActivity main, Class<?> tab) {
        // The first wait makes sure the new tab's fragment has replaced the container, so a list
        // from the previous tab is never returned.
        Screens.waitFor(() -> tab.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.container)));
        RecyclerView list = main.getSupportFragmentManager().findFragmentById(R.id.container)
                .getView().findViewById(R.id.list);
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Lays the list out tall enough for every row and returns the holder at the position. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // An exact 320 by 8000 pixel size makes the RecyclerView bind holders for far more rows
        // than a screen shows. findViewHolderForAdapterPosition returns null for a position that
        // is not laid out, and the waits rely on that.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 8000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The stub's answer body for a call; a list body comes as {"list": [...]}. */
    static JsonObject stub(String call) throws Exception {
        // The stub is fetched over plain HTTP and read whole as UTF-8; try-with-resources closes
        // the stream even if parsing throws.
        try (InputStream in = new URL(Screens.server().url() + call).openStream()) {
            // Every reply is an object whose "body" member holds the payload.
            JsonElement body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("body");
            // An array body is wrapped so the method can always return a JsonObject; callers read
            // it with getAsJsonArray("list").
            if (body.isJsonArray()) {
                JsonObject wrap = new JsonObject();
                wrap.add("list", body);
                return wrap;
            }
            // A body that is neither an array nor an object makes getAsJsonObject throw
            // IllegalStateException; a missing body fails earlier, on isJsonArray.
            return body.getAsJsonObject();
        }
    }
}
