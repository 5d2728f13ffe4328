/*
 * Tests the live wallpaper module under Robolectric. The list screen shows bundled covers and
 * opens the settings screen with the chosen resource. Settings either asks the system chooser for
 * the app's wallpaper service or, when that service is already running, reloads it and returns
 * home. The engine plays the video muted and looping while shown, and the resource manager accepts
 * only videos present in assets. A shadow stands in for the running wallpaper, and a create
 * listener collects each MediaPlayer the code makes.
 */
package com.melmerix.tools.livewallpaper;

import android.app.Application;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.melmerix.tools.livewallpaper.bean.VideoResource;
import com.melmerix.tools.livewallpaper.bean.WallpaperResource;
import com.melmerix.tools.livewallpaper.control.LiveWallpaper;
import com.melmerix.tools.livewallpaper.control.ResourceManager;
import com.melmerix.tools.livewallpaper.ui.WallpaperListActivity;
import com.melmerix.tools.livewallpaper.ui.WallpaperSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<WallpaperResource> resources = ResourceManager.getInstance().getResource();

    private WallpaperSettingsActivity settings(WallpaperResource resource) {
        // A null resource yields an intent with a null extra, which the settings test uses as its
        // no-wallpaper case.
        Intent intent = new Intent(app, WallpaperSettingsActivity.class).putExtra("SELECT_WALLPAPER_TARGET", resource);
        return Robolectric.buildActivity(WallpaperSettingsActivity.class, intent).setup().get();
    }

    @Test
    public void listShowsTheCoversAndOpensTheSettings() {
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("tools://liveWallpaper"));
        assertEquals(WallpaperListActivity.class.getName(), app.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        WallpaperListActivity list = Robolectric.buildActivity(WallpaperListActivity.class, route).setup().get();
        RecyclerView grid = list.findViewById(R.id.wallpaper_list);
        // Two columns, with all three covers laid out and in the order of cover1 to cover3.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getChildCount());
        int[] covers = {R.drawable.cover1, R.drawable.cover2, R.drawable.cover3};
        for (int i = 0; i < 3; i++) {
            ImageView cover = grid.getChildAt(i).findViewById(R.id.wallpaper_list_item);
            assertEquals(covers[i], shadowOf(cover.getDrawable()).getCreatedFromResId());
        }
        grid.getChildAt(1).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(WallpaperSettingsActivity.class.getName(), next.getComponent().getClassName());
        // The second tile hands its VideoResource to settings through the parcelable extra.
        assertEquals("assets://p2.mp4", ((VideoResource) next.getParcelableExtra("SELECT_WALLPAPER_TARGET")).getUrl());
    }

    /**
     * The system's running wallpaper: Robolectric's own shadow of WallpaperManager cannot load on
     * SDK 35.
     */
    @Implements(WallpaperManager.class)
    public static class RunningWallpaper {
        /**
         * Static so each test sets the running wallpaper before the screen asks; null means none
         * is running.
         */
        static WallpaperInfo running;

        @Implementation
        protected WallpaperInfo getWallpaperInfo() {
            return running;
        }
    }

    @Test
    @Config(shadows = RunningWallpaper.class)
    public void settingsOpensTheChooserOrReloadsTheRunningWallpaper() throws Exception {
        // Reset first, since the static value outlives a test.
        RunningWallpaper.running = null;
        // With no resource, settings closes without starting anything.
        assertTrue(settings(null).isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        WallpaperSettingsActivity chooser = settings(resources.get(0));
        assertTrue(chooser.isFinishing());
        Intent intent = shadowOf(app).getNextStartedActivity();
        // With nothing running, settings hands the chooser this app's LiveWallpaper component and
        // closes.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(app, LiveWallpaper.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // Collection must start before the engine is created, or its player is missed.
        List<MediaPlayer> players = players();
        WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaper.class).onCreateEngine();
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        DataSource first = shadowOf(players.get(0)).getDataSource();
        ResolveInfo service = app.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
        // Builds the running wallpaper from the app's own wallpaper service, so settings sees that
        // wallpaper already in place.
        RunningWallpaper.running = new WallpaperInfo(app, service);
        WallpaperSettingsActivity reload = settings(resources.get(2));
        assertTrue(reload.isFinishing());
        // Reloading sends the user to the home screen instead of the chooser.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The same player, reset and started again on the new video.
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        assertNotEquals(first, shadowOf(players.get(0)).getDataSource());
    }

    private static List<MediaPlayer> players() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every source reports a 1000 ms duration and no preparation delay, so players can be
        // prepared and started at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Records each player when it is created; the caller reads the list after driving the
        // engine.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    @Test
    public void engineLoopsTheVideoMutedWhileShown() {
        List<MediaPlayer> players = players();
        // No wallpaper chosen: creating the surface makes no player.
        LiveWallpaper.setDynamicWallpaper(null);
        WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaper.class).onCreateEngine();
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        assertTrue(players.isEmpty());

        LiveWallpaper.setDynamicWallpaper(resources.get(0));
        engine = Robolectric.setupService(LiveWallpaper.class).onCreateEngine();
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        ShadowMediaPlayer player = shadowOf(players.get(0));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertTrue(players.get(0).isLooping());
        // Both channels at 0 keep the wallpaper silent.
        assertEquals(0f, player.getLeftVolume(), 0f);
        assertEquals(0f, player.getRightVolume(), 0f);
        // Hiding pauses and showing again resumes the same player.
        engine.onVisibilityChanged(false);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        engine.onVisibilityChanged(true);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        // END means the player was released when the surface went away.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void assetCheckFindsOnlyBundledVideos() {
        List<String> answers = new ArrayList<>();
        ResourceManager.IDownloadCallback callback = new ResourceManager.IDownloadCallback() {
            @Override
            public void onDownloadFail(Exception e) {
                answers.add(e.getClass().getSimpleName() + ": " + e.getMessage());
            }

            @Override
            public void onDownloadSuccess() {
                answers.add("success");
            }
        };
        // The answers come back before the calls return, so they are read right after with no
        // waiting.
        ResourceManager.getInstance().downloadResource(app, resources.get(0), callback);
        ResourceManager.getInstance().downloadResource(app, new VideoResource("assets://p9.mp4", R.drawable.cover1), callback);
        assertEquals("success", answers.get(0));
        // A missing asset is reported as an IOException naming the file.
        assertEquals(IOException.class.getSimpleName() + ": p9.mp4 not exists in assets", answers.get(1));
    }
}
