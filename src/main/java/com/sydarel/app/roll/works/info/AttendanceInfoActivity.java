/*
 * Shows one attendance record as a paged, pull-to-refresh list and offers edit and delete actions
 * from the options menu. The record id and title arrive as intent extras read in onCreate. getData
 * requests the page at offset with this activity as the callback; onResponse either installs a
 * fresh adapter on page 1 or appends students on later pages, and onError stops the refresh.
 * Delete goes through a confirmation dialog and then a request whose outcome decides which screen
 * opens next.
 */
package com.sydarel.app.roll.works.info;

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
import com.sydarel.app.roll.bean.Attendance;
import com.sydarel.app.roll.c.a.c_2;
import com.sydarel.app.roll.home.MainActivity;
import com.sydarel.app.roll.http.b_2;
import com.sydarel.app.roll.works.attendance.edit.AttendanceEditActivity;
import com.sydarel.app.roll.works.attendance.edit.AttendanceEditDoneActivity;
import com.sydarel.library.a.a.d;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AttendanceInfoActivity extends com.sydarel.app.roll.a.a.a_2 implements d.a_2<Attendance> {
    /**
     * Record id from the "argsID" extra; it drives loading, editing and deleting.
     */
    private String mId;

    /**
     * Launches this screen; subjects becomes the title and id becomes mId.
     */
    public static void attendanceInfo(Activity context, String subjects, String id) {
        Intent intent = new Intent(context, AttendanceInfoActivity.class);
        intent.putExtra("argsSubject", subjects);
        intent.putExtra("argsID", id);
        context.startActivity(intent);
    }

    // Forces the overflow menu to show even on devices with a hardware menu key.
    private void getOverflowMenu() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Reflection on a private field; any failure is swallowed, so the menu keeps its
            // default behaviour.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Both callbacks hide the progress shown below; success returns to MainActivity, while an
     * error opens AttendanceEditDoneActivity with false and the same id.
     */
    private void gotoDelete() {
        b_2.b(mId, new d.a_2<String>() {
            @Override
            public void onResponse(String result) {
                showProgress(false);
                MainActivity.a(AttendanceInfoActivity.this);
            }

            @Override
            public void onError(String message) {
                showProgress(false);
                AttendanceEditDoneActivity.a(AttendanceInfoActivity.this, false, mId);
            }
        });
        showProgress(true);
    }

    // Makes icons visible for items shown in the overflow menu.
    private void setOptionalIconsVisible(Menu menu) {
        if (menu != null
                && menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                Method m = menu.getClass().getDeclaredMethod(
                        "setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, true);
            } catch (Exception e) {
            }
        }
    }

    private void showDeleteDialog() {
        // With an empty or null id no dialog appears; confirming calls gotoDelete.
        if (!TextUtils.isEmpty(mId)) {
            com.sydarel.app.roll.c.b.b_2.d(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    gotoDelete();
                }
            }).show();
        }
    }

    @Override
    protected void getData() {
        // On page 1 an adapter with null data is also created, so onError has something to attach
        // if the request fails.
        b_2.b(this, mId, offset);
        if (offset == 1)
            mAdapter = new a_2(this, null);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new c_2(getResources().getDimensionPixelOffset(R.dimen.activity_margin_half));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so mId is already set for anything the base setup
        // triggers.
        String title = getIntent().getStringExtra("argsSubject");
        mId = getIntent().getStringExtra("argsID");
        super.onCreate(savedInstanceState);

        if (!TextUtils.isEmpty(title))
            setTitle(title);
        getOverflowMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_attendance_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onError(String message) {
        // On page 1 the placeholder adapter from getData is attached; later pages keep the list
        // already shown.
        mRefreshView.setRefreshing(false);
        if (offset == 1)
            mRefreshView.setAdapter(mAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Edit and delete are consumed here and return true; any other item is left to the base
        // class.
        boolean result = true;
        int id = item.getItemId();
        if (R.id.action_edit == id)
            AttendanceEditActivity.a(this, mId);
        else if (R.id.action_delete == id)
            showDeleteDialog();
        else
            result = super.onOptionsItemSelected(item);
        return result;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Called both here and in onPrepareOptionsPanel so icons show whichever path prepares the
        // menu.
        setOptionalIconsVisible(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        setOptionalIconsVisible(menu);
        return super.onPrepareOptionsPanel(view, menu);
    }

    @Override
    public void onResponse(Attendance result) {
        // Page 1 replaces the adapter with one built from the result; later pages append result's
        // students to the existing adapter.
        if (offset == 1) {
            mAdapter = new a_2(this, result);
            mRefreshView.setAdapter(mAdapter);
        } else {
            mAdapter.a(result.getStudents());
            mAdapter.notifyDataSetChanged();
        }

        // Skipped when students is null; a page with 0 students passes true, otherwise false.
        if (null != result.getStudents())
            mAdapter.a(result.getStudents().size() == 0);

        mRefreshView.setRefreshing(false);
    }


}
