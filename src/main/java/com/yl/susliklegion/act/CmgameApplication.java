/*
 * Loads the native library named megjb when the application starts.
 */
package com.yl.susliklegion.act;

import android.app.Application;

public class CmgameApplication extends Application
{
    @Override
    public void onCreate()
    {
        System.loadLibrary("megjb");
    }
}
