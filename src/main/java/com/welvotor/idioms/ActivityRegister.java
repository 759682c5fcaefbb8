/*
 * Registration screen that validates email, username and matching passwords, then posts them to
 * the server's create-user endpoint. A reply with a true "result" field shows a toast and opens
 * the login screen. Otherwise the server's "message" text is shown. Each check that fails shows a
 * toast and stops the flow before any request.
 */
package com.welvotor.idioms;

import android.app.ProgressDialog;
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

public class ActivityRegister extends AppCompatActivity {
    /**
     * Filled in onCreate and read by regiser when the register button is clicked.
     */
    EditText edTextUsername, edTextPassword, edTextConfirmPassword, edTextEmail;
    TrungstormsixHelper helper;
    private View mContentView;
    private View mControlsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        helper = new TrungstormsixHelper(this);

        mControlsView = findViewById(R.id.fullscreen_content_controls);
        mContentView = findViewById(R.id.fullscreen_content);

        // Starts a new login screen instead of finishing this one, so this screen stays below it
        // on the back stack.
        TextView login = (TextView) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ActivityRegister.this, ActivityLogin.class);
                startActivity(i);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        edTextUsername = (EditText) findViewById(R.id.username);
        edTextPassword = (EditText) findViewById(R.id.password);
        edTextConfirmPassword = (EditText) findViewById(R.id.confirm_password);
        edTextEmail = (EditText) findViewById(R.id.email);
    }


    public void regiser(View v) {
        String user = edTextUsername.getText().toString();
        String pass = edTextPassword.getText().toString();
        String confirmPass = edTextConfirmPassword.getText().toString();
        String email = edTextEmail.getText().toString();
        Log.v("login_success", "user: " + user);
        if (email.length() < 6) {
            helper.toast("Please enter a correct email!");
            return;
        }
        if (user.length() < 5) {
            helper.toast("Usename length must logger than 5!");
            return;
        }
        if (pass.length() < 5) {
            helper.toast("Password length must logger than 5!");
            return;
        }

        // Exact, case-sensitive comparison: "Secret1" and "secret1" do not match.
        if (!pass.equals(confirmPass)) {
            helper.toast("Your password not match!");
            return;
        }
        this.createUser(email, user, pass);
    }

    /**
     * Checks the connection first; Ion then shows a progress dialog while the request runs.
     */
    private void createUser(String email, String user, String pass) {

        if (!helper.isInternetConnected()) {
            helper.toast("Please check your internet connetion!");
            return;
        }
        Log.v("create_register", AppConfig.SEVER_HOST + "api/auth/create-user");
        Ion.with(this)
                .load(AppConfig.SEVER_HOST + "api/auth/create-user")
                .progressDialog(new ProgressDialog(this))
                .setBodyParameter("email", email)
                .setBodyParameter("username", user)
                .setBodyParameter("password", pass)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // no response body, e.g. on a network error
                        if (result == null) {
                            helper.toast("Please check your internet connetion!");
                            return;
                        }
                        // Success opens the login screen but leaves this activity open.
                        if (result.get("result").getAsBoolean()) {
                            helper.toast("Congratulation, please login with your account!");
                            Log.v("create_success", result.toString());
                            Intent i = new Intent(ActivityRegister.this, ActivityLogin.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

                        } else {
                            // The server's message is shown and logged as it arrives.
                            helper.toast(result.get("message").getAsString());
                            Log.v("create_false", result.get("message").getAsString());
                        }
                    }
                });
    }

    /**
     * Opens the same reset page as the login screen.
     */
    public void forgotPassword(View v) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.SEVER_HOST + "password/reset"));
        startActivity(browserIntent);
    }
}
