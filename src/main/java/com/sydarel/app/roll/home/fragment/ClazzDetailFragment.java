/*
 * Shows one class and its students, loaded page by page, and lets the user replace the class logo.
 * newInstance stores the class id in the arguments, onCreate reads it into clazzId, and loadData
 * requests the current page. onSuccess builds a ClazzAdapter on page 1 and keeps the Clazz; later
 * pages append students, and the end-of-list flag compares the students held with the class total.
 * A logo tap from the adapter opens a bottom dialog, and the album or camera choice goes through
 * the image picker created in onViewCreated. The picker's file is uploaded, and the returned URL
 * is written onto the kept class; activity and permission results are passed on to the picker.
 */
package com.sydarel.app.roll.home.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sydarel.app.roll.App;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.adapter.base.BaseFragment;
import com.sydarel.app.roll.adapter.empty.EmptyViewHolder;
import com.sydarel.app.roll.bean.Clazz;
import com.sydarel.app.roll.bean.UploadUrl;
import com.sydarel.app.roll.home.adapter.ClazzAdapter;
import com.sydarel.app.roll.http.ApiClient;
import com.sydarel.app.roll.widget.decoration.FullGridSpacingDecoration;
import com.sydarel.app.roll.widget.dialog.ListBottomDialog;
import com.sydarel.library.http.core.ResponseHandler;
import com.sydarel.library.photo.FragmentImagePicker;

import java.io.File;

public class ClazzDetailFragment extends BaseFragment implements ClazzAdapter.LogoClickListener, ListBottomDialog.OnItemClickListener, ResponseHandler.ResultListener<Clazz> {

    /**
     * Set only by a page-1 success. The logo upload reads its id and writes the new logo onto it,
     * so the header bound to the same object shows the change.
     */
    private Clazz clazz;
    /**
     * Read from the arguments. An empty value makes loadData skip the request. When the pager has
     * no classes, it passes its load-result string here instead of an id.
     */
    private String clazzId;
    private FragmentImagePicker imagePicker;
    private FragmentImagePicker.FragmentPickListener pickCallback = new FragmentImagePicker.FragmentPickListener() {

        @Override
        public void onImageResult(File file, Uri uri) {
            uploadLogo(file);
        }
    };

    private void uploadLogo(File file) {
        // A null file only shows an error toast, and nothing is uploaded.
        if (file == null) {
            Toast.makeText(getActivity(), "图片错误，请选择其它图片", Toast.LENGTH_SHORT).show();
        } else {
            // The refresh spinner shows while the upload runs, and both result callbacks clear it.
            refreshView.setRefreshing(true);
            ApiClient.uploadLogo(new ResponseHandler.ResultListener<UploadUrl>() {

                @Override
                public void onSuccess(UploadUrl object) {
                    refreshView.setRefreshing(false);
                    // Only the kept class is changed; notifyDataSetChanged rebinds the header row,
                    // which is bound to this same object.
                    clazz.setLogo(object.getUrl());
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String msg) {
                    refreshView.setRefreshing(false);
                    Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
                }
            }, clazz.getId(), file);
        }
    }

    public static ClazzDetailFragment newInstance(String id) {
        ClazzDetailFragment fragment = new ClazzDetailFragment();
        // An empty id leaves the fragment without arguments, so clazzId stays null and loadData
        // sends no request.
        if (!TextUtils.isEmpty(id)) {
            Bundle bundle = new Bundle();
            bundle.putString("argsID", id);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    private void showPickerDialog() {
        // The item order fixes the positions onItemClick checks: 0 for the album, 1 for the
        // camera, 2 for cancel.
        new ListBottomDialog.Builder(getActivity())
                .setOnItemClickListener(this)
                .setItems("相册", "拍照", "取消")
                .setOnItemClickListener(this)
                .show();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new FullGridSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.activity_margin_half));
    }

    @Override
    public void onItemClick(int position, String text) {
        // Position 2 is the cancel item and does nothing.
        if (position == 2)
            return;
        if (position == 0) {
            imagePicker.pickImage();
        } else if (position == 1) {
            imagePicker.takePhoto();
        }
    }

    @Override
    public void onSuccess(Clazz data) {
        refreshView.setRefreshing(false);

        // A page-1 result, or any result arriving while there is no adapter, replaces both the
        // adapter and the kept class.
        if (refreshView.getPageNumber() == 1 || adapter == null) {
            // Kept for the logo upload, which needs the class id and writes the new logo onto the
            // class the header shows.
            clazz = data;
            adapter = new ClazzAdapter(getActivity(), data);

            // A missing class, or one without an id, gets the class empty-state footer.
            if (data == null || TextUtils.isEmpty(data.getId())) {
                adapter.setFooterHolder(new EmptyViewHolder(getActivity(), "clazz"));
            }
            ((ClazzAdapter) adapter).setLogoClickListener(this);
            refreshView.setAdapter(adapter);
        } else if (data != null) {
            adapter.addItems(data.getStudents());
        }

        // A null class counts as 0 students, so any number held reaches the total.
        int total = data == null ? 0 : data.getStudentCount();
        // The end-of-list flag is set once the held students reach the class total, e.g. 45 of 45
        // sets it, 20 of 45 clears it.
        adapter.setLoading(adapter.getDataCount() >= total);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String msg) {
        refreshView.setRefreshing(false);
        refreshView.setNoMore(true);

        // Only page 1 rebuilds the view. A failure on a later page only stops refreshing and sets
        // the end flag.
        if (refreshView.getPageNumber() == 1) {
            // The pager passes "false" as the id when its class request succeeded with an empty
            // list. That case, and any failure while online, gets the class empty footer; an
            // offline failure attaches the adapter without one.
            if ("false".equals(clazzId) || App.isNetworkAvailable(getContext())) {
                adapter.setFooterHolder(new EmptyViewHolder(getActivity(), "clazz"));
            }
            refreshView.setAdapter(adapter);
        }
    }

    @Override
    public void onLogoClick() {
        showPickerDialog();
    }

    @Override
    protected void loadData() {
        // With no id, nothing is requested and the list is only given setLoading(true).
        if (TextUtils.isEmpty(clazzId)) {
            refreshView.setLoading(true);
        } else {
            // Requests the current page of this class within the signed-in user's academy.
            ApiClient.getClassDetail(this, App.user.getAcademy().getId(), clazzId, refreshView.getPageNumber());
            // This empty adapter is what onFailure attaches on page 1 when no success has built
            // one.
            if (adapter == null || refreshView.getPageNumber() == 1)
                adapter = new ClazzAdapter(getActivity(), null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker was built with this fragment, so results of screens started from here are
        // passed on to it.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            clazzId = getArguments().getString("argsID");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on to the picker for the same reason as activity results.
        imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The picker exists only from this point, and it is given the FileProvider authority
        // string along with pickCallback.
        imagePicker = new FragmentImagePicker(this, "com.sydarel.app.roll.FileProvider", pickCallback);
    }

}
