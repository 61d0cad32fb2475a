package com.jalrefen.eatsmart.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jalrefen.eatsmart.R;
import com.jalrefen.eatsmart.api.ApiClient;
import com.jalrefen.eatsmart.app.MyAndroidApp;
import com.jalrefen.eatsmart.fragment.FragForgotPassword;
import com.jalrefen.eatsmart.helpers.CommonUtils;
import com.jalrefen.eatsmart.helpers.PreferenceConnector;
import com.jalrefen.eatsmart.model.UserModel;

import java.util.ArrayList;

/**
 * Login page
 */
public class ActLoginSignup extends AppCompatActivity implements View.OnClickListener {

    private EditText edtEmail, edtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_signup);
        initViews();
    }

    private void initViews() {
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.txtForgotPasswordLink).setOnClickListener(this);
        setUpToolBar(null);
        setFonts();
    }

    private void setFonts() {
        edtEmail.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        edtPassword.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
    }

    public void setUpToolBar(Fragment fragment) {
        getSupportActionBar().setTitle(fragment instanceof FragForgotPassword ? R.string.forgot_password : R.string.login);
    }

    public void showMaintanenceDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.maintenance_message).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setUpToolBar(null);
    }

    @Override
    public void onClick(View view) {
        String mEmailEntered = edtEmail.getText().toString().trim();
        if (view.getId() == R.id.txtForgotPasswordLink) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new FragForgotPassword()).addToBackStack(null).commit();
        } else if (mEmailEntered.isEmpty()) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.require_email_error), this, 0);
        } else if (!CommonUtils.isEmailValid(mEmailEntered)) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.valid_email_error), this, 0);
        } else if (!CommonUtils.isConnectingToInternet(this)) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), this, 0);
        } else {
            ApiClient.getClient().loginApi("14", mEmailEntered, edtPassword.getText().toString()).enqueue(new ApiClient.ApiCallback<UserModel>(this) {
                @Override
                public void onSuccess(ArrayList<UserModel> data) {
                    PreferenceConnector.writeString(ActLoginSignup.this, "KEY_USER_ID", data.get(0).getUserId());
                    PreferenceConnector.writeString(ActLoginSignup.this, "KEY_REFER_CODE", data.get(0).getReferCode());
                    finish();
                }
            });
        }
    }
}
