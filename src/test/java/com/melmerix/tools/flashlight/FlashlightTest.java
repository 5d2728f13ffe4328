/*
 * Drives the flashlight module's screens under Robolectric against a shadowed camera manager,
 * whose camera "0" holds the torch state. Each test reads the torch through that shadow, clicks
 * views, drains the main looper and waits for timed work through Await or real sleeps. It checks
 * the splash countdown, tab labels, torch toggles, strobe and SOS timing, screen-light pages and
 * camera refusal. Where both screens offer a control, it checks both FlashLightActivity and the
 * tabbed LightActivity.
 */
package com.melmerix.tools.flashlight;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melmerix.tools.Await;
import com.melmerix.tools.PermissionDialog;
import com.melmerix.tools.flashlight.ui.ColorsMoveActivity;
import com.melmerix.tools.flashlight.ui.ColorsScreenActivity;
import com.melmerix.tools.flashlight.ui.FlashLightActivity;
import com.melmerix.tools.flashlight.ui.LightActivity;
import com.melmerix.tools.flashlight.ui.SplashLightActivity;
import com.melmerix.tools.flashlight.ui.WhiteScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowViewGroup;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlashlightTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowCameraManager camera;

    /**
     * Every test starts with camera "0" present, its torch known to be off and CAMERA granted, so
     * screens can reach the torch without a prompt.
     */
    @Before
    public void addCamera() throws Exception {
        CameraManager manager = app.getSystemService(CameraManager.class);
        camera = shadowOf(manager);
        camera.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        manager.setTorchMode("0", false);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * Reads the torch state the screens last set through the shadowed manager.
     */
    private boolean torch() {
        return camera.getTorchMode("0");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling after the click runs handlers the click posted, so the next assertion sees their
     * effect.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Tab indices follow the tab order: 0 is the torch, 1 screen light, 2 the more page with flash
     * and SOS toggles.
     */
    private LightActivity lightOnTab(int tab) {
        LightActivity activity = Robolectric.buildActivity(LightActivity.class).setup().get();
        ((FragmentTabHost) activity.findViewById(R.id.tabhost)).setCurrentTab(tab);
        idle();
        return activity;
    }

    /**
     * Samples the torch for 300 ms and sees it off all along.
     */
    private void staysOff() throws InterruptedException {
        // 30 samples 10 ms apart cover about 300 ms, long enough to catch a strobe or SOS step
        // still running.
        for (int i = 0; i < 30; i++) {
            assertFalse(torch());
            Thread.sleep(10);
        }
    }

    @Test
    public void splashCountsDownThenOpensTheTabs() throws InterruptedException {
        // The route must resolve to the splash screen, the same way HomeActivity's tiles open
        // tools.
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("tools://flashlight"));
        assertEquals(SplashLightActivity.class.getName(),
                app.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        SplashLightActivity splash = Robolectric.buildActivity(SplashLightActivity.class, route).setup().get();
        TextView label = splash.findViewById(R.id.tv_time_down);
        // The countdown starts at 2 and back is ignored while it runs.
        assertEquals("点击跳过( 2 )", label.getText().toString());
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        Await.until(() -> "点击跳过( 1 )".equals(label.getText().toString()));
        // peek leaves the intent queued, unlike getNextStartedActivity, so the next wait can still
        // see it when it arrives.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        Await.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(LightActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        SplashLightActivity tapped = Robolectric.buildActivity(SplashLightActivity.class, route).setup().get();
        // A tap on the countdown label skips the wait and opens the tabs at once.
        click(tapped, R.id.tv_time_down);
        assertEquals(LightActivity.class.getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());

        // Pausing and resuming must not leave a second countdown: after the first start is
        // consumed, a further 1.5 s brings no other.
        SplashLightActivity covered = Robolectric.buildActivity(SplashLightActivity.class, route).setup().pause().resume().get();
        Await.until(() -> shadowOf(covered).getNextStartedActivity() != null);
        Thread.sleep(1500);
        idle();
        assertNull(shadowOf(covered).getNextStartedActivity());
    }

    /**
     * Lets TabHost run as on a device: Robolectric's own shadows keep tabs out of the TabWidget.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Test
    @Config(shadows = {RealTabHost.class, RealTabSpec.class})
    public void currentTabLabelTakesTheSelectedColour() {
        LightActivity activity = lightOnTab(0);
        FragmentTabHost tabs = activity.findViewById(R.id.tabhost);
        List<String> titles = Arrays.asList("手电筒", "屏幕光", "更多");
        int selected = app.getResources().getColor(R.color.tab_light_text_color_selected);
        int normal = app.getResources().getColor(R.color.tab_light_text_color);
        // Checks two positions, first and last, so a label left coloured by the previous selection
        // would fail.
        for (int current : new int[]{0, 2}) {
            tabs.setCurrentTab(current);
            idle();
            assertEquals(3, tabs.getTabWidget().getChildCount());
            for (int i = 0; i < 3; i++) {
                TextView title = tabs.getTabWidget().getChildAt(i).findViewById(R.id.tv_title);
                assertEquals(titles.get(i), title.getText().toString());
                // Only the current tab's title takes the selected colour; the other two keep the
                // normal one.
                assertEquals(i == current ? selected : normal, title.getCurrentTextColor());
            }
        }
    }

    @Test
    public void torchTogglesSwitchCameraZero() {
        // Built while the camera exists, so the failure happens when the toggle is clicked, not
        // during setup.
        FlashLightActivity failing = Robolectric.buildActivity(FlashLightActivity.class).setup().get();
        camera.removeCamera("0");
        click(failing, R.id.btn_toogle);
        // The toggle springs back to unchecked and an error dialog is shown.
        assertFalse(((ToggleButton) failing.findViewById(R.id.btn_toogle)).isChecked());
        assertEquals("打开手电筒异常", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Restores the camera for the rest of the test.
        camera.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());

        for (Activity activity : new Activity[]{lightOnTab(0),
                Robolectric.buildActivity(FlashLightActivity.class).setup().get()}) {
            click(activity, R.id.btn_toogle);
            assertTrue(torch());
            click(activity, R.id.btn_toogle);
            assertFalse(torch());
        }
    }

    /**
     * Sees the torch go on and off at least twice, then turns the mode off and sees it stay off.
     */
    private void assertStrobes(Activity activity, int toggle) throws InterruptedException {
        click(activity, toggle);
        for (int i = 0; i < 2; i++) {
            // Each wait has Await's 10 s limit, so a strobe that stops turning the torch on fails
            // here.
            Await.until(this::torch);
            Await.until(() -> !torch());
        }
        click(activity, toggle);
        staysOff();
    }

    @Test
    public void flashModeStrobesUntilTurnedOffOrLeft() throws Exception {
        // A controller is kept so the screen can be paused, stopped and destroyed later in the
        // test.
        ActivityController<FlashLightActivity> flash = Robolectric.buildActivity(FlashLightActivity.class).setup();
        assertStrobes(flash.get(), R.id.btn_toogle_flash_light);
        // Strobe turned on again and the screen destroyed: leaving must stop it too.
        click(flash.get(), R.id.btn_toogle_flash_light);
        flash.pause().stop().destroy();
        staysOff();
        ActivityController<LightActivity> controller = Robolectric.buildActivity(LightActivity.class).setup();
        ((FragmentTabHost) controller.get().findViewById(R.id.tabhost)).setCurrentTab(2);
        idle();
        assertStrobes(controller.get(), R.id.toogle_flash);

        // With flash and SOS both on, pausing and stopping must stop the torch and uncheck both
        // toggles.
        click(controller.get(), R.id.toogle_flash);
        click(controller.get(), R.id.toogle_sos);
        controller.pause().stop();
        staysOff();
        assertFalse(((android.widget.ToggleButton) controller.get().findViewById(R.id.toogle_flash)).isChecked());
        assertFalse(((android.widget.ToggleButton) controller.get().findViewById(R.id.toogle_sos)).isChecked());
    }

    /**
     * Switched off and on again within the first flash, the pattern starts afresh: on for 500 ms,
     * then off for 200 ms, then on again.
     */
    private void assertSos(Activity activity, int toggle) throws InterruptedException {
        // The 200 ms sleep falls inside the first 500 ms flash, and the off-on restart must begin
        // a new pattern. If the old one kept running, the torch would go off about 300 ms after
        // coming on, and the check for more than 350 ms would fail.
        click(activity, toggle);
        Await.until(this::torch);
        Thread.sleep(200);
        click(activity, toggle);
        click(activity, toggle);
        Await.until(this::torch);
        long on = System.currentTimeMillis();
        Await.until(() -> !torch());
        long off = System.currentTimeMillis();
        // 350 ms against the nominal 500 ms leaves room for the 10 ms polling and scheduling
        // delays.
        assertTrue(off - on > 350);
        Await.until(this::torch);
        long again = System.currentTimeMillis() - off;
        // The window of 50–450 ms around the nominal 200 ms gap has the same slack.
        assertTrue(again > 50 && again < 450);
        click(activity, toggle);
        // Turning SOS off takes effect within the click's idle, with no waiting.
        assertFalse(torch());
    }

    @Test
    public void sosFlashesThePattern() throws InterruptedException {
        assertSos(Robolectric.buildActivity(FlashLightActivity.class).setup().get(), R.id.btn_toogle_sos);
        assertSos(lightOnTab(2), R.id.toogle_sos);
    }

    @Test
    public void screenLightOpensTheWhiteScreen() {
        LightActivity activity = lightOnTab(1);
        // Selecting the screen-light tab opens the white screen within 100 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(WhiteScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        FragmentTabHost tabs = activity.findViewById(R.id.tabhost);
        tabs.setCurrentTab(0);
        // Switching away and back does not open it again within 200 ms; only the image click does.
        tabs.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(activity, R.id.iv_screen_light);
        assertEquals(WhiteScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        FlashLightActivity flash = Robolectric.buildActivity(FlashLightActivity.class).setup().get();
        // With the torch on, opening screen light must turn it off first.
        click(flash, R.id.btn_toogle);
        click(flash, R.id.btn_screen_light);
        assertFalse(torch());
        assertEquals(WhiteScreenActivity.class.getName(), shadowOf(flash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whiteScreenIsFullBrightAndClosesOnADoubleTap() {
        WhiteScreenActivity white = Robolectric.buildActivity(WhiteScreenActivity.class).setup().get();
        // A brightness of 1 is the top of the 0–1 window range.
        assertEquals(1f, white.getWindow().getAttributes().screenBrightness, 0f);
        View screen = white.findViewById(R.id.screen);
        // A long press is consumed and does not close the screen.
        assertTrue(screen.performLongClick());
        screen.performClick();
        // Two taps 300 ms apart count as single taps; the third tap, with no time between it and
        // the second, closes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        screen.performClick();
        assertFalse(white.isFinishing());
        screen.performClick();
        assertTrue(white.isFinishing());
    }

    @Test
    public void colourPagesShowTheRainbowAndCloseOnADoubleTap() {
        // The seven pages must show these colours and names in this order.
        int[] colours = {0xFFFF0000, 0xFFFF7F00, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFF8B00FF};
        String[] names = {"赤", "橙", "黄", "绿", "青", "蓝", "紫"};
        ColorsScreenActivity pages = Robolectric.buildActivity(ColorsScreenActivity.class).setup().get();
        ViewPager pager = pages.findViewById(R.id.viewPager);
        assertEquals(7, pager.getAdapter().getCount());
        // Keeps the last page built, index 6, for the double tap that follows.
        TextView page = null;
        for (int i = 0; i < 7; i++) {
            page = (TextView) pager.getAdapter().instantiateItem(pager, i);
            assertEquals(names[i], page.getText().toString());
            assertEquals(colours[i], ((ColorDrawable) page.getBackground()).getColor());
        }
        page.performClick();
        page.performClick();
        assertTrue(pages.isFinishing());

        ColorsMoveActivity move = Robolectric.buildActivity(ColorsMoveActivity.class).setup().get();
        View screen = move.findViewById(R.id.screen);
        Set<Integer> seen = new HashSet<>();
        Set<Integer> rainbow = new HashSet<>();
        for (int colour : colours) {
            rainbow.add(colour);
        }
        // The moving screen changes colour over time; at least four distinct colours must be seen,
        // and all must be from the seven.
        Await.until(() -> {
            seen.add(((ColorDrawable) screen.getBackground()).getColor());
            return seen.size() >= 4;
        });
        assertTrue(rainbow.containsAll(seen));
        screen.performClick();
        screen.performClick();
        assertTrue(move.isFinishing());
    }

    @Test
    public void refusedCameraAsksToOpenTheSettings() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        for (Class<? extends Activity> screen : Arrays.asList(LightActivity.class, FlashLightActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            PermissionDialog.answerAndExpectSettings(activity, new String[]{Manifest.permission.CAMERA},
                    new int[]{PackageManager.PERMISSION_DENIED});
            // Clears the dialog record so the next screen's dialog is the latest one.
            ShadowAlertDialog.reset();
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // With CAMERA granted, opening the screen shows no dialog at all.
        Robolectric.buildActivity(LightActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
