/*
 * Loads the user's courses for their academy page by page into a NavCoursesAdapter, spaced with a
 * LastRowBottomSpacingDecoration sized at half the activity margin. The first page builds a fresh
 * adapter, with an empty-content holder when there are no courses; later pages are appended. A
 * failure while online appears as an empty result; offline, a bare first-page adapter is shown.
 */
package com.sydarel.app.roll.home.fragment;

import android.support.v7.widget.RecyclerView;

import com.sydarel.app.roll.Constants;
import com.sydarel.app.roll.App;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Course;
import com.sydarel.app.roll.holder.base.BaseRefreshFragment;
import com.sydarel.app.roll.holder.empty.EmptyContentHolder;
import com.sydarel.app.roll.home.adapter.NavCoursesAdapter;
import com.sydarel.app.roll.http.HttpHelper;
import com.sydarel.app.roll.widget.decoration.LastRowBottomSpacingDecoration;
import com.sydarel.library.http.core.Response;

import java.util.List;

public class NavCourseFragment extends BaseRefreshFragment implements Response.Listener<List<Course>> {

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // getDimensionPixelOffset turns the dimension into whole pixels.
        return new LastRowBottomSpacingDecoration(
                getResources().getDimensionPixelOffset(R.dimen.activity_margin_half));
    }

    @Override
    protected void getData() {

        // The base class decides when no request can be made; in that case nothing is fetched.
        if (isEmptyRequest()) {
            return;
        }

        HttpHelper.getCourseInfoList(this, App.user.getId(), App.user.getAcademy().getId(), offset);

        if (offset == Constants.DEFAULT_OFFSET) {
            // Created before any reply arrives, so the offline error path has an adapter to show.
            mAdapter = new NavCoursesAdapter(getActivity(), null);
        }

    }

    @Override
    public void onError(String error) {
        mRefreshView.setRefreshing(false);
        if (App.isNetworkAvailable(getContext())) {
            // Online errors reuse onResponse with null, which on the first page shows the course
            // empty holder.
            onResponse(null);
        } else if (offset == Constants.DEFAULT_OFFSET) {
            mRefreshView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onResponse(List<Course> list) {

        if (offset == Constants.DEFAULT_OFFSET) {
            mAdapter = new NavCoursesAdapter(getActivity(), list);
            if (list == null || list.size() <= 0) {
                mAdapter.setEmptyHolder(new EmptyContentHolder(getActivity(), "course"));
            }

            mRefreshView.setAdapter(mAdapter);
        } else {
            mAdapter.addAll(list);
            mAdapter.notifyDataSetChanged();
        }

        if (list != null) {
            // A null list leaves the end flag unchanged; an empty list ends paging.
            mAdapter.setIsEnd(list.size() == 0);
        }
        mRefreshView.setRefreshing(false);
    }
}
