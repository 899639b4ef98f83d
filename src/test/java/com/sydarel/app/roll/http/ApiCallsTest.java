/*
 * Calls ApiClient and HttpHelper directly against the stub server and checks what reaches their
 * callbacks. Result implements both listener interfaces, so one object records the success value
 * or failure message for either kind of call. get() waits for an answer and asserts it was not a
 * failure, while failure() waits and returns the message. The last test feeds the fetched
 * VersionInfo into DialogFactory's dialogs.
 */
package com.sydarel.app.roll.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.sydarel.app.roll.R;
import com.sydarel.app.roll.Screens;
import com.sydarel.app.roll.bean.EmailCode;
import com.sydarel.app.roll.bean.User;
import com.sydarel.app.roll.bean.VersionInfo;
import com.sydarel.app.roll.http.bean.UserResponse;
import com.sydarel.app.roll.user.account.LoginActivity;
import com.sydarel.app.roll.widget.dialog.DialogFactory;
import com.sydarel.library.http.core.Response;
import com.sydarel.library.http.core.ResponseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ApiClient and HttpHelper calls no screen makes, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallsTest {

    @Before
    public void setUp() {
        // The reset keeps stub state such as the password changed by resetPassword from carrying
        // into the next test.
        Screens.server().reset();
    }

    /** What a call hands its listener, through either listener type. */
    private static class Result<T> implements ResponseHandler.ResultListener<T>, Response.Listener<T> {
        T value;
        String error;
        /**
         * Set by either outcome; get() and failure() wait on it.
         */
        boolean done;

        @Override
        public void onSuccess(T result) {
            value = result;
            done = true;
        }

        @Override
        public void onFailure(String e) {
            error = e;
            done = true;
        }

        @Override
        public void onResponse(T response) {
            // The Response.Listener methods forward to the ResultListener ones, so both listener
            // types fill the same fields.
            onSuccess(response);
        }

        @Override
        public void onError(String e) {
            onFailure(e);
        }

        T get() {
            Screens.waitFor(() -> done);
            // Comparing with null puts the failure message into the assertion error when a call
            // fails.
            assertEquals(null, error);
            return value;
        }

        String failure() {
            Screens.waitFor(() -> done);
            return error;
        }
    }

    @Test
    public void verifyCodeThenResetPasswordThenSignIn() {
        Result<EmailCode> code = new Result<>();
        // The boolean here is false with an email address; the refusal test below passes true with
        // a phone number.
        ApiClient.findBackPassword(code, "teacher@example.com", false);
        Result<String> verified = new Result<>();
        // The code sent by findBackPassword is passed back unchanged for the stub to accept.
        ApiClient.sendVerifyCode(verified, "teacher@example.com", code.get().getCode(), false);
        assertEquals("验证成功", verified.get());

        Result<String> reset = new Result<>();
        ApiClient.resetPassword(reset, "13800000001", "654321");
        reset.get();
        Result<User> user = new Result<>();
        // Signing in with the new password shows the reset took effect on the stub.
        HttpHelper.login(user, "teacher", "654321");
        assertEquals("王老师", user.get().getNickname());
    }

    /** Code 0 reaches the failure callback with the server's message, and an empty answer a fixed one, on both kinds of call. */
    @Test
    public void serverRefusalReachesFailureWithItsMessage() {
        Result<User> user = new Result<>();
        HttpHelper.login(user, "teacher", "wrong");
        assertEquals("账号或密码错误", user.failure());

        Result<EmailCode> code = new Result<>();
        ApiClient.findBackPassword(code, "13800000001", true);
        code.get();
        Result<String> verified = new Result<>();
        // "x" is not the code the stub issued, so the call must fail with the stub's own message.
        ApiClient.sendVerifyCode(verified, "13800000001", "x", true);
        assertEquals("验证码错误", verified.failure());

        Result<User> empty = new Result<>();
        // An empty body fails with the fixed message "错误." rather than the server's message; the
        // next lines check the same for BaseResponseCallback.
        new GsonResponse<User>(UserResponse.class, empty).success("");
        assertEquals("错误.", empty.failure());
        Result<User> none = new Result<>();
        new BaseResponseCallback<User>(UserResponse.class, none).onSuccess("");
        assertEquals("错误.", none.failure());
    }

    @Test
    public void versionInfoAndQuestionDialogsShowWhatTheyAreGiven() {
        Result<VersionInfo> version = new Result<>();
        ApiClient.getVersionInfo(version);
        VersionInfo info = version.get();
        // The dialogs need an activity context; LoginActivity is used because it can be built
        // without signing in.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Dialog dialog = DialogFactory.createNewVersionDialog(activity, info, null);
        dialog.show();
        assertEquals("最新版本：" + info.getTargetVersionName(),
                ((TextView) dialog.findViewById(R.id.version_name)).getText().toString());
        assertEquals(info.getDesc(), ((TextView) dialog.findViewById(R.id.subject)).getText().toString());

        dialog = DialogFactory.createQuestionDialog(activity);
        dialog.show();
        assertTrue(((TextView) dialog.findViewById(R.id.content)).getText().toString().contains("联系电话"));
    }
}
