package in.taltenia.familyapp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import in.taltenia.familyapp.backend.BackendServer;
import in.taltenia.familyapp.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here: the back-end stand-in on loopback, the app's
 * "api_url" setting pointed at it, then the launcher activity the manifest names; writes a picture
 * of the first screen to target/app-start.png. Not named *Test, so test runs skip it; run it with
 * mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The back end serves its seed data.
        BackendServer backend = new BackendServer(BackendServer.SEED);
        String url = backend.start();
        // commit writes synchronously, so the setting is stored before the activity reads it;
        // apply might not have finished.
        context.getSharedPreferences(Constants.SETTINGS_FILE_NAME, Constants.MODE_PRIVATE).edit()
                .putString("api_url", url).commit();
        try {
            // Null if the manifest names no launcher activity, which would fail on the next line.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // Runs work the activity posted during start-up, so the picture shows the settled
            // first screen.
            shadowOf(getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            // The qualifiers set 360×640 dp at xhdpi, 2 px per dp, about 720×1280 px; createBitmap
            // throws if the view has zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Relative to the working directory; under Maven that is the module root, where target
            // already exists.
            File picture = new File("target/app-start.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Back end stand-in at " + url + "; first screen "
                    + activity.getClass().getSimpleName() + "; picture " + picture.getAbsolutePath());
        } finally {
            // Stops the back end even when start-up or the picture fails.
            backend.stop();
        }
    }
}
