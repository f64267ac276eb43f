/*
 * Launches the game by logging the call and starting McLauncherActivity from the given activity;
 * other launcher behaviour comes from LauncherFuncDefault, and this override never throws
 * LauncherNotSupportException.
 */
package com.selbezo.pesdk.launcher.impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.selbezo.pesdk.launcher.LauncherFunc;
import com.selbezo.pesdk.launcher.exception.LauncherNotSupportException;
import com.selbezo.pesdk.mcfloat.McLauncherActivity;

/**
 * <li>类型： <代码>LauncherFuncImpl</>
 * <li>说明： 基本启动器功能
 *
 */
public class LauncherFuncImpl extends LauncherFuncDefault implements LauncherFunc {

    @Override
    public void startMcWithFloatWindow(Activity activity) throws LauncherNotSupportException {
        Log.d("Mc/Launcher", "startMcWithFloatWindow(011)");
        // 始终以悬浮窗方式启动PE.
        Intent intent = new Intent(activity, McLauncherActivity.class);
        activity.startActivity(intent);
    }

}
