/*
 * Shows the signed-in user's profile fields from App.user and lets the user replace the avatar
 * with a picked or freshly shot photo that is uploaded. Tapping the avatar row opens a bottom list
 * dialog whose choice starts the ActivityImagePicker; activity and permission results are
 * forwarded to that picker from here. The picker hands back a file through imagePickCallback,
 * which calls uploadAvatar. That shows a spinner and calls ApiClient.uploadImage with this
 * activity as the ResultListener. onSuccess or onFailure then hides the spinner, and on success
 * the returned URL is stored on App.user and displayed.
 */
package com.sydarel.app.roll.user.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.app.roll.App;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.UploadUrl;
import com.sydarel.app.roll.http.ApiClient;
import com.sydarel.app.roll.widget.dialog.ListBottomDialog;
import com.sydarel.library.http.core.ResponseHandler;
import com.sydarel.library.photo.ActivityImagePicker;

import java.io.File;

/**
 * 用户设置界面
 */
public class UserSettingsActivity extends AppCompatActivity implements View.OnClickListener, ListBottomDialog.OnItemClickListener, ResponseHandler.ResultListener<UploadUrl> {

    /**
     * Swapped with contentView by showLoading while an upload is in flight.
     */
    protected ProgressBar progressBar;

    private View contentView;
    private View avatarParent;
    private TextView nicknameView, academyView, identifyView, accountView;

    private SimpleDraweeView avatarView;
    private ActivityImagePicker imagePicker;

    /**
     * 图片选择回调
     */
    private ActivityImagePicker.ActivityPickListener imagePickCallback = new ActivityImagePicker.ActivityPickListener() {
        @Override
        public void onImageResult(File imageFile, Uri uri) {
            // Only a non-null file is uploaded; a result without a file does nothing.
            if (imageFile != null) {
                uploadAvatar(imageFile);
            }
        }
    };

    /**
     * With no signed-in user the views keep whatever the layout gave them. Otherwise each text
     * field goes through a show helper that substitutes "--" for an empty value.
     */
    private void bindUserInfo() {
        if (App.user == null) {
            return;
        }
        String avatar = App.user.getAvatar();
        String nickname = App.user.getNickname();
        String academyName = App.user.getAcademy().getName();
        String roleName = App.user.getRole().getName();
        String account = App.user.getAccount();
        showAvatar(avatar);
        showNickname(nickname);
        showAcademy(academyName);
        showIdentity(roleName);
        showAccount(account);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UserSettingsActivity.class);
        activity.startActivity(intent);
    }

    private void uploadAvatar(File file) {
        // A null file shows an error toast instead of starting an upload.
        if (file == null) {
            Toast.makeText(this, "图片错误，请选择其它图片", Toast.LENGTH_SHORT).show();
        } else {
            // The spinner goes up before the request; both onSuccess and onFailure take it down
            // again.
            showLoading(true);
            ApiClient.uploadImage(this, App.user.getId(), file);
        }
    }

    private void showAvatarPicker() {
        new ListBottomDialog.Builder(this)
                .setOnItemClickListener(this)
                .setItems("相册", "拍照", "取消")
                .setOnItemClickListener(this)
                .show();
    }

    private void showAvatar(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                avatarView.setImageURI(url);
            } else {
                File file = new File(url);
                avatarView.setImageURI(Uri.fromFile(file));
            }
        }
    }

    private void showNickname(String nickname) {
        // Empty or null values display "--"; the academy, identity and account helpers below apply
        // the same rule.
        nicknameView.setText(TextUtils.isEmpty(nickname) ? "--" : nickname);
    }

    private void showAcademy(String academyName) {
        academyView.setText(TextUtils.isEmpty(academyName) ? "--" : academyName);
    }

    private void showIdentity(String identity) {
        identifyView.setText(TextUtils.isEmpty(identity) ? "--" : identity);
    }

    private void showAccount(String account) {
        accountView.setText(TextUtils.isEmpty(account) ? "--" : account);
    }

    @Override
    public void onItemClick(int position, String item) {
        // Same mapping as the setItems order: 0 is gallery, 1 is camera and 2 is cancel.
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
    public void onSuccess(UploadUrl uploadUrl) {
        showLoading(false);
        // Writes the new URL onto the shared App.user object before showing it, so later reads of
        // App.user see the new avatar.
        App.user.setAvatar(uploadUrl.getUrl());
        showAvatar(uploadUrl.getUrl());
    }

    @Override
    public void onFailure(String reason) {
        showLoading(false);
        // The reason text is not shown; the user gets a fixed upload-failed message and the old
        // avatar stays.
        Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the progress UI and hides the settings content.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    protected void showLoading(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // The fade length comes from the platform's short animation time setting.
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            // The target visibility is applied at once, and the end listener applies it again
            // after the alpha fade, so the view finishes in the requested state.
            contentView.setVisibility(show ? View.GONE : View.VISIBLE);
            contentView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    contentView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            // The spinner mirrors the content: it becomes visible and fades to 1 while loading,
            // then becomes gone and fades to 0 afterwards.
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            progressBar.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            // Without the animator APIs, both views simply swap visibility instantly.
            contentView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded so the picker can finish a pick or capture it started; that is where uploads
        // begin.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Only the avatar row's id opens the picker; other ids that share this listener, such as
        // the nickname view's, fall to default with no action.
        switch (v.getId()) {
            case R.id.avatar_parent:
                showAvatarPicker();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_settings);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        progressBar = (ProgressBar) findViewById(R.id.progress);
        // The root settings layout that showLoading hides during an upload.
        contentView = findViewById(R.id.activity_user_settings);
        avatarView = (SimpleDraweeView) findViewById(R.id.avatar);
        nicknameView = (TextView) findViewById(R.id.nickname);
        academyView = (TextView) findViewById(R.id.academy);
        identifyView = (TextView) findViewById(R.id.identify);
        accountView = (TextView) findViewById(R.id.account);

        avatarParent = findViewById(R.id.avatar_parent);
        avatarParent.setOnClickListener(this);
        nicknameView.setOnClickListener(this);

        // Must be created before any dialog choice or forwarded result reaches it, since those all
        // call into it.
        imagePicker = new ActivityImagePicker(this, "com.sydarel.app.roll.FileProvider", imagePickCallback);

        // Views are filled from App.user once; afterwards only the avatar is refreshed, in
        // onSuccess.
        bindUserInfo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
