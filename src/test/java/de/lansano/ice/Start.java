package de.lansano.ice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import de.lansano.ice.gui.activities.SubMainActivity;

/**
 * Starts the app the way a device would, with Robolectric as the host: a connected Wi-Fi network,
 * the update setting pointed at -Dserver, SubMainActivity started with the extra "liga" from
 * -Dliga; then saves a screenshot of each tab under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "de-w400dp-h700dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        String liga = System.getProperty("liga", "OLD_0");
        Device.network(true);
        // Without -Dserver the update goes to port 8765 on loopback.
        Device.updateServer(System.getProperty("server", "http://127.0.0.1:8765/"));

        SubMainActivity activity = Fixture.start(liga, null).get();
        View progress = activity.findViewById(R.id.proUpdate);
        // The result is not checked: if no server answers, screenshots are still taken after ten
        // seconds. The extra half second lets the reloaded tabs draw.
        Device.idleUntil(() -> progress.getVisibility() == View.GONE);
        Device.idleFor(500);

        ViewPager pager = (ViewPager) activity.findViewById(R.id.ice_pager);
        View screen = activity.getWindow().getDecorView();
        for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
            // Without smooth scrolling, so the page is in place when it is drawn.
            pager.setCurrentItem(tab, false);
            Device.idleFor(500);
            // The decor view's size: 400 x 700 dp at xhdpi, 2 px per dp, gives 800 x 1400 px.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // Relative to the working directory; target/ must exist, or the stream cannot be
            // opened.
            File file = new File("target/" + liga + "-tab" + tab + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath());
        }
    }
}
