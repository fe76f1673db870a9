/*
 * Reads a username and password, requires both to be non-empty, and sends them with the device's
 * ANDROID_ID to the server's /login endpoint through WSValidatorFirstLogin. Only when the server
 * accepts does saveUser create or update the local User record and put it in the static
 * JaldelioSalesApp.user; MainActivity then opens and this screen finishes. The injected
 * controllers must be set before any click reaches saveUser. Both failure callbacks only show a
 * long toast, so the screen and the stored user stay as they were.
 */
package com.jaldelio.workcorpsales.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.controller.communication.WSValidatorFirstLogin;
import com.jaldelio.workcorpsales.controller.controllers.ParameterController;
import com.jaldelio.workcorpsales.controller.controllers.PersonController;
import com.jaldelio.workcorpsales.controller.controllers.UserController;
import com.jaldelio.workcorpsales.model.modelclasses.Person;
import com.jaldelio.workcorpsales.model.modelclasses.User;
import com.jaldelio.workcorpsales.utils.HotUtils;

import javax.inject.Inject;

/**
 * The launcher: logs the seller in on the company server with the device id as IMEI, keeps the
 * user on the device and opens the main screen.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Set by the database component in onCreate and null before that call.
     */
    @Inject
    ParameterController mParameterController;

    @Inject
    UserController mUserController;

    @Inject
    PersonController mPersonController;

    public EditText editTextUsername;
    public EditText editTextPassword;
    public Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ((JaldelioSalesApp) getApplication()).getDatabaseComponent().inject(this);

        editTextUsername = (EditText) findViewById(R.id.editTextLoginUsername);
        editTextPassword = (EditText) findViewById(R.id.editTextLoginPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The username is trimmed, so input of only spaces fails the check below, while
                // the password is kept exactly as typed, spaces included.
                final String username = editTextUsername.getText().toString().trim();
                final String password = editTextPassword.getText().toString();
                // Each failed check marks its field and returns before any network call; the
                // username is checked first, so one click shows at most one error.
                if (HotUtils.isNullOrEmpty(username)) {
                    editTextUsername.setError(getString(R.string.validationLoginUsername));
                    return;
                }
                if (HotUtils.isNullOrEmpty(password)) {
                    editTextPassword.setError(getString(R.string.validationLoginPassword));
                    return;
                }
                // ANDROID_ID serves as the IMEI here: a first login stores it, while a known user
                // keeps the IMEI saved earlier.
                final String imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                new WSValidatorFirstLogin(username, password, imei, JaldelioSalesApp.baseUrl + "/login").doLogin(
                        response -> {
                            // Saving happens only after the server accepts, and finish removes the
                            // login screen so back does not return to it.
                            saveUser(username, password, imei);
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                        },
                        error -> HotUtils.showLongToast(LoginActivity.this, error),
                        error -> HotUtils.showLongToast(LoginActivity.this, error));
            }
        });
    }

    /**
     * Stores a new user with an empty person, or the new password of a known one, and makes it
     * the session's user.
     */
    void saveUser(String username, String password, String imei) {
        // The lookup by username picks the path: a first login creates the record, and a repeat
        // login keeps the stored record and its IMEI and changes only the password.
        User user = mUserController.queryByUsername(username);
        if (user == null) {
            user = new User();
            user.setUsername(username);
            user.setPassword(password);
            user.setInsecurePassword(password);
            user.setImei(imei);
            mUserController.saveUserPerson(user, new Person());
        } else {
            mUserController.overridePassword(username, password);
            // MainActivity's server calls read this value through getInsecurePassword, so it is
            // set on both paths.
            user.setInsecurePassword(password);
        }
        // This static user is the session: MainActivity reads its username, password and IMEI for
        // every request and sets it to null on logout.
        JaldelioSalesApp.user = user;
    }
}
