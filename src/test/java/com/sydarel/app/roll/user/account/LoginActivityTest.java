/*
 * Drives the sign-in screen through Robolectric against the stub server behind Screens. One test
 * signs in, follows the started intent into MainActivity, reads the drawer header and signs out
 * through the confirm dialog. The other test checks that a wrong password and an empty account
 * both keep the form open. Robolectric only records a started activity, so each test reads the
 * next started intent off the finishing screen and builds that activity itself.
 */
package com.sydarel.app.roll.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.sydarel.app.roll.App;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.Screens;
import com.sydarel.app.roll.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void signInShowsTheNicknameAndSignOutReturnsToTheForm() {
        LoginActivity login = Screens.signIn("teacher", "123456");
        // A successful sign-in finishes the form; the intent it started is read back next and must
        // target MainActivity.
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the password is kept for the password-change check, but never as itself
        assertFalse(PreferenceManager.getDefaultSharedPreferences(login).getAll().toString().contains("123456"));
        // setup() runs create, start and resume, so the drawer and its header view exist before
        // they are read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        TextView nickname = (TextView) nav.getHeaderView(0).findViewById(R.id.nickname);
        assertEquals("王老师", nickname.getText().toString());

        // sign-out from the drawer asks first; confirm sits in the negative slot
        nav.getMenu().performIdentifierAction(R.id.nav_sign_out, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Pressing the negative button is what signs out in this dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The always-true condition only gives pending work a turn before the signed-out state is
        // checked.
        Screens.waitFor(() -> true);
        assertNull(App.user);
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsStayOnTheForm() {
        // The stub refuses this pair, so the form must stay open and App.user must stay null.
        LoginActivity login = Screens.signIn("teacher", "wrong");
        assertFalse(login.isFinishing());
        assertNull(App.user);
        EditText password = (EditText) login.findViewById(R.id.password);
        // The refusal is shown as an error on the password field, not on the account field.
        assertEquals("账号或密码错误", password.getError().toString());

        // an empty account shows its error and sends nothing
        int sent = Screens.server().requests("/api/user/login");
        ((EditText) login.findViewById(R.id.account)).setText("");
        // A valid password next to the empty account means only the account check can stop the
        // request.
        password.setText("123456");
        login.findViewById(R.id.sign_in).performClick();
        // settle lets any request the click might have started run, so an unchanged count proves
        // that none was sent.
        Screens.settle();
        assertEquals(sent, Screens.server().requests("/api/user/login"));
        assertEquals(login.getString(R.string.error_field_required),
                ((EditText) login.findViewById(R.id.account)).getError().toString());
        // The new attempt clears the earlier password error, leaving the account field as the only
        // one with an error.
        assertNull(password.getError());
        assertFalse(login.isFinishing());
    }
}
