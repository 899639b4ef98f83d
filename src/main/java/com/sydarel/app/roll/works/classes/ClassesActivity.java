/*
 * Lists the logged-in user's courses page by page, and tapping a course opens AttendanceActivity
 * for it. loadData requests a page using the user's ID and academy ID, and ApiClient answers
 * through onSuccess or onFailure. Page 1 builds a fresh adapter and later pages append to it. An
 * empty first page shows an empty-state footer. The home button closes the screen.
 */
package com.sydarel.app.roll.works.classes;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;

import com.sydarel.app.roll.App;
import com.sydarel.app.roll.adapter.base.BaseActivity;
import com.sydarel.app.roll.adapter.empty.EmptyViewHolder;
import com.sydarel.app.roll.bean.Course;
import com.sydarel.app.roll.http.ApiClient;
import com.sydarel.app.roll.works.attendance.add.AttendanceActivity;
import com.sydarel.library.http.core.ResponseHandler;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

import java.util.List;

/**
 * 我的课程列表
 */
public class ClassesActivity extends BaseActivity implements ResponseHandler.ResultListener<List<Course>> {

    public static void start(Activity activity) {
        Intent i = new Intent(activity, ClassesActivity.class);

        activity.startActivity(i);
    }

    /**
     * The tapped row's item is cast to Course, so the adapter must hold Course items.
     */
    private RefreshRecyclerView.OnItemClickListener itemClickListener = new RefreshRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(int position, RefreshRecyclerView.RefreshViewHolder refreshViewHolder) {
            AttendanceActivity.start(ClassesActivity.this, ((Course) refreshViewHolder.getItem()));
        }
    };

    @Override
    public void onFailure(String errorMessage) {
        refreshView.setRefreshing(false);

        // With the network up, a failure is handled like an empty response: page 1 shows the empty
        // view and paging stops. When offline, page 1 only gets the placeholder adapter built in
        // loadData.
        if (App.isNetworkAvailable(this)) {
            onSuccess(null);
        } else if (refreshView.getPageNumber() == 1) {
            refreshView.setAdapter(adapter);
        }
    }

    @Override
    public void onSuccess(List<Course> obj) {
        // Page 1 replaces the adapter, including the click listener. Later pages append to the
        // existing one.
        if (refreshView.getPageNumber() == 1) {
            adapter = new ClassesAdapter(this, obj, itemClickListener);
            // A null or empty first page shows an EmptyViewHolder footer keyed "lesson".
            if (obj == null || obj.size() <= 0) {
                // 空页面
                adapter.setFooterHolder(new EmptyViewHolder(this, "lesson"));
            }
            refreshView.setAdapter(adapter);
        } else {
            adapter.addItems(obj);
            adapter.notifyDataSetChanged();
        }

        // An empty page marks the end of the list, so no further pages are requested.
        refreshView.setNoMore(obj == null || obj.size() == 0);
        refreshView.setRefreshing(false);
    }

    @Override
    protected void loadData() {
        // Without a logged-in user or user ID, the spinner is stopped and no request is sent.
        // getAcademy() must be non-null past this check.
        if (App.user == null || TextUtils.isEmpty(App.user.getId())) {
            refreshView.setRefreshing(false);
            return;
        }

        ApiClient.getCourseList(this, App.user.getId(), App.user.getAcademy().getId(), refreshView.getPageNumber());
        if (refreshView.getPageNumber() == 1) {
            // A placeholder with no items and no click listener, attached by onFailure when
            // offline on page 1.
            adapter = new ClassesAdapter(this, null, null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The up arrow closes this screen.
        if (android.R.id.home == item.getItemId()) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
