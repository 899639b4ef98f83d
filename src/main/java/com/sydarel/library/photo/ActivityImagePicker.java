/*
 * Takes or picks a photo from an Activity and crops it. takePhoto and pickImage first check
 * runtime permissions, then start the camera or gallery through CameraHelper. The host Activity
 * must forward onActivityResult and onRequestPermissionsResult here. A capture (10201) or gallery
 * pick (10202) result starts a crop, and the crop result (10203) hands CameraHelper's stored file
 * and uri to the listener. authority is the FileProvider authority used for content uris on
 * Android N and later.
 */
package com.sydarel.library.photo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class ActivityImagePicker {

    private Activity activity;
    private ActivityPickListener listener;
    private String authority;

    public ActivityImagePicker(Activity activity, String authority, ActivityPickListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.authority = authority;
    }

    public void pickImage() {
        // When a permission is missing, checkAndRequest has already asked for it and returns
        // false. The pick then resumes in onRequestPermissionsResult.
        if (new PermissionHelper.PermissionRequestBuilder().setGroup(PermissionHelper.PermissionGroup.Storage).setRequestCode(10102).build().checkAndRequest(activity)) {
            CameraHelper.getInstance().pickFromGallery(activity);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CameraHelper cameraHelper = CameraHelper.getInstance();
        // A cancelled capture, pick or crop goes no further.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 10201:
                // The camera wrote to the uri CameraHelper stored when it built the capture
                // intent, so that uri is the crop source. Building the crop intent then replaces
                // it with the crop's output uri.
                cameraHelper.cropPhoto(activity, authority, cameraHelper.getImageUri());
                break;
            case 10202:
                Uri uri;
                // If no result intent came back, the stored uri is used instead: it holds the last
                // capture or crop output, or null before any. With null, cropPhoto returns without
                // starting anything.
                if (data == null) {
                    uri = cameraHelper.getImageUri();
                } else {
                    uri = data.getData();
                }
                cameraHelper.cropPhoto(activity, authority, uri);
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
        // code that was granted opens the gallery.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (10101 == requestCode) {
                CameraHelper.getInstance().takePhoto(activity, authority);
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CameraHelper.getInstance().pickFromGallery(activity);
            }

        }
    }


    public void takePhoto() {
        if (new PermissionHelper.PermissionRequestBuilder().setGroup(PermissionHelper.PermissionGroup.Camera).setRequestCode(10101).build().checkAndRequest(activity)) {
            CameraHelper.getInstance().takePhoto(activity, authority);
        }
    }


    public interface ActivityPickListener {
        void onImageResult(File imageFile, Uri imageUri);
    }
}
