package com.jalrefen.eatsmart.helpers;

import android.content.Context;

import com.jalrefen.eatsmart.R;

public class MessageStatusCode {

    public static void showErrorMessageByStatusCode(String statusCode, Context context) {
        int message = R.string.default_error;
        if (statusCode.equals("101")) {
            message = R.string.email_not_registered;
        } else if (statusCode.equals("102")) {
            message = R.string.wrong_password;
        }
        CommonUtils.showSnackbarWithoutView(context.getString(message), context, 0);
    }
}
