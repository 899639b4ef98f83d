/*
 * Takes or picks a photo from a support Fragment and crops it, like the Activity picker.
 * Permissions are requested through the fragment, and CameraHelper starts its intents through it,
 * so all results come back to the fragment. The fragment must forward its onActivityResult and
 * onRequestPermissionsResult calls here. A capture (10201) or gallery pick (10202) result starts a
 * crop, and the crop result (10203) goes to the listener.
 */
package com.sydarel.library.photo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.io.File;

public class FragmentImagePicker {

    private Fragment fragment;
    private FragmentPickListener listener;
    private String authority;

    public FragmentImagePicker(Fragment fragment, String authority, FragmentPickListener listener) {
        this.fragment = fragment;
        this.listener = listener;
        this.authority = authority;
    }

    public void pickImage() {
        // The fragment must be attached, because its activity is used for the permission check on
        // Android M and later. A missing permission is requested here, and the pick resumes in
        // onRequestPermissionsResult.
        if (new PermissionHelper
                .PermissionRequestBuilder()
                .setGroup(PermissionHelper.PermissionGroup.Storage)
                .setRequestCode(10102)
                .build().checkAndRequest(fragment.getActivity(), fragment)) {
            CameraHelper.getInstance().pickFromGallery(fragment);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CameraHelper cameraHelper = CameraHelper.getInstance();
        // A cancelled capture, pick or crop goes no further.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 10201:
                // The capture's stored uri is the crop source, and the crop then replaces it with
                // its own output uri.
                cameraHelper.cropPhoto(fragment, authority, cameraHelper.getImageUri());
                break;
            case 10202:

                Uri uri;
                // If no result intent came back, the last stored uri is used. If that is null, the
                // crop is skipped.
                if (data == null) {
                    uri = cameraHelper.getImageUri();
                }else {
                    uri = data.getData();
                }
                cameraHelper.cropPhoto(fragment, authority, uri);
                break;
            case 10203:
                if (listener != null) {
                    // Both values now point to the crop output that buildCropIntent recorded.
                    listener.onImageResult(cameraHelper.getImageFile(), cameraHelper.getImageUri());
                }
                break;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. Code 10101 resumes the camera, and any other
        // granted code opens the gallery.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (10101 == requestCode) {
                CameraHelper.getInstance().takePhoto(fragment, authority);
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CameraHelper.getInstance().pickFromGallery(fragment);
            }

        }
    }


    public void takePhoto() {
        // Code 10101 sends a granted result back to onRequestPermissionsResult, which then starts
        // the camera.
        if (new PermissionHelper
                .PermissionRequestBuilder()
                .setGroup(PermissionHelper.PermissionGroup.Camera)
                .setRequestCode(10101)
                .build().checkAndRequest(fragment.getActivity(), fragment)) {
            CameraHelper.getInstance().takePhoto(fragment, authority);
        }
    }

    public interface FragmentPickListener {
        void onImageResult(File imageFile, Uri imageUri);
    }
}
