/*
 * Collects a feedback message and contact text, lets the user attach a picture from the gallery or
 * camera, and posts the two texts with the current user's id through ApiClient. Tapping the image
 * opens a bottom list dialog whose choice drives the ActivityImagePicker. That picker's activity
 * and permission results arrive here and must be forwarded to it. The picker then reports through
 * imagePickCallback, which only previews the picked URI in the image view. A successful submit
 * closes the screen, while a failure keeps it open and shows the server's message.
 */
package com.sydarel.app.roll.user.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.app.roll.App;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.http.ApiClient;
import com.sydarel.app.roll.widget.dialog.ListBottomDialog;
import com.sydarel.library.http.core.ResponseHandler;
import com.sydarel.library.photo.ActivityImagePicker;

import java.io.File;

// 意见反馈界面
public class FeedbackActivity extends AppCompatActivity implements ListBottomDialog.OnItemClickListener {

    /**
     * Assigned in onCreate, so the click, dialog and submit handlers that read these fields rely
     * on onCreate having run first.
     */
    private EditText messageEditText, contactEditText;
    private SimpleDraweeView imageView;
    private ActivityImagePicker imagePicker;

    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showPickerDialog();
        }
    };

    /**
     * 图片选择回调
     */
    private ActivityImagePicker.ActivityPickListener imagePickCallback = new ActivityImagePicker.ActivityPickListener() {
        @Override
        public void onImageResult(File imageFile, Uri uri) {
            // A null URI leaves the previous preview in place.
            if (uri != null) {
                imageView.setImageURI(uri);
            }
        }
    };

    private void showPickerDialog() {
        new ListBottomDialog.Builder(this)
                .setOnItemClickListener(this)
                .setItems("相册", "拍照", "取消")
                .setOnItemClickListener(this)
                .show();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onItemClick(int position, String item) {
        // Positions follow the setItems order: 0 is gallery, 1 is camera and 2 is cancel, which
        // just lets the dialog close.
        if (position == 2) {
            return;
        }
        if (position == 0) {
            imagePicker.pickImage();
        } else if (position == 1) {
            imagePicker.takePhoto();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded so the picker can complete a gallery pick or camera capture that it started.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        messageEditText = (EditText) findViewById(R.id.edit_message);
        contactEditText = (EditText) findViewById(R.id.edit_contract);
        imageView = (SimpleDraweeView) findViewById(R.id.image);

        // The picker is built with this activity, a FileProvider authority string and the preview
        // callback. It must exist before any dialog choice or forwarded result, because those all
        // dereference it.
        imagePicker = new ActivityImagePicker(this, "com.sydarel.app.roll.FileProvider", imagePickCallback);
        imageView.setOnClickListener(imageClickListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes the activity and reports the item as handled; any other item goes
        // to the superclass.
        boolean retVal = true;
        if (android.R.id.home == item.getItemId()) {
            finish();
        } else {
            retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The public (View) signature is the form Android requires for a layout android:onClick
     * handler. Both fields are read as typed at tap time, even if empty, and are sent with
     * App.user's id.
     */
    public void submit(View view) {
        String message = messageEditText.getText().toString();
        String contact = contactEditText.getText().toString();
        ApiClient.saveFeedback(new ResponseHandler.ResultListener<String>() {
            @Override
            public void onSuccess(String result) {
                Toast.makeText(FeedbackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                // Once the server accepts the feedback, finishing returns the user to the calling
                // screen.
                finish();
            }

            @Override
            public void onFailure(String errMsg) {
                Toast.makeText(FeedbackActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        }, App.user.getId(), message, contact);
    }
}
