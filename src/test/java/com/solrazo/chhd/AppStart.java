/*
 * Starts StubServer on the port named by the chhd.server system property and launches
 * WelcomeActivity under Robolectric. It then follows each activity the current screen starts,
 * building it from the started intent, until a screen starts nothing. It prints the class of that
 * last screen, draws its window into a bitmap and saves it as a PNG.
 */
package com.solrazo.chhd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.solrazo.chhd.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the stand-in server, then the app from its launcher activity, following
 * the screens it opens; prints the screen it reaches and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(URI.create(System.getProperty("chhd.server")).getPort());
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next;
        while (true) {
            // Two seconds of looper time lets delayed launches, such as a timed jump from the
            // splash screen, fire before the check; a screen that starts nothing within that
            // window ends the walk.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            System.out.println("screen " + activity.getClass().getSimpleName() + " opens " + next.getComponent().getClassName());
            // Building from the started intent hands its extras to the new screen, as a real
            // launch would.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("screen reached: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        // The native graphics mode set on the class makes drawing produce real pixels; the bitmap
        // takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
        server.stop();
    }
}
