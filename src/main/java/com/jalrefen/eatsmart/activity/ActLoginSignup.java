/*
 * Login page. The button validates the trimmed email, calls loginApi and, on success, stores the
 * first user's ID and referral code in preferences and finishes. The link swaps FragForgotPassword
 * into R.id.container on the back stack, and the toolbar title follows which of the two is shown.
 */
package com.jalrefen.eatsmart.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jalrefen.eatsmart.R;
import com.jalrefen.eatsmart.api.ApiClient;
import com.jalrefen.eatsmart.fragment.FragForgotPassword;
import com.jalrefen.eatsmart.helpers.CommonUtils;
import com.jalrefen.eatsmart.helpers.PreferenceConnector;

/**
 * Login page
 */
public class ActLoginSignup extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_signup);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.txtForgotPasswordLink).setOnClickListener(view -> getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new FragForgotPassword()).addToBackStack(null).commit());
        setUpToolBar(null);
    }

    public void setUpToolBar(Fragment fragment) {
        // Any fragment other than FragForgotPassword, null included, gives the login title.
        getSupportActionBar().setTitle(fragment instanceof FragForgotPassword ? R.string.forgot_password : R.string.login);
    }

    public void showMaintanenceDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.maintenance_message).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After Back pops the forgot-password fragment, the login title comes back.
        setUpToolBar(null);
    }

    @Override
    public void onClick(View view) {
        String emailEntered = ((EditText) findViewById(R.id.edtEmail)).getText().toString().trim();
        // Checks run in order and the first failure wins: " " trims to empty and gives
        // require_email_error, "abc@" gives valid_email_error, a valid address while offline gives
        // no_network_error, and otherwise the result is 0.
        int error = emailEntered.isEmpty() ? R.string.require_email_error : !CommonUtils.isEmailValid(emailEntered)
                ? R.string.valid_email_error : CommonUtils.isConnectingToInternet(this) ? 0 : R.string.no_network_error;
        if (error != 0) {
            CommonUtils.showSnackbarWithoutView(getString(error), this, 0);
        } else {
            // The password is sent untrimmed and unchecked.
            ApiClient.getClient().loginApi("14", emailEntered, ((EditText) findViewById(R.id.edtPassword)).getText().toString()).enqueue(ApiClient.callback(this, users -> {
                PreferenceConnector.writeString(this, "KEY_USER_ID", users.get(0).getUserId());
                PreferenceConnector.writeString(this, "KEY_REFER_CODE", users.get(0).getReferCode());
                finish();
            }));
        }
    }
}
