package com.artfiltersai.apps.vpn;

import android.app.Application;

/** The application of both processes, created from the manifest. */
public class MainApplication extends Application {
    /** How many times this process has created the application. */
    public static int startCount;

    @Override
    public void onCreate() {
        super.onCreate();
        startCount++;
    }
}
