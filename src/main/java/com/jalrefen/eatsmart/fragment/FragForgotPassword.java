/*
 * Lets a user ask for a password-reset email. A tap on the reset button validates the typed
 * address and checks connectivity. It then sends the address through the shared Retrofit client
 * and reports the outcome in a snackbar. The inflated view and the activity context are kept in
 * fields, guarded by mAlreadyLoaded, so a fragment returning from the back stack reuses its view
 * and skips re-binding. Call order matters: onCreateView must set rootView before
 * onActivityCreated calls initViews, which looks up children in it. The host is cast to
 * ActLoginSignup for the toolbar and the maintenance dialog.
 */
package com.jalrefen.eatsmart.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.jalrefen.eatsmart.CommonBean.JsonArrayResponse;
import com.jalrefen.eatsmart.R;
import com.jalrefen.eatsmart.activity.ActLoginSignup;
import com.jalrefen.eatsmart.api.ApiClient;
import com.jalrefen.eatsmart.app.MyAndroidApp;
import com.jalrefen.eatsmart.helpers.CommonUtils;
import com.jalrefen.eatsmart.helpers.MessageStatusCode;
import com.jalrefen.eatsmart.model.UserModel;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Forgot password for send reset password email
 */
public class FragForgotPassword extends Fragment implements View.OnClickListener {

    /**
     * Inflated once and reused when the view is recreated; initViews reads its children from here.
     */
    private View rootView;
    private Context mContext;
    private TextView txtForgotPassword;
    private EditText edtEmailResetPassword;
    private Button btnResetPassword;
    /**
     * Set on the first onActivityCreated so that view lookups, the click listener and fonts are
     * applied only once per fragment instance.
     */
    private boolean mAlreadyLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (rootView == null) {
            // Only inflated when no earlier view exists; on later calls the same view is returned,
            // keeping whatever was left in the email field.
            rootView = inflater.inflate(R.layout.frag_forgot_password, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();

        }
        // Toolbar setup runs on every activity creation, not only the first, so it is refreshed
        // each time the fragment is shown again.
        if (mContext != null) {
            ((ActLoginSignup) mContext).setUpToolBar(new FragForgotPassword());
        }
    }

    private void initViews() {

        txtForgotPassword = rootView.findViewById(R.id.txtForgotPassword);
        edtEmailResetPassword = rootView.findViewById(R.id.edtEmailResetPassword);
        btnResetPassword = rootView.findViewById(R.id.btnResetPassword);

        btnResetPassword.setOnClickListener(this);

        setFonts();
    }

    private void setFonts() {
        txtForgotPassword.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        edtEmailResetPassword.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        btnResetPassword.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnResetPassword:
                // call for reset password
                checkValidation();
                break;
        }

    }

    /**
     * Checks run in order: empty after trimming, then bad format, then connectivity, and the first
     * failure shows its message with type 0 and stops. For example, "  " fails the empty check,
     * "abc" fails the format check, and a valid address while offline gets the no-network message.
     */
    private void checkValidation() {
        String emailEntered = edtEmailResetPassword.getText().toString();

        if (emailEntered.trim().isEmpty()) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.require_email_error), mContext, 0);
        } else if (!CommonUtils.isEmailValid(emailEntered.trim())) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.valid_email_error), mContext, 0);
        } else if (CommonUtils.isConnectingToInternet(mContext)) {
            // The field is cleared as soon as the request is queued, so it is empty whatever the
            // reply turns out to be.
            callResetPasswordApi(emailEntered);
            edtEmailResetPassword.setText("");
        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, 0);
        }

    }

    private void callResetPasswordApi(String emailEntered) {

        // The loader shown here is dismissed at the start of both onResponse and onFailure.
        CommonUtils.showLoader(mContext);
        // calling reset password api

        ApiClient.getClient().forgotPasswordApi("14", emailEntered).enqueue(new Callback<JsonArrayResponse<UserModel>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<UserModel>> call, Response<JsonArrayResponse<UserModel>> response) {
                CommonUtils.dismissLoader();
                // With no parsed body, as Retrofit gives for a non-2xx reply, the loader is
                // already gone and nothing else is shown.
                if (response.body() == null)
                    return;
                Log.e("response ===== ", response.body().getRESULT());
                // A system-update value of "2" takes priority over the result: stored user details
                // are cleared and the maintenance dialog is shown.
                if (response.body().getSystemUpdate().equals("2")) {
                    CommonUtils.clearUserDetail(mContext);
                    ((ActLoginSignup) mContext).showMaintanenceDialog();
                } else {
                    // Only an HTTP 200 reply is reported. On it, a RESULT of YES in any letter
                    // case gives the success snackbar with type 1; anything else hands the server
                    // message to MessageStatusCode.
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            Log.e("response ===== ", new Gson().toJson(response.body().getData()));

                            CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.success_reset_password_message), mContext, 1);
                        } else {
                            MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArrayResponse<UserModel>> call, Throwable t) {
                // On a network or conversion failure the loader is dismissed and a generic error
                // is shown.
                CommonUtils.dismissLoader();
                CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.default_error), mContext, 0);
            }
        });
    }
}
