/*
 * Runs one JUnit test under Robolectric from a plain main method, so a screen can be opened and
 * inspected with no device. The test registers a binder for each manifest service, then builds the
 * chosen screen. It drains the main looper for a while, prints visible texts depth-first and
 * renders the window into an image file.
 */
package com.melmerix.tools;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmerix.tools.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start outside the tests: runs in Robolectric, its Android host, launches HomeActivity
 * or the screen that answers the route given as -Droute=tools://..., prints the texts that the
 * screen shows and saves a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * The exit status is 0 only when the run had no failures, so a script can test it; each
     * failure's stack trace is printed first.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * As the Android host does, a bound service is created and its binder handed to the screen.
     */
    private static void serveBindings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each service in the manifest is built, created and bound once, and its binder is
        // registered so that a later bindService for that intent is answered with it.
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            Class<? extends Service> type = Class.forName(info.name).asSubclass(Service.class);
            Intent intent = new Intent(app, type);
            IBinder binder = Robolectric.buildService(type).create().get().onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), binder);
        }
    }

    @Test
    public void start() throws Exception {
        serveBindings();
        // An empty property keeps the explicit HomeActivity intent. Otherwise the route must
        // resolve through an ACTION_VIEW intent filter, and the resolved class is built with that
        // view intent so the screen can read the route from its data.
        String route = System.getProperty("route", "");
        Class<? extends Activity> screen = HomeActivity.class;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (!route.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(route));
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                // Fails the run at once with the route in the message, rather than opening the
                // home screen instead.
                throw new IllegalArgumentException("no screen answers " + route);
            }
            screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Time for work off the main thread, such as a search of the network, to answer.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getSimpleName());
        printTexts(root);

        // The size is the decor view's layout from setup; the native graphics mode on the class
        // lets draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // target is relative to the working directory and must already exist, since
        // FileOutputStream does not create folders. The file is named after the screen, e.g.
        // target/HomeActivity.png, and is overwritten on each run.
        File png = new File("target", screen.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden or gone view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels print; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
