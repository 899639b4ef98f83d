/*
 * Builds and launches the camera, gallery and crop intents and remembers where the next image
 * goes. Each capture or crop intent names a new png file under an "images" folder and stores its
 * uri in imageUri; a crop also stores the file in imageFile. These fields therefore describe the
 * most recently built intent, and the pickers read them back in onActivityResult. The instance is
 * a process-wide singleton, so pickers running at the same time share these fields. The Activity
 * and Fragment overloads differ only in which object starts the intent and so receives its result.
 */
package com.sydarel.library.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

/**
 * 拍照，裁剪，读取照片
 * ActivityResult 中的请求码
 * 相册选择：10202， 拍摄：10201， 裁剪：10203
 */
public class CameraHelper {

    private static CameraHelper instance;
    private Uri imageUri;
    private File imageFile;

    @NonNull
    private Intent buildCaptureIntent(String authority, Activity activity) {
        Intent intent;
        File file = createTempImageFile(activity, null);
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(activity, authority, file);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        return intent;
    }

    @NonNull
    private Intent buildCropIntent(String authority, Uri uri, int aspect, int size, Activity activity) {
        Intent intent;
        intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        int aspectX, aspectY;
        // A positive aspect gives a wide box of aspect:1, and zero or a negative value gives a
        // tall box of 1:-aspect. With size 300, aspect 2 asks for 600x300, aspect -3 for 300x900,
        // and aspect 0 for 300x300.
        if (aspect > 0) {
            aspectX = aspect;
            aspectY = 1;
        } else {
            aspectX = 1;
            aspectY = Math.max(1, -aspect);
        }
        intent.putExtra("aspectX", aspectX);// 裁剪框比例
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", aspectX * size);// 输出图片大小
        intent.putExtra("outputY", aspectY * size);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        File file = createTempImageFile(activity, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(activity, authority, file);
            // The output uri sits in an extra rather than in the intent's data, so it is granted
            // explicitly to the package that handles the crop action. If no activity resolves, no
            // grant is made.
            ResolveInfo resInfo = activity.getPackageManager().resolveActivity(intent, 0);
            if (resInfo != null) {
                activity.grantUriPermission(resInfo.activityInfo.packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(file);
        }
        System.out.println("imageUri:" + imageUri);
        // Only the crop records the file. After a plain capture, imageFile still holds the
        // previous crop's file, or null.
        imageFile = file;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        return intent;
    }

    /**
     * Double-checked under the class lock, so only the first caller creates the instance.
     */
    public static CameraHelper getInstance() {
        if (instance == null) {
            synchronized (CameraHelper.class) {
                if (instance == null) {
                    instance = new CameraHelper();
                }
            }
        }
        return instance;
    }


    /**
     * 创建保存图片的文件
     *
     * @param name     目录名称
     * @param fileName 文件名称
     * @param suffix   文件后缀，比如  png
     */
    public static File createImageFile(Context context, String name, String fileName, String suffix) {
        String root;
        // The external storage root is used when it is mounted; otherwise the app's private files
        // directory is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            root = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            root = context.getFilesDir().getAbsolutePath();
        }
        File parent = new File(root, name);
        if (!parent.exists()) {
            // Missing directories are created, but the picture file itself is not.
            parent.mkdirs();
        }
        String parentPath = parent.getAbsolutePath() + File.separator;
        File picture;
        // With a null or empty fileName the current time in ms becomes the name, e.g.
        // root/images/<millis>.png.
        if (TextUtils.isEmpty(fileName)) {
            picture = new File(parentPath + System.currentTimeMillis() + "." + suffix);
        } else if (suffix == null) {
            picture = new File(parentPath + fileName);
        } else {
            picture = new File(parentPath + fileName + "." + suffix);
        }
        return picture;
    }

    private static File createTempImageFile(Activity ctx, String name) {
        return createImageFile(ctx, "images", name, "png");
    }

    public void pickFromGallery(Activity activity) {
        Intent getAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The result returns to the Activity's onActivityResult with code 10202.
        activity.startActivityForResult(getAlbum, 10202);
    }

    public void takePhoto(Activity activity, String authority) {
        Intent intent = buildCaptureIntent(authority, activity);
        activity.startActivityForResult(intent, 10201);
    }

    public void cropPhoto(Activity activity, String authority, Uri uri) {
        // Uses a 1:1 box at 300x300 through the aspect and size defaults.
        cropPhotoWithAspect(activity, authority, uri, 1);
    }

    public void cropPhotoWithAspect(Activity activity, String authority, Uri uri, int aspect) {
        cropPhotoWithSize(activity, authority, uri, aspect, 300);
    }

    public void cropPhotoWithSize(Activity activity, String authority, Uri uri, int aspect, int size) {
        // A null activity or source uri ends the flow quietly, and the listener is never reached.
        if (activity == null || uri == null) {
            return;
        }
        Intent intent = buildCropIntent(authority, uri, aspect, size, activity);
        activity.startActivityForResult(intent, 10203);
    }

    public void pickFromGallery(Fragment fragment) {
        Intent getAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fragment.startActivityForResult(getAlbum, 10202);
    }


    public void takePhoto(Fragment fragment, String authority) {
        FragmentActivity activity = fragment.getActivity();
        // A fragment that is detached from its activity starts nothing.
        if (activity == null) {
            return;
        }
        Intent intent = buildCaptureIntent(authority, activity);
        fragment.startActivityForResult(intent, 10201);
    }

    public void cropPhoto(Fragment fragment, String authority, Uri uri) {
        cropPhotoWithAspect(fragment, authority, uri, 1);
    }

    public void cropPhotoWithAspect(Fragment fragment, String authority, Uri uri, int aspect) {
        cropPhotoWithSize(fragment, authority, uri, aspect, 300);
    }

    public void cropPhotoWithSize(Fragment fragment, String authority, Uri uri, int aspect, int size) {
        if (fragment == null || uri == null) {
            return;
        }
        FragmentActivity activity = fragment.getActivity();
        // A fragment that is detached from its activity starts nothing.
        if (activity == null) {
            return;
        }
        Intent intent = buildCropIntent(authority, uri, aspect, size, activity);
        fragment.startActivityForResult(intent, 10203);
    }


    /**
     * The most recent capture or crop output; null until one has been built.
     */
    public Uri getImageUri() {
        return imageUri;
    }

    public File getImageFile() {
        return imageFile;
    }
}
