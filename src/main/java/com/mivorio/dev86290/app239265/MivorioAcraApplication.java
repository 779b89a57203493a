package com.mivorio.dev86290.app239265;

import android.app.Application;
import android.content.Context;

/**
 * The application. It keeps itself for the code that has no Context of its own, and names the
 * app's screens for the navigation menu.
 */
public class MivorioAcraApplication extends Application implements ClassNameProvider {
    private static MivorioAcraApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MivorioAcraApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public String[] getClassNamesArray(Context context) {
        return context.getResources().getStringArray(R.array.screen_classes);
    }
}
