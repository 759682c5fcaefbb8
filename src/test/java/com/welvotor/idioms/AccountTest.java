/*
 * Tests registration, login, logout and the forgotten-password link against the server started in
 * AppTestBase. Each helper builds a fresh activity, types into its fields, clears the recorded
 * toasts, and calls the submit handler directly. Afterwards, lastToast reports only that
 * submission's message. Checks that need a server reply wait with idleUntil. Input refused by
 * local checks is asserted at once, with no idling. The tests share one server, so the taken-name
 * case registers the same user name twice within a single test.
 */
package com.welvotor.idioms;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    /**
     * Returns the text of the most recent toast, read from the R.id.text view inside it, or null
     * if no toast appeared since the last reset. The idleUntil loops read null as "no reply yet".
     */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Builds a new register screen for each call, so no field values carry over from an earlier
     * call.
     */
    static ActivityRegister register(String email, String user, String pass, String confirm) {
        ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        type(register, R.id.email, email);
        type(register, R.id.username, user);
        type(register, R.id.password, pass);
        type(register, R.id.confirm_password, confirm);
        // The reset comes after typing and right before submitting, so a toast from an earlier
        // call can't satisfy the wait that follows.
        ShadowToast.reset();
        // The handler is called by its name as it stands, with null in place of the clicked view.
        register.regiser(null);
        return register;
    }

    static ActivityLogin login(String user, String pass) {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        type(login, R.id.username, user);
        type(login, R.id.password, pass);
        ShadowToast.reset();
        // The cast makes Java pick the login overload that takes a View when null is passed.
        login.login((android.view.View) null);
        return login;
    }

    @Test
    public void registeringANewUserOpensLoginAndATakenNameShowsTheServersMessage() throws Exception {
        // The first registration must succeed. It shows a toast and starts the login screen. The
        // second registration at the next step reuses the user name with a different email and
        // expects the server's duplicate message.
        ActivityRegister register = register("anna@example.org", "anna123", "secret1", "secret1");
        idleUntil(() -> lastToast() != null);
        assertEquals("Congratulation, please login with your account!", lastToast());
        assertEquals(ActivityLogin.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        register("other@example.org", "anna123", "secret2", "secret2");
        idleUntil(() -> lastToast() != null);
        assertEquals("This username or email is already registered!", lastToast());
    }

    @Test
    public void registerAndLoginRefuseShortFieldsAndUnequalPasswords() {
        // None of these calls idles. So each refusal (a short email, a 3-character user name, a
        // 3-character password, passwords that differ) must be raised synchronously, before any
        // request is sent. The misspelled messages are asserted exactly as shown.
        register("a@b", "anna123", "secret1", "secret1");
        assertEquals("Please enter a correct email!", lastToast());
        register("anna@example.org", "ann", "secret1", "secret1");
        assertEquals("Usename length must logger than 5!", lastToast());
        register("anna@example.org", "anna123", "sec", "sec");
        assertEquals("Password length must logger than 5!", lastToast());
        register("anna@example.org", "anna123", "secret1", "secret2");
        assertEquals("Your password not match!", lastToast());
        login("ann", "secret1");
        assertEquals("Usename length must logger than 5!", lastToast());
        login("anna123", "sec");
        assertEquals("Password length must logger than 5!", lastToast());
    }

    @Test
    public void loginLogoutAndAWrongPassword() throws Exception {
        // Waiting for the registration reply makes sure the account exists before the wrong and
        // right logins are tried.
        register("bob@example.org", "bob1234", "secret1", "secret1");
        idleUntil(() -> lastToast() != null);

        ActivityLogin wrong = login("bob1234", "wrong12");
        idleUntil(() -> lastToast() != null);
        assertEquals("login fail, please try other account!", lastToast());
        // A failed login keeps the login screen open, while the successful one below is awaited
        // through isFinishing.
        assertFalse(wrong.isFinishing());

        // The controller is kept so the favourites screen can be stopped while the user logs in
        // and then restarted.
        ActivityController<favoriteActivity> controller = Robolectric.buildActivity(favoriteActivity.class).setup();
        favoriteActivity favorites = controller.get();
        Button button = favorites.findViewById(R.id.btnLogin);
        assertEquals("Log In", button.getText().toString());
        button.performClick();
        assertEquals(ActivityLogin.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop();

        ActivityLogin right = login("bob1234", "secret1");
        idleUntil(right::isFinishing);
        // The label changes to "Log Out" only after this restart and resume, so the test expects
        // the screen to refresh the label on return, not during the login itself.
        controller.restart().resume();
        assertEquals("Log Out", button.getText().toString());

        // Logging out shows a toast and stores is_login as false. The read uses true as its
        // default, so it fails unless false was actually written. The label then returns to "Log
        // In" and the next click opens login again.
        button.performClick();
        assertEquals("You've just loged out, please login to sync liked idioms!", lastToast());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("com.welvotor.idioms", Context.MODE_PRIVATE)
                .getBoolean("is_login", true));
        assertEquals("Log In", button.getText().toString());
        button.performClick();
        assertEquals(ActivityLogin.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordOpensTheBrowserAtTheSettingsAddress() {
        // The link is the configured appserver host plus the password reset path. The second check
        // pins that configured host to the local machine the tests run against.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.forgotPassword(null);
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(System.getProperty("appserver.host") + "/apiv1/password/reset", browser.getData().toString());
        assertTrue(browser.getData().toString().startsWith("http://127.0.0.1:"));
    }
}
