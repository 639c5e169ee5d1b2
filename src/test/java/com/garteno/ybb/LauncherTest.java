/*
 * Finds the activity the package manager would start for the app's package and builds it under
 * Robolectric with native graphics. It checks that the first screen's text holds the login,
 * phone-number and password labels. It then draws the window into a bitmap and writes it as a PNG
 * under target, so the screen can be looked at after the run.
 */
package com.garteno.ybb;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The program's start (README): the launcher activity of the manifest, as a phone opens it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest extends AppTest {

    @Test
    public void launcherShowsLoginScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.garteno.ybb");
        // The class comes from the launch intent, not from a name in the test, so the test follows
        // whichever activity the manifest marks as launcher; asSubclass throws if that class is
        // not an Activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // The condition is true at once, so this wait ends on its first check.
        waitFor(() -> true);
        String text = screenText(activity);
        System.out.println("== " + launch.getComponent().getShortClassName() + " shows ==\n" + text);
        assertTrue(text, text.contains("登录") && text.contains("手机号") && text.contains("密码"));

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which is only non-zero because setup()
        // ran the activity through to a drawn window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs keeps FileOutputStream from failing on a missing directory; its false result when
        // target already exists is ignored.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
