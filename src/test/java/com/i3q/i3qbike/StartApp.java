package com.i3q.i3qbike;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.i3q.i3qbike.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start example (README): the host's part only. Starts the backend stand-in, launches
 * MainActivity as Android would (BaseApplication first), lets the main looper settle, prints what
 * the screen shows and saves a picture of the window to target/main-screen.png.
 * Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in at " + Harness.BACKEND.url());
        // Set before the activity is built, so the screen's first location result already sees
        // this position.
        Harness.setPosition(30.2741, 120.1551);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        // More than two markers means the user's position pin plus at least two station markers
        // have arrived.
        Harness.waitFor(() -> map.getMarkers().size() > 2);

        System.out.println("title: " + ((TextView) activity.findViewById(R.id.navi_title)).getText());
        System.out.println("map centre: " + map.getCameraPosition().target);
        for (Marker marker : map.getMarkers()) {
            // the first marker is the user's position pin, held at the screen centre
            if (!"Marker1".equals(marker.getId())) {
                System.out.println("station marker " + marker.getId() + " at " + marker.getPosition());
            }
        }
        System.out.println("scan button shown: " + (activity.findViewById(R.id.l_scan).getVisibility() == View.VISIBLE));
        System.out.println("lock button shown: " + (activity.findViewById(R.id.l_lock).getVisibility() == View.VISIBLE));

        View window = activity.getWindow().getDecorView();
        // The decor view has been laid out by setup(); createBitmap throws on a width or height of
        // zero.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality argument has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/main-screen.png");
    }
}
