/*
 * Checks and requests groups of Android runtime permissions. PermissionRequestBuilder takes a
 * group's permission list and default request code, and build turns them into a helper.
 * checkAndRequest returns true when the device is below Android M or every permission is granted.
 * Otherwise it requests the whole list and returns false, and the request code comes back in
 * onRequestPermissionsResult.
 */
package com.sydarel.library.photo;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;

public class PermissionHelper {

    private String[] permissions;
    private int requestCode;

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }


    public boolean checkAndRequest(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Stops at the first permission that is not granted and requests the full list, not
            // only the missing ones.
            for (String permission : permissions) {
                int selfPermission = activity.checkSelfPermission(permission);
                if (selfPermission != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(permissions, requestCode);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The activity is used only to check; the request goes through the fragment, so the result
     * reaches the fragment's callback.
     */
    public boolean checkAndRequest(Activity activity, Fragment fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                int selfPermission = activity.checkSelfPermission(permission);
                if (selfPermission != PackageManager.PERMISSION_GRANTED) {
                    fragment.requestPermissions(permissions, requestCode);
                    return false;
                }
            }
        }
        return true;
    }


    public static class PermissionRequestBuilder {
        private int requestCode;
        private String[] permissions;

        public PermissionRequestBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public PermissionRequestBuilder setGroup(PermissionGroup group) {
            this.permissions = group.getPermissions();
            // The group's code is used only when no positive code was set earlier. A
            // setRequestCode call after setGroup always wins. For example, setGroup(Storage) alone
            // gives 10102.
            if (this.requestCode <= 0) {
                this.requestCode = group.getCode();
            }
            return this;
        }

        public PermissionHelper build() {
            // Fails unless setGroup supplied a non-empty permission list.
            if (permissions == null || permissions.length <= 0) {
                throw new IllegalStateException("you must set permissions at first !");
            }
            PermissionHelper helper = new PermissionHelper();
            helper.setPermissions(permissions);
            helper.setRequestCode(requestCode);
            return helper;
        }
    }

    public enum PermissionGroup {

        /**
         * The pickers read only grantResults[0], which follows this order: for Camera it is the
         * write-storage result, and for Storage the read-storage result.
         */
        Camera(10101, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
        Record(10104, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO),
        Storage(10102, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
        Contacts(10103, Manifest.permission.READ_CONTACTS);

        PermissionGroup(int code, String... permissions) {
            this.code = code;
            this.permissions = permissions;
        }

        private int code;
        private String[] permissions;

        public String[] getPermissions() {
            return permissions;
        }

        public int getCode() {
            return code;
        }
    }
}
