/*
 * Shows one attendance record as a list: a header for the record, then its students, loaded page
 * by page through the inherited refreshView and adapter. start packs the subject and ID into the
 * intent, and onCreate reads them before anything else runs. loadData sends the page request, and
 * ApiClient answers through onSuccess or onFailure on this activity. The options menu offers edit
 * and delete. Delete asks for confirmation in a dialog, then calls the server and moves to
 * MainActivity on success or AttendanceEditDoneActivity on failure. Reflection is used to force
 * menu icons and the overflow button to show.
 */
package com.sydarel.app.roll.works.attendance.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;

import com.sydarel.app.roll.R;
import com.sydarel.app.roll.adapter.base.BaseActivity;
import com.sydarel.app.roll.bean.Attendance;
import com.sydarel.app.roll.home.MainActivity;
import com.sydarel.app.roll.http.ApiClient;
import com.sydarel.app.roll.widget.decoration.FullGridSpacingDecoration;
import com.sydarel.app.roll.widget.dialog.DialogFactory;
import com.sydarel.app.roll.works.attendance.edit.AttendanceEditActivity;
import com.sydarel.app.roll.works.attendance.edit.AttendanceEditDoneActivity;
import com.sydarel.library.http.core.ResponseHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 考勤详情
 */
public class AttendanceInfoActivity extends BaseActivity implements ResponseHandler.ResultListener<Attendance> {

    /**
     * ID read from the "argsID" extra and used for loading, editing and deleting. It is null if
     * the extra is missing.
     */
    private String attendanceId;

    /**
     * The extra keys must match the ones onCreate reads. The subject becomes the screen title when
     * it is not empty.
     */
    public static void start(Activity activity, String subject, String attendanceId) {
        Intent i = new Intent(activity, AttendanceInfoActivity.class);

        i.putExtra("argsSubject", subject);
        i.putExtra("argsID", attendanceId);

        activity.startActivity(i);
    }

    /**
     * Stops the spinner. On page 1 it attaches the placeholder adapter that loadData built with no
     * attendance, so the list still gets an adapter. On later pages the rows already shown are
     * kept.
     */
    @Override
    public void onFailure(String errorMessage) {
        refreshView.setRefreshing(false);

        if (refreshView.getPageNumber() == 1) {
            refreshView.setAdapter(adapter);
        }
    }

    @Override
    public void onSuccess(Attendance obj) {
        // Page 1, or a missing adapter, rebuilds the whole list, with the header taken from this
        // response. Later pages only append students, so the header keeps the attendance from page
        // 1.
        if (refreshView.getPageNumber() == 1 || adapter == null) {
            adapter = new AttendanceInfoAdapter(this, obj);
            refreshView.setAdapter(adapter);
        } else {
            adapter.addItems(obj.getStudents());
            adapter.notifyDataSetChanged();
        }

        // A null or empty student list ends paging. For example, if page 3 returns 0 students, no
        // page 4 is requested.
        refreshView.setNoMore(obj.getStudents() == null || obj.getStudents().size() == 0);
        refreshView.setRefreshing(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so attendanceId is already set for anything
        // the base class starts during creation.
        String subject = getIntent().getStringExtra("argsSubject");
        attendanceId = getIntent().getStringExtra("argsID");

        super.onCreate(savedInstanceState);

        if (!TextUtils.isEmpty(subject)) {
            setTitle(subject);
        }

        disablePermanentMenuKey();
    }

    @Override
    protected void loadData() {
        // The request runs asynchronously with this activity as the listener. The placeholder
        // adapter is built only for page 1, so onFailure has something to attach.
        ApiClient.getMyAttendanceDetail(this, attendanceId, refreshView.getPageNumber());
        if (refreshView.getPageNumber() == 1) {
            adapter = new AttendanceInfoAdapter(this, null);
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The grid spacing is half the activity margin, in whole pixels.
        int padding = getResources().getDimensionPixelOffset(R.dimen.activity_margin_half);
        return new FullGridSpacingDecoration(padding);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_attendance_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Edit and delete count as handled. Any other item, such as home, goes to the superclass.
        boolean handled = true;
        int id = item.getItemId();

        if (R.id.action_edit == id) {
            AttendanceEditActivity.start(this, attendanceId);
        } else if (R.id.action_delete == id) {
            confirmDelete();
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // showMenuIcons is called from both prepare hooks because the menu can be prepared through
        // either path. onPrepareOptionsPanel is a restricted API, hence the lint suppression.
        showMenuIcons(menu);

        return super.onPrepareOptionsMenu(menu);
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        showMenuIcons(menu);

        return super.onPrepareOptionsPanel(view, menu);
    }

    /**
     * 强制显示菜单项隐藏的icons
     */
    private void showMenuIcons(Menu menu) {
        // Only a menu whose class is simply named MenuBuilder is changed. If reflection fails, the
        // menu still shows, just without icons.
        if (menu == null || !"MenuBuilder".equals(menu.getClass().getSimpleName())) {
            return;
        }

        try {
            Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
            m.setAccessible(true);
            m.invoke(menu, true);
        } catch (Exception ignored) {
            // ignored
        }
    }

    /**
     * 强制显示溢出菜单按钮
     */
    private void disablePermanentMenuKey() {
        try {
            // Sets the private flag on this context's ViewConfiguration so the device reports no
            // hardware menu key. Any reflection error is swallowed.
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ignored) {
            // ignored
        }
    }

    /**
     * 确认删除
     */
    private void confirmDelete() {
        // Without an ID there is nothing to delete, so no dialog is shown.
        if (TextUtils.isEmpty(attendanceId)) {
            return;
        }

        // The click runs deleteAttendance. Which dialog button carries this listener is decided by
        // DialogFactory.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAttendance();
            }
        };

        DialogFactory.createDeleteAttendanceDialog(this, listener).show();
    }

    /**
     * 正在请求服务器来删除该考勤
     */
    private void deleteAttendance() {
        // Failure stops the spinner and opens AttendanceEditDoneActivity with false and the ID.
        // Success casts the result to String and returns to MainActivity, ignoring the string
        // itself.
        ApiClient.deleteAttendance(attendanceId, new ResponseHandler.ResultListener() {
            @Override
            public void onFailure(String errorMessage) {
                refreshView.setRefreshing(false);

                AttendanceEditDoneActivity.start(AttendanceInfoActivity.this, false, attendanceId);
            }

            @Override
            public void onSuccess(Object obj) {
                navigateHome((String) obj);
            }

            public void navigateHome(String result) {
                refreshView.setRefreshing(false);

                MainActivity.start(AttendanceInfoActivity.this);
            }
        });

        // The spinner is turned on after the request is sent, and each callback turns it off.
        refreshView.setRefreshing(true);
    }
}
