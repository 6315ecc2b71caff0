/*
 * Runs the app's start path under Robolectric with native graphics and a paused looper. It
 * optionally stores a host from the host system property, builds StartActivity, and idles the main
 * looper until another activity is started or 20 seconds pass. It then builds that intent as
 * MainActivity, idles another 5 seconds and prints where it ended up. Finally the window is laid
 * out at a fixed size and drawn to a PNG.
 */
package com.socket.scshd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.socket.scshd.model.Host;
import com.socket.scshd.service.SCSLocalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does: StartActivity, through the splash to MainActivity. With
 * -Dhost=IP:PORT[:PASSWORD] that host is stored first. Prints the screen it reached and saves a
 * picture of it as target/start.png. Run: mvn -q test -Dtest=AppStart -Dhost=127.0.0.1:6178:888888
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {

    @Test
    public void start() throws Exception {
        String address = System.getProperty("host");
        if (address != null && address.length() > 0) {
            // Example: a value with three colon-separated parts gives IP, port and password; with
            // two parts the password is empty.
            String[] parts = address.split(":");
            Host host = new Host();
            host.setHostName("主机");
            host.setIp(parts[0]);
            host.setIpPort(Integer.parseInt(parts[1]));
            host.setDomain("");
            host.setPassword(parts.length > 2 ? parts[2] : "");
            SCSLocalService.getInstance(RuntimeEnvironment.getApplication()).addHost(host);
        }
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = null;
        // With a paused looper nothing posted runs until idle is called, so this loop drives the
        // looper and sleeps to let the splash's threads progress.
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(start).getNextStartedActivity();
            Thread.sleep(50);
        }
        // Any started intent is built as MainActivity; if nothing was started, StartActivity
        // itself is the screen captured.
        Activity screen = next == null ? start : Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A fixed settling time lets the screen finish its posted work before it is inspected and
        // drawn.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // When the screen has no such layout, only its name is printed.
        LinearLayout lamps = (LinearLayout) screen.findViewById(R.id.ll_host_connection_lamp);
        System.out.println("reached screen: " + screen.getClass().getSimpleName()
                + (lamps == null ? "" : ", host lamps: " + lamps.getChildCount()));
        View root = screen.getWindow().getDecorView();
        // Measure and layout are done by hand at 1280 by 800, since the window is drawn to a
        // bitmap of that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
        Bitmap bitmap = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("user.dir"), "target/start.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("picture: " + png);
    }
}
