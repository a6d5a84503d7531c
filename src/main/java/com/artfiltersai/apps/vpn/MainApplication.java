package com.artfiltersai.apps.vpn;

import android.app.Application;

import app.journal.ServiceLambda;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactHost;

/** The application of both processes, created from the manifest. */
public class MainApplication extends Application implements ReactApplication {
    /** How many times this process has created the application. */
    public static int startCount;

    @Override
    public void onCreate() {
        super.onCreate();
        startCount++;
    }

    /** The React host, made once a process by ServiceLambda 5 from the app's React packages. */
    @Override
    public ReactHost getReactHost() {
        return (ReactHost) new ServiceLambda(5, this).invoke();
    }
}
