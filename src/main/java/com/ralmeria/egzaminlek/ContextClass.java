package com.ralmeria.egzaminlek;

import android.app.Application;
import android.content.Context;

/**
 * The Application: keeps its context for classes that have none of their own (RetrofitHelper).
 */
public class ContextClass extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}
