/*
 * Checks the start chain hop by hop. startMcWithFloatWindow must open McLauncherActivity, and that
 * activity must open MainActivity and finish. The built game activity must then be the one the
 * runtime reports.
 */
package com.selbezo.pesdk.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mojang.minecraftpe.MainActivity;
import com.selbezo.pesdk.launcher.impl.LauncherFuncImpl;
import com.selbezo.pesdk.mcfloat.McLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @Test
    public void floatWindowStartOpensLauncherActivityThatStartsTheGame() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new LauncherFuncImpl().startMcWithFloatWindow(caller);

        // Robolectric records started intents instead of launching them, so each hop is built from
        // the recorded intent.
        Intent opened = shadowOf(caller).getNextStartedActivity();
        assertEquals(McLauncherActivity.class.getName(), opened.getComponent().getClassName());

        McLauncherActivity launcher = Robolectric.buildActivity(McLauncherActivity.class, opened).setup().get();
        Intent game = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
        // Proves onCreate called finish after starting the game.
        assertTrue(launcher.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, game).setup().get();
        // Same instance, not merely same class: the runtime hands back this very activity.
        assertSame(main, LauncherManager.getInstance().getLauncherRuntime().getMcActivity());
    }
}
