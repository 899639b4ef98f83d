/*
 * Robolectric tests for the user screens reached from the drawer: user settings with avatar
 * upload, feedback with a photo, and password change, all run against the stub server. main()
 * signs in and builds MainActivity, and fromDrawer fires a drawer entry and builds the screen that
 * entry started. choose taps an entry of the bottom list dialog. answerWithImage plays the camera
 * or crop app by writing a PNG where the request's EXTRA_OUTPUT points and answering OK.
 * signInAgain checks outcomes through the real sign-in screen without resetting the stub, so
 * password and avatar changes must persist there.
 */
package com.sydarel.app.roll.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.app.roll.App;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.Screens;
import com.sydarel.app.roll.Storage;
import com.sydarel.app.roll.home.MainActivity;
import com.sydarel.app.roll.user.account.ChangedActivity;
import com.sydarel.app.roll.user.account.LoginActivity;
import com.sydarel.app.roll.user.settings.FeedbackActivity;
import com.sydarel.app.roll.user.settings.UserSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest {

    /**
     * The stub counts requests by path; the validation test checks that none reaches this one.
     */
    private static final String UPDATE = "/api/user/updatePassword";

    @Before
    public void forgetFileProviderRoots() {
        Screens.forgetFileProviderRoots();
    }

    private static MainActivity main() {
        LoginActivity login = Screens.signIn("teacher", "123456");
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Signs in on the sign-in screen without resetting the stub; true when it went through. */
    private static boolean signInAgain(String password) {
        // Clearing App.user means the sign-in below sets it again, which the avatar test then
        // reads.
        App.user = null;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText("teacher");
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.sign_in).performClick();
        // Either outcome ends the wait: a successful sign-in finishes the screen, and a refusal
        // puts an error on the password field. Only the first returns true.
        Screens.waitFor(() -> login.isFinishing() || ((EditText) login.findViewById(R.id.password)).getError() != null);
        return login.isFinishing();
    }

    /** Taps an entry of the latest bottom list dialog. */
    private static void choose(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.item);
        // The dialog's list is given a size so its rows are created and
        // findViewHolderForAdapterPosition can find them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Plays the camera or crop app: writes a PNG where the request asks and answers OK. */
    private static Uri answerWithImage(Activity activity, ShadowActivity.IntentForResult request) throws Exception {
        Uri out = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The FileProvider's paths (res/xml/file_paths): files_images = <files>/images, images = <external>/images
        File root = "files_images".equals(out.getPathSegments().get(0)) ? activity.getFilesDir()
                : Environment.getExternalStorageDirectory();
        File file = new File(new File(root, "images"), out.getLastPathSegment());
        try (OutputStream stream = new FileOutputStream(file)) {
            // An 8x8 bitmap is enough for a readable PNG.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // The answer carries no data; the screen reads the image from the EXTRA_OUTPUT address it
        // chose.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        return out;
    }

    /** Taps the avatar, picks 相册 and answers the gallery with an image; returns the crop request. */
    private static ShadowActivity.IntentForResult pickFromGallery(UserSettingsActivity settings) {
        settings.findViewById(R.id.avatar_parent).performClick();
        // Entry 0 of the avatar dialog is the gallery.
        choose(0);
        ShadowActivity.IntentForResult gallery = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(settings).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Answering the gallery makes the screen start the crop app, whose request is returned.
        return shadowOf(settings).getNextStartedActivityForResult();
    }

    /** Signs in and opens a screen from the drawer's menu. */
    private static <T extends Activity> T fromDrawer(int item, Class<T> screen) {
        MainActivity main = main();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * The R.id.email field holds the current password and R.id.password the new one, as the
     * validation test reads them.
     */
    private static ChangedActivity changeForm(String now, String next) {
        ChangedActivity changed = fromDrawer(R.id.nav_changed, ChangedActivity.class);
        ((EditText) changed.findViewById(R.id.email)).setText(now);
        ((EditText) changed.findViewById(R.id.password)).setText(next);
        changed.findViewById(R.id.email_sign_in_button).performClick();
        return changed;
    }

    @Test
    public void showsTheUserAndUploadsAPickedAvatar() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.nav_view).findViewById(R.id.avatar).performClick();
        UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Only the screen's text is checked: nickname, college, role and account.
        assertTrue(Screens.text(settings), Screens.text(settings).contains("王老师\n信息工程学院\n班主任\nteacher\n"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a cancelled crop uploads nothing
        int uploads = Screens.server().requests("/upload/mobile/uploadImage");
        shadowOf(settings).receiveResult(pickFromGallery(settings).intent, Activity.RESULT_CANCELED, null);
        Screens.settle();
        assertEquals(uploads, Screens.server().requests("/upload/mobile/uploadImage"));
        assertNull(ShadowToast.getLatestToast());

        // This time the crop is answered with an image, which starts the upload.
        answerWithImage(settings, pickFromGallery(settings));

        String url = Screens.server().url() + "/files/";
        // The avatar is set only after the stub answers the upload with an address under /files/.
        Screens.waitFor(() -> App.user.getAvatar().startsWith(url));
        String avatar = App.user.getAvatar();
        // Signing in again loads the user from the stub, so an unchanged avatar proves the server
        // kept it.
        assertTrue(signInAgain("123456"));
        assertEquals(avatar, App.user.getAvatar());
    }

    @Test
    public void feedbackShowsATakenPhotoOnceTheCameraIsAllowed() throws Exception {
        Screens.signIn("teacher", "123456");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.image).performClick();
        // Entry 1 is the camera, which asks for permission first because none was granted.
        choose(1);
        // No permission yet: asked for, then granted
        String[] asked = shadowOf(feedback).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        // An int array of the right length holds only zeros, which count as granted, so the screen
        // continues to the camera.
        feedback.onRequestPermissionsResult(shadowOf(feedback).getLastRequestedPermission().requestCode, asked, granted);

        ShadowActivity.IntentForResult camera = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        answerWithImage(feedback, camera);
        // The camera's answer starts the crop request; answering that returns the cropped image's
        // address.
        Uri cropped = answerWithImage(feedback, shadowOf(feedback).getNextStartedActivityForResult());
        SimpleDraweeView image = feedback.findViewById(R.id.image);
        assertNotNull(image.getController());
        // The controller's text must contain the cropped address, so the preview shows the crop
        // and not the raw photo.
        assertTrue(image.getController().toString(), image.getController().toString().contains(cropped.toString()));
    }

    @Test
    public void feedbackSendsTheMessageAndContact() {
        FeedbackActivity feedback = fromDrawer(R.id.nav_feedback, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.edit_message)).setText("点名很方便");
        ((EditText) feedback.findViewById(R.id.edit_contract)).setText("13800000000");
        // The submit button is found as the last child of the form's root view.
        ViewGroup form = (ViewGroup) ((ViewGroup) feedback.findViewById(android.R.id.content)).getChildAt(0);
        Button submit = (Button) form.getChildAt(form.getChildCount() - 1);
        assertEquals("提交", submit.getText().toString());
        submit.performClick();
        Screens.waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The stub records each feedback as user id, message and contact; this checks exactly one
        // was sent.
        assertEquals(List.of(List.of(App.user.getId(), "点名很方便", "13800000000")), Screens.server().feedbacks());
    }

    @Test
    public void changedPasswordIsTheOneToSignInWith() {
        ChangedActivity changed = changeForm("123456", "654321");
        // A successful change shows a dialog, and the new password is stored locally at that
        // point.
        Screens.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Storage.isPassword("654321"));
        // The negative button leaves the form for MainActivity and finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.waitFor(() -> true);
        assertEquals(MainActivity.class.getName(), shadowOf(changed).getNextStartedActivity().getComponent().getClassName());
        assertTrue(changed.isFinishing());

        // The stub now accepts only the new password.
        assertTrue(signInAgain("654321"));
    }

    @Test
    public void shortOrSameOrWrongPasswordsStayOnTheirFields() {
        // The count is taken first so the end of the test can show that none of the three refusals
        // made a request.
        int before = Screens.server().requests(UPDATE);
        // A 5-character new password is refused on the new-password field, and the current field
        // stays clear.
        ChangedActivity changed = changeForm("123456", "12345");
        EditText now = changed.findViewById(R.id.email);
        EditText next = changed.findViewById(R.id.password);
        assertEquals(changed.getString(R.string.error_field_required_confirm), next.getError().toString());
        assertEquals(null, now.getError());

        // A new password equal to the current one gets its own error on the same field.
        next.setText("123456");
        changed.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals(changed.getString(R.string.error_incorrect_password_same), next.getError().toString());

        // A current password different from the one signed in with is refused on the current
        // field, also without a request.
        now.setText("1234567");
        next.setText("7654321");
        changed.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals(changed.getString(R.string.error_field_password_error), now.getError().toString());
        // The stub's request count is read again only once pending work has run.
        Screens.settle();
        assertEquals(before, Screens.server().requests(UPDATE));
    }
}
