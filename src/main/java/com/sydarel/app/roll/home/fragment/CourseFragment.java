/*
 * Loads the user's attendance courses page by page into a CourseAdapter. loadData requests the
 * current page and, on page 1, resets to an empty adapter. onSuccess replaces the adapter on page
 * 1, adding the course empty footer when nothing arrived, or appends later pages; it sets the
 * end-of-list flag when a page is empty. On failure, refreshing stops, the end flag is set, and
 * when a network is available the error is handled as an empty result.
 */
package com.sydarel.app.roll.home.fragment;

import android.support.v7.widget.RecyclerView;

import com.sydarel.app.roll.App;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.adapter.base.BaseFragment;
import com.sydarel.app.roll.adapter.empty.EmptyViewHolder;
import com.sydarel.app.roll.bean.Course;
import com.sydarel.app.roll.home.adapter.CourseAdapter;
import com.sydarel.app.roll.http.ApiClient;
import com.sydarel.app.roll.widget.decoration.LastRowBottomSpacingDecoration;
import com.sydarel.library.http.core.ResponseHandler;

import java.util.List;

public class CourseFragment extends BaseFragment implements ResponseHandler.ResultListener<List<Course>> {


    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The decoration is given half the activity margin as its spacing.
        return new LastRowBottomSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.activity_margin_half));
    }

    @Override
    public void onFailure(String error) {
        refreshView.setRefreshing(false);
        refreshView.setNoMore(true);
        // When online, onSuccess(null) gives page 1 the empty footer. When offline, page 1
        // attaches the empty adapter from loadData, which has no footer.
        if (App.isNetworkAvailable(getContext())) {
            onSuccess(null);
        } else {
            if (refreshView.getPageNumber() == 1) {
                refreshView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onSuccess(List<Course> data) {
        refreshView.setRefreshing(false);
        // A null adapter makes a later page act as page 1, so the list is built rather than
        // appended to.
        if (refreshView.getPageNumber() == 1 || adapter == null) {
            adapter = new CourseAdapter(getActivity(), data);
            if (data == null || data.size() <= 0) {
                adapter.setFooterHolder(new EmptyViewHolder(getActivity(), "course"));
            }
            refreshView.setAdapter(adapter);
        } else {
            adapter.addItems(data);
            adapter.notifyDataSetChanged();
        }
        // An empty or null page sets the end-of-list flag, matching what a failure sets.
        refreshView.setNoMore(data == null || data.size() <= 0);
    }

    @Override
    protected void loadData() {
        // When checkLogin returns true, the call ends before any request is sent.
        if (checkLogin())
            return;

        ApiClient.getAttendanceCourseList(this,  App.user.getId(), App.user.getAcademy().getId(), refreshView.getPageNumber());
        // The reset runs after the request is sent; this empty adapter is what onFailure attaches
        // on page 1 when offline.
        if (refreshView.getPageNumber() == 1)
            adapter = new CourseAdapter(getActivity(), null);
    }
}
