/*
 * Static helpers shared by activities and API callbacks: snackbars on an Activity's content view,
 * email and network checks, one loader dialog, and preference shortcuts for the user's ID and
 * referral code.
 */
package com.jalrefen.eatsmart.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

import com.google.android.material.snackbar.Snackbar;
import com.jalrefen.eatsmart.app.MyAndroidApp;

public class CommonUtils {

    public static final float LetterSpacing = 0.05f;

    /**
     * Holds the dialog from the latest showLoader; dismissLoader throws on null unless showLoader
     * ran first.
     */
    private static ProgressDialog mLoader;

    // Type 0 is an error (red), 1 a success (green).
    public static void showSnackbarWithoutView(String message, Context context, int type) {
        // The context must be an Activity, because the snackbar is attached to its content frame;
        // any type other than 1 gives the error colour.
        Snackbar snackbar = Snackbar.make(((Activity) context).findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(type == 1 ? 0xFF2E7D32 : 0xFFC62828);
        snackbar.show();
    }

    public static boolean isEmailValid(String email) {
        // The whole string must match, so "abc@" is rejected.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isConnectingToInternet(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null, and therefore false.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showLoader(Context context) {
        mLoader = ProgressDialog.show(context, null, null);
    }

    public static void dismissLoader() {
        mLoader.dismiss();
    }

    public static void clearUserDetail(Context context) {
        PreferenceConnector.writeString(context, "KEY_USER_ID", "");
        PreferenceConnector.writeString(context, "KEY_REFER_CODE", "");
    }

    public static String gettingString(int resId) {
        return MyAndroidApp.getInstance().getString(resId);
    }

    public static String getReferCode(Context context) {
        return PreferenceConnector.readString(context, "KEY_REFER_CODE", "");
    }
}
