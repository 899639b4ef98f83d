/*
 * Checks both fields locally, then sends the account and password with ApiClient.login, passing
 * this activity along. The activity implements ResultListener<User>, so the outcome arrives in
 * onSuccess or onFailure. The account and password fields keep the values from the last attempt,
 * so onSuccess saves exactly what was sent, not whatever the inputs hold by then.
 */
package com.sydarel.app.roll.user.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sydarel.app.roll.App;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.Storage;
import com.sydarel.app.roll.bean.User;
import com.sydarel.app.roll.home.MainActivity;
import com.sydarel.app.roll.http.ApiClient;
import com.sydarel.library.http.core.ResponseHandler;

/**
 * Sign-in screen: the server checks the account and password, which are then kept with Storage,
 * and MainActivity opens for the signed-in user.
 */
public class LoginActivity extends AppCompatActivity implements ResponseHandler.ResultListener<User> {

    private EditText accountView;
    private EditText passwordView;
    private String account;
    private String password;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.login_title);
        accountView = (EditText) findViewById(R.id.account);
        passwordView = (EditText) findViewById(R.id.password);
        // Pre-fills the saved account, so a returning user only has to type the password.
        accountView.setText(Storage.getAccount());
        Button signIn = (Button) findViewById(R.id.sign_in);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
    }

    private void attemptLogin() {
        // Clears errors from the previous attempt, so only problems with the current input are
        // shown.
        accountView.setError(null);
        passwordView.setError(null);
        // Only the account is trimmed. Spaces in the password are kept and sent as typed.
        account = accountView.getText().toString().trim();
        password = passwordView.getText().toString();

        View focusView = null;
        // The password is checked before the account, so when both are empty, focus ends on the
        // account field.
        if (TextUtils.isEmpty(password)) {
            passwordView.setError(getString(R.string.error_field_required));
            focusView = passwordView;
        }
        if (TextUtils.isEmpty(account)) {
            accountView.setError(getString(R.string.error_field_required));
            focusView = accountView;
        }
        if (focusView != null) {
            focusView.requestFocus();
        } else {
            ApiClient.login(this, account, password);
        }
    }

    @Override
    public void onSuccess(User user) {
        // The user is set before MainActivity starts, so its screens and App.checkLogin see a
        // signed-in session.
        App.user = user;
        // Saves the account and password captured in attemptLogin; LoginActivity pre-fills the
        // saved account on its next start.
        Storage.create().setAccount(account).setPassword(password).save();
        MainActivity.start(this);
        // Finishing removes the sign-in screen, so pressing back in MainActivity does not return
        // to it.
        finish();
    }

    @Override
    public void onFailure(String error) {
        // The server's message, e.g. a wrong password, shows on the password field.
        passwordView.setError(TextUtils.isEmpty(error) ? getString(R.string.error_invalid_password) : error);
        // Moves focus to the field that shows the error.
        passwordView.requestFocus();
    }
}
