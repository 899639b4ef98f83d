/*
 * Loads the signed-in user's attendance records page by page and shows them in a
 * NavAttendanceAdapter. The first page (default offset) replaces the adapter and adds an
 * empty-content holder when nothing came back; later pages are appended and the list is refreshed.
 * A failure while online is shown as an empty result; offline, a bare first-page adapter is shown
 * instead.
 */
package com.sydarel.app.roll.home.fragment;

import android.text.TextUtils;

import com.sydarel.app.roll.Constants;
import com.sydarel.app.roll.App;
import com.sydarel.app.roll.bean.Attendance;
import com.sydarel.app.roll.holder.base.BaseRefreshFragment;
import com.sydarel.app.roll.holder.empty.EmptyContentHolder;
import com.sydarel.app.roll.home.adapter.NavAttendanceAdapter;
import com.sydarel.app.roll.http.HttpHelper;
import com.sydarel.library.http.core.Response;

import java.util.List;

public class NavAttendanceFragment extends BaseRefreshFragment implements Response.Listener<List<Attendance>> {

    @Override
    protected void getData() {

        // Without a user id there is nothing to ask for, so only the spinner is stopped.
        if (App.user == null
                || TextUtils.isEmpty(App.user.getId())) {
            mRefreshView.setRefreshing(false);
            return;
        }

        HttpHelper.getAttendanceList(this, App.user.getId(), offset);

        if (offset == Constants.DEFAULT_OFFSET) {
            // Placeholder adapter, so that onError can still attach one when offline.
            mAdapter = new NavAttendanceAdapter(getActivity(), null);
        }

    }

    @Override
    public void onError(String error) {
        mRefreshView.setRefreshing(false);
        if (App.isNetworkAvailable(getContext())) {
            // Online, a failure goes through onResponse with null, which on the first page shows
            // the attendance empty holder.
            onResponse(null);
        } else if (offset == Constants.DEFAULT_OFFSET) {
            mRefreshView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onResponse(List<Attendance> list) {
        if (offset == Constants.DEFAULT_OFFSET) {
            mAdapter = new NavAttendanceAdapter(getActivity(), list);
            if (list == null || list.size() <= 0) {
                mAdapter.setEmptyHolder(new EmptyContentHolder(getActivity(), "attendance"));
            }

            mRefreshView.setAdapter(mAdapter);
        } else {
            mAdapter.addAll(list);
            mAdapter.notifyDataSetChanged();
        }

        if (list != null) {
            // Only a non-null page updates the end flag; a page of 0 records marks the end.
            mAdapter.setIsEnd(list.size() == 0);
        }
        mRefreshView.setRefreshing(false);
    }
}
