/*
 * Application subclass that builds a DBAdapter at startup, before any screen uses it.
 */
package com.raldelix.application;

import android.app.Application;

import com.raldelix.database.DBAdapter;

public class WeightApp extends Application
{
    DBAdapter dbAdapter;

    @Override
    public void onCreate()
    {
        super.onCreate();
        dbAdapter = new DBAdapter(WeightApp.this);
    }
}
