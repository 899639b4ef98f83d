/*
 * Lets the current App.user change their password. The form checks that the new password is 6 to
 * 20 characters and differs from the current one, and that the current one matches the locally
 * stored password. It then sends the change through ApiClient.updatePassword while the form is
 * hidden behind a progress view. A success shows a confirmation dialog and writes the new password
 * into App.user and Storage, and the dialog's button opens MainActivity and finishes this screen.
 * A failure restores the form and shows the error on the new-password field.
 */
package com.sydarel.app.roll.user.account;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sydarel.app.roll.App;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.Storage;
import com.sydarel.app.roll.home.MainActivity;
import com.sydarel.app.roll.http.ApiClient;
import com.sydarel.app.roll.widget.dialog.DialogFactory;
import com.sydarel.library.http.core.ResponseHandler;

public class ChangedActivity extends AppCompatActivity implements ResponseHandler.ResultListener {

    // UI references.
    private EditText currentPasswordView;
    private EditText passwordView;
    private View progressView;
    private View formView;
    /**
     * Holds the accepted new password from the moment the request is sent until the success path
     * saves it, because the success result does not carry it.
     */
    private String newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changed);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
        // Set up the form.
        currentPasswordView = (EditText) findViewById(R.id.email);
        // The current-password field above is bound to the view with id email; the new password
        // uses id password.
        passwordView = (EditText) findViewById(R.id.password);
        passwordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Pressing Done, or Enter reported as IME_NULL, submits exactly like the button;
                // any other action is left to the system.
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    attemptChange();
                    return true;
                }
                return false;
            }
        });
        Button confirm = (Button) findViewById(R.id.email_sign_in_button);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptChange();
            }
        });
        // These two views swap visibility in showProgress.
        formView = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);
    }

    /**
     * Validates both fields, marking each failure on its field, and sends the request only when
     * every check passes.
     */
    private void attemptChange() {
        // Reset errors.
        currentPasswordView.setError(null);
        passwordView.setError(null);

        // Store values at the time of the change attempt.
        String nowPassword = currentPasswordView.getText().toString();
        String password = passwordView.getText().toString();

        // Each failing check overwrites focusView, so the field checked last wins: when both
        // fields fail, the cursor lands on the current-password field.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid new password.
        if (TextUtils.isEmpty(password)) {
            passwordView.setError(getString(R.string.error_field_required_confirm));
            focusView = passwordView;
            cancel = true;
        } else if (!TextUtils.isEmpty(password) && !isValidPassword(password)) {
            // A length outside 6 to 20 gets the same message as an empty field.
            passwordView.setError(getString(R.string.error_field_required_confirm));
            focusView = passwordView;
            cancel = true;
        } else if (isSamePassword(nowPassword, password)) {
            passwordView.setError(getString(R.string.error_incorrect_password_same));
            focusView = passwordView;
            cancel = true;
        }

        // Check the current password.
        if (TextUtils.isEmpty(nowPassword)) {
            // An empty current password is reported like a wrong one.
            currentPasswordView.setError(getString(R.string.error_field_password_error));
            focusView = currentPasswordView;
            cancel = true;
        } else if (!isCurrentPassword(nowPassword)) {
            // The typed current password does not match the stored one.
            currentPasswordView.setError(getString(R.string.error_field_password_error));
            focusView = currentPasswordView;
            cancel = true;
        }

        // focusView is non-null here because every branch that sets cancel also sets it.
        if (cancel) {
            // There was an error; don't send the change and focus the
            // last checked form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner and send the password change request.
            showProgress(true);

            newPassword = password;

            // App.user must be non-null here. The outcome arrives through onSuccess or
            // onFailure.
            ApiClient.updatePassword(this, App.user.getId(), nowPassword, password);
        }
    }

    /**
     * Opens this screen from any activity, passing no extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ChangedActivity.class));
    }

    /**
     * Hides the form and shows the progress view when show is true, and the reverse when false.
     */
    @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // The system's short animation duration is used for both fades.
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            // Visibility is set before the fade starts and set again in onAnimationEnd, so each
            // view ends in the right state even if the alpha animation is cut short.
            formView.setVisibility(show ? View.GONE : View.VISIBLE);
            formView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    formView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            // The progress view mirrors the form: visible and fading to alpha 1 while busy, gone
            // and fading to 0 otherwise.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            // Below Honeycomb MR2 the views switch instantly with no fade.
            formView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    private boolean isSamePassword(String nowPassword, String password) {
        // password is never null because it comes from getText().toString(), so equals cannot
        // throw even when nowPassword is empty.
        return password.equals(nowPassword);
    }

    /**
     * Shows the confirmation and saves the new password locally so later checks against Storage
     * accept it.
     */
    private void showChangedDialog() {
        DialogFactory.createPasswordChangedDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Leaves this screen for MainActivity once the user confirms.
                MainActivity.start(ChangedActivity.this);
                finish();
            }
        }).show();
        // Runs right after show() returns, before any button press, so the password is saved
        // however the dialog is later closed.
        App.user.setPassword(newPassword);
        Storage.create().setPassword(newPassword).save();
    }

    /**
     * Compares against the password stored in Storage, not against the server.
     */
    private boolean isCurrentPassword(String password) {
        return Storage.isPassword(password);
    }

    private boolean isValidPassword(String password) {
        // Accepts 6 to 20 characters inclusive: "abc12" with 5 fails, "abc123" with 6 passes, and
        // 21 characters fail.
        return !(password.length() < 6 || password.length() > 20);
    }

    @Override
    public void onSuccess(Object obj) {
        // The payload is cast to String, so any other payload type throws ClassCastException here.
        handleResult((String) obj);
    }

    @Override
    public void onFailure(String error) {
        // The form comes back first so the error on the new-password field is visible, whatever
        // the cause of the failure.
        showProgress(false);
        passwordView.setError(error);
        passwordView.requestFocus();
    }

    /**
     * The content of result is not read; any success leads to the dialog.
     */
    public void handleResult(String result) {
        showProgress(false);

        showChangedDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen without sending anything.
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
