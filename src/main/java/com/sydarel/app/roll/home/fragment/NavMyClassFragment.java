/*
 * Shows one class, a header followed by its students, fetched page by page using the class id from
 * the arguments; the header also lets the user change the class logo. A header click opens a
 * bottom list of gallery, camera and cancel. Gallery and camera each need a permission, then pass
 * through the picker or the camera, a crop step, and an upload whose returned URL is stored on
 * mClazz and redrawn. Request codes tie each stage to its callback: 10101 and 10102 for
 * permissions, and 10201 to 10203 for the camera, gallery and crop results.
 */
package com.sydarel.app.roll.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import com.sydarel.app.roll.Constants;
import com.sydarel.app.roll.App;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Clazz;
import com.sydarel.app.roll.bean.UploadUrl;
import com.sydarel.app.roll.holder.base.BaseRefreshFragment;
import com.sydarel.app.roll.holder.empty.EmptyContentHolder;
import com.sydarel.app.roll.home.adapter.NavMyClassAdapter;
import com.sydarel.app.roll.http.HttpHelper;
import com.sydarel.app.roll.widget.decoration.FullGridSpacingDecoration;
import com.sydarel.app.roll.widget.dialog.ListBottomDialog;
import com.sydarel.library.http.core.Response;
import com.sydarel.library.photo.CameraHelper;
import com.sydarel.library.photo.PermissionHelper;

import java.io.File;

