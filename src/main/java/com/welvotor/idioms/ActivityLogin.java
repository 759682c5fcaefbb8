/*
 * Login screen that reads a username and password, checks their lengths and the network, then
 * posts them to the server's login endpoint. On a true "auth" flag in the JSON reply it stores
 * "is_login" and "is_admin" through the helper and closes itself. Otherwise it clears "is_login"
 * and shows a toast. A link opens the registration screen, and forgotPassword sends the user to
 * the server's reset page in a browser.
 */
package com.welvotor.idioms;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welvotor.helper.TrungstormsixHelper;

public class ActivityLogin extends AppCompatActivity {

    /**
     * Filled in _initView, which onCreate calls, and read by login(View), so they are set before
     * any button can be clicked.
     */
    EditText edTextUsername, edTextPassword;
    TrungstormsixHelper helper;
    private View mContentView;
    private View mControlsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mControlsView = findViewById(R.id.fullscreen_content_controls);
        mContentView = findViewById(R.id.fullscreen_content);
        // Used for toasts, the connectivity check and the boolean preferences written after login.
        helper = new TrungstormsixHelper(this);

        _initView();
    }

    /**
     * Wires the "create" link to the registration screen with a slide animation and caches both
     * input fields.
     */
    private void _initView() {

        TextView create = (TextView) findViewById(R.id.create);
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ActivityLogin.this, ActivityRegister.class);
                startActivity(i);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        edTextUsername = (EditText) findViewById(R.id.username);
        edTextPassword = (EditText) findViewById(R.id.password);
    }


    /**
     * Click handler, since it takes a View; it validates locally so no request is sent for bad
     * input. Any length below 5 is rejected: "abcd" (4) shows the toast, while "abcde" (5) passes.
     */
    public void login(View v) {
        String user = edTextUsername.getText().toString();
        String pass = edTextPassword.getText().toString();
        Log.v("login_success", "user: " + user);

        if (user.length() < 5) {
            helper.toast("Usename length must logger than 5!");
            return;
        }
        if (pass.length() < 5) {
            helper.toast("Password length must logger than 5!");
            return;
        }

        this.login(user, pass);
    }

    /**
     * Sends nothing when the helper reports no connection.
     */
    private void login(String user, String pass) {
        if(!helper.isInternetConnected()) {
            helper.toast("Please check your internet connetion!");
            return;
        }
        // Posts the three form fields; the callback runs once the request finishes, and result is
        // null when no JSON object came back.
        Ion.with(this)
                .load(AppConfig.SEVER_HOST + "api/auth/login")
                .setBodyParameter("username", user)
                .setBodyParameter("password", pass)
                .setBodyParameter("remember", "true")
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // Both flags are saved before finish so the screen shown next can read
                        // them.
                        if(result != null && result.get("auth").getAsBoolean()) {
                            helper.setBooleanPref("is_login", true);
                            helper.setBooleanPref("is_admin", result.get("isAdmin").getAsBoolean());
                            Log.v("login_success", result.toString());
                            finish();
                        }else {
                            // Any failure, including a null result, clears the login flag.
                            helper.setBooleanPref("is_login", false);
                            helper.toast("login fail, please try other account!");
                            Log.v("login_false", AppConfig.SEVER_HOST + "api/auth/login");
                        }
                    }
                });
    }

    /**
     * Opens the reset page with ACTION_VIEW, so it is handled outside the app.
     */
    public void forgotPassword(View v){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.SEVER_HOST + "password/reset"));
        startActivity(browserIntent);
    }
}
