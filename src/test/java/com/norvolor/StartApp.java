package com.norvolor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README's start command, not a test of the default run): the app as a device starts it
 * against the local server; prints the first screen's texts once it has loaded and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.begin();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The home tab has loaded once it shows the newest story GET features answers with.
        String newest = TestSupport.server("GET", "features", null).getJSONObject("data")
                .getJSONArray("new").getJSONObject(0).getString("title");
        // Waits up to ten seconds of wall-clock time until that title is shown, so the printed
        // texts and the picture are of the loaded screen rather than the first empty layout.
        TestSupport.idleUntil(() -> TestSupport.findShownText(root, newest) != null);
        System.out.println(TestSupport.shownText(root));

        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw()
        // paint real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, because FileOutputStream does not create
        // directories.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
