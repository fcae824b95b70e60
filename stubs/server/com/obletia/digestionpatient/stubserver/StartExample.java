/*
 * The start, done the way the host does it (an example, not a test; `mvn -q -B test -Pstart` runs
 * it, a plain `mvn test` does not): the stand-in server runs and the app is pointed at it, the
 * launcher activity named by the manifest is started under Robolectric, the texts the screen
 * shows are printed and a screenshot is saved as target/start-screen.png.
 */
package com.obletia.digestionpatient.stubserver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.obletia.digestionpatient.net.RetrofitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        PatientServer server = PatientServer.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();

            View screen = activity.getWindow().getDecorView();
            int width = app.getResources().getDisplayMetrics().widthPixels;
            int height = app.getResources().getDisplayMetrics().heightPixels;
            screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, width, height);
            System.out.println("Started " + launcher.getName() + " (API at " + System.getProperty(RetrofitManager.BASE_URL_PROPERTY) + "); the screen shows:");
            printTexts(screen);

            Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            File file = new File("target/start-screen.png");
            try (OutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot (" + width + "x" + height + "): " + file.getAbsolutePath());
        } finally {
            server.shutdown();
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            System.out.println("  [pages] " + (((ViewPager) view).getCurrentItem() + 1) + " of " + ((ViewPager) view).getAdapter().getCount());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
