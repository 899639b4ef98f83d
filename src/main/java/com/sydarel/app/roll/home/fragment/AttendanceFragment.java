/*
 * Loads the signed-in user's attendance records page by page into an AttendanceAdapter. loadData
 * requests the current page and, on page 1, resets to an empty adapter. onSuccess builds a fresh
 * adapter on page 1, adding the attendance empty-state footer when nothing came back, or appends
 * later pages; it sets the end-of-list flag when a page is empty. onFailure stops refreshing and,
 * when a network is available, handles the error as an empty result. Tapping a row opens the
 * attendance detail screen.
 */
package com.sydarel.app.roll.home.fragment;

import com.sydarel.app.roll.App;
import com.sydarel.app.roll.adapter.base.BaseFragment;
import com.sydarel.app.roll.adapter.empty.EmptyViewHolder;
import com.sydarel.app.roll.bean.Attendance;
import com.sydarel.app.roll.home.adapter.AttendanceAdapter;
import com.sydarel.app.roll.http.ApiClient;
import com.sydarel.app.roll.works.attendance.info.AttendanceInfoActivity;
import com.sydarel.library.http.core.ResponseHandler;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

import java.util.List;

public class AttendanceFragment extends BaseFragment implements ResponseHandler.ResultListener<List<Attendance>> {


    /**
     * Takes the item bound to the tapped holder and opens AttendanceInfoActivity with that
     * record's update time and id.
     */
    private RefreshRecyclerView.OnItemClickListener itemClickListener = new RefreshRecyclerView.OnItemClickListener() {

        @Override
        public void onItemClick(int position, RefreshRecyclerView.RefreshViewHolder holder) {
            Attendance attendance = (Attendance) holder.getItem();
            AttendanceInfoActivity.start(getActivity(), attendance.getUpdateTime(), attendance.getId());
        }
    };

    @Override
    public void onFailure(String error) {
        refreshView.setRefreshing(false);
        refreshView.setNoMore(true);
        // When online, the failure becomes an empty result, so page 1 shows the empty footer. When
        // offline, page 1 re-attaches the empty adapter made in loadData, which has no footer.
        if (App.isNetworkAvailable(getContext())) {
            onSuccess(null);
        } else {
            if (refreshView.getPageNumber() == 1) {

                refreshView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onSuccess(List<Attendance> data) {
        refreshView.setRefreshing(false);
        // A null adapter makes a later page act as page 1, so the list is built instead of being
        // appended to.
        if (refreshView.getPageNumber() == 1 || adapter == null) {
            adapter = new AttendanceAdapter(getActivity(), data, itemClickListener);
            if (data == null || data.size() <= 0) {
                adapter.setFooterHolder(new EmptyViewHolder(getActivity(), "attendance"));
            }
            refreshView.setAdapter(adapter);
        } else {
            adapter.addItems(data);
            adapter.notifyDataSetChanged();
        }
        // An empty page sets the same end-of-list flag a failure sets.
        refreshView.setNoMore(data == null || data.size() == 0);
    }

    @Override
    protected void loadData() {
        // When checkLogin returns true, no request is sent and the adapter is left as it is.
        if (checkLogin())
            return;

        ApiClient.getMyAttendance(this,  App.user.getId(), refreshView.getPageNumber());
        // This empty page-1 adapter is what onFailure attaches when offline; a successful result
        // replaces it.
        if (refreshView.getPageNumber() == 1)
            adapter = new AttendanceAdapter(getContext(), null, itemClickListener);
    }
}
