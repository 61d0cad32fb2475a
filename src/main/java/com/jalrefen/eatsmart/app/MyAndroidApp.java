/*
 * Application that stores itself in a static field in onCreate, so CommonUtils.gettingString can
 * reach resources without a context; getInstance returns null before that.
 */
package com.jalrefen.eatsmart.app;

import android.app.Application;
import android.graphics.Typeface;

public class MyAndroidApp extends Application {

    private static MyAndroidApp mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static MyAndroidApp getInstance() {
        return mInstance;
    }

    public Typeface getRobotoRegularFont() {
        return Typeface.SANS_SERIF;
    }

    public Typeface getMediumFont() {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }
}
