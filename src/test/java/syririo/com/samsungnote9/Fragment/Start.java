/*
 * Resets the app's static state, launches it from its launcher intent and waits for posted work.
 * It then prints the subscribed messaging topics, the title, every tab (marking the selected one)
 * and the fragment in the container, plus its dataS entries when it is a RecyleViewFragment.
 * Finally it draws the decor view into target/start.png.
 */
package syririo.com.samsungnote9.Fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import syririo.com.samsungnote9.R;
import syririo.com.samsungnote9.Sample;

/**
 * The start: runs the app from its launcher with the sample data of stubs/, prints what the
 * screen shows and writes target/start.png. Not part of the test run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // Reset comes first so that the sample server is up and the printed topics come only from
        // this launch.
        Sample.reset();
        Activity activity = Sample.launch();
        // This is more idling on top of launch's own settle, so late answers and image loads land
        // before the screen is read.
        Sample.settle();
        System.out.println("topics:  " + FirebaseMessaging.getInstance().topics);
        System.out.println("title:   " + activity.getTitle());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab:     " + tabs.getTabAt(i).getText() + (tabs.getTabAt(i).isSelected() ? " (selected)" : ""));
        }
        android.app.Fragment shown = activity.getFragmentManager().findFragmentById(R.id.fargment);
        System.out.println("screen:  " + shown.getClass().getSimpleName());
        if (shown instanceof RecyleViewFragment) {
            for (String image : ((RecyleViewFragment) shown).dataS) {
                System.out.println("image:   " + image);
            }
        }
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and createBitmap throws if either side
        // is zero.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The stream closes even if compress throws, but the target folder must already exist.
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("picture: target/start.png");
    }
}