public class NavMyClassFragment extends BaseRefreshFragment implements Response.Listener<Clazz>,
        NavMyClassAdapter.ItemClickListener, ListBottomDialog.OnItemClickListener {

    /**
     * FileProvider authority handed to CameraHelper for the capture and crop steps.
     */
    private static final String AUTHORITY = "com.sydarel.app.roll.FileProvider";
    /**
     * Class id from the "argsID" argument; when NavMyClassAllFragment has no classes, it passes
     * its "true" or "false" flag here instead.
     */
    private String mId;
    /**
     * Class from the latest reply; the logo upload reads its id and writes its logo.
     */
    private Clazz mClazz;

    public static NavMyClassFragment newInstance(String id) {
        NavMyClassFragment fragment = new NavMyClassFragment();
        // An empty id adds no arguments, which leaves mId null, so getData only stops the spinner.
        if (!TextUtils.isEmpty(id)) {
            Bundle bundle = new Bundle();
            bundle.putString("argsID", id);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mId = getArguments().getString("argsID");
        }
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new FullGridSpacingDecoration(
                getResources().getDimensionPixelOffset(R.dimen.activity_margin_half));
    }

    @Override
    protected void getData() {

        if (TextUtils.isEmpty(mId)) {
            mRefreshView.setRefreshing(false);
            return;
        }

        HttpHelper.getClassInfo(this, App.user.getAcademy().getId(), mId, offset);

        // Placeholder adapter, built with no class, for onError to attach when the first page
        // fails.
        if (mAdapter == null || offset == Constants.DEFAULT_OFFSET) {
            mAdapter = new NavMyClassAdapter(getActivity(), null);
        }

    }

    @Override
    public void onError(String error) {
        mRefreshView.setRefreshing(false);
        if (offset == Constants.DEFAULT_OFFSET) {
            // "false" means the class list loaded but was empty; with the network up the empty
            // holder also shows, while offline the adapter is attached without it.
            if ("false".equals(mId) || App.isNetworkAvailable(getContext())) {
                mAdapter.setEmptyHolder(new EmptyContentHolder(getActivity(), "clazz"));
            }
            mRefreshView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onResponse(Clazz clazz) {
        mClazz = clazz;
        mRefreshView.setRefreshing(false);

        // Later pages only append students; the first page, or a missing adapter, rebuilds the
        // adapter with the class for the header.
        if (offset != Constants.DEFAULT_OFFSET && mAdapter != null) {
            if (clazz != null) mAdapter.addAll(clazz.getStudents());
        } else {
            mAdapter = new NavMyClassAdapter(getActivity(), clazz);
            // A null class, or one with no id, shows the class empty holder.
            if (clazz == null || TextUtils.isEmpty(clazz.getId())) {
                mAdapter.setEmptyHolder(new EmptyContentHolder(getActivity(), "clazz"));
            }
            ((NavMyClassAdapter) mAdapter).setOnItemClickListener(this);
            mRefreshView.setAdapter(mAdapter);
        }
        int studentCount = clazz == null ? 0 : clazz.getStudentCount();
        // Paging ends once the loaded students reach the class's count: 20 loaded of 45 keeps
        // paging, while 45 of 45 stops; a null class counts as 0 and ends at once.
        mAdapter.setIsEnd(mAdapter.getDataCount() >= studentCount);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick() {
        onAvatarClick();
    }

    private void onAvatarClick() {

        ListBottomDialog.Builder builder = new ListBottomDialog.Builder(getActivity());

        builder.setOnItemClickListener(this)
                .setItems("相册", "拍照", "取消")
                .setOnItemClickListener(this)
                .show();
    }

    @Override
    public void onItemClick(int position, String item) {
        // Position 2 is the cancel entry.
        if (position == 2) {
            return;
        }

        PermissionHelper.PermissionRequestBuilder builder = new PermissionHelper.PermissionRequestBuilder();
        if (position == 0) { // storage
            PermissionHelper permission = builder.setGroup(PermissionHelper.PermissionGroup.Storage)
                    .setRequestCode(10102)
                    .build();
            // When checkAndRequest returns true the action runs at once; otherwise the grant is
            // awaited in onRequestPermissionsResult under the same code, 10102 here.
            if (permission.checkAndRequest(getActivity(), this)) {
                CameraHelper.getInstance().pickFromGallery(this);
            }
        } else if (position == 1) { // camera
            // Same flow for the camera, under code 10101.
            PermissionHelper permission = builder.setGroup(PermissionHelper.PermissionGroup.Camera)
                    .setRequestCode(10101)
                    .build();
            if (permission.checkAndRequest(getActivity(), this)) {
                CameraHelper.getInstance().takePhoto(this, AUTHORITY);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (10101 == requestCode) {

            // Only the first result is checked; an empty array, as after a cancelled dialog, or a
            // denial does nothing.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CameraHelper.getInstance().takePhoto(this, AUTHORITY);
            }
        } else if (10102 == requestCode) {

            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CameraHelper.getInstance().pickFromGallery(this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The camera (10201) and gallery (10202) results lead into cropping. The crop result
        // (10203) is read from CameraHelper.getImageUri() rather than from the intent. A cancelled
        // step goes no further.
        if (resultCode == Activity.RESULT_OK) switch (requestCode) {
            case 10201: // camera
                CameraHelper.getInstance().cropPhoto(this, AUTHORITY, CameraHelper.getInstance().getImageUri());
                break;
            case 10202: // gallery
                if (data != null) {
                    CameraHelper.getInstance().cropPhoto(this, AUTHORITY, data.getData());
                }
                break;
            case 10203: // crop
                uploadLogo(CameraHelper.getInstance().getImageUri());
                break;
        }

        // Passed on after handling, so the superclass also receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadLogo(Uri uri) {

        // A null crop result stops here with a short error toast.
        if (uri == null) {
            Toast.makeText(getActivity(), "图片错误，请选择其它图片", Toast.LENGTH_SHORT).show();
            return;
        }

        // Both upload callbacks hide the progress shown here.
        showProgress(true);

        String path = uri.getPath();

        Response.Listener<UploadUrl> listener = new Response.Listener<UploadUrl>() {
            @Override
            public void onError(String error) {
                showProgress(false);
                Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(UploadUrl obj) {
                showProgress(false);
                // Stores the returned URL on the class and rebinds the rows, so the header can
                // show the new logo.
                mClazz.setLogo(obj.getUrl());
                mAdapter.notifyDataSetChanged();
            }
        };

        HttpHelper.uploadLogo(listener, mClazz.getId(), new File(path));
    }
}
