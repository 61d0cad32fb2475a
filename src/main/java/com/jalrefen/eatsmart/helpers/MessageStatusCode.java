/*
 * Maps the server's message code to text: "101" means email not registered, "102" wrong password,
 * and any other value the default error.
 */
package com.jalrefen.eatsmart.helpers;

import android.content.Context;

import com.jalrefen.eatsmart.R;

public class MessageStatusCode {

    public static void showErrorMessageByStatusCode(String statusCode, Context context) {
        int message = statusCode.equals("101") ? R.string.email_not_registered
                : statusCode.equals("102") ? R.string.wrong_password : R.string.default_error;
        CommonUtils.showSnackbarWithoutView(context.getString(message), context, 0);
    }
}
