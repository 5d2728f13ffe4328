/*
 * Robolectric tests for the TV casting screen opened through its view route, using the shared UPnP
 * binding from DlanTest and the StandInTv renderer. Each test binds the UPnP service before the
 * activity is built, so the screen finds the TV in its device list. The helpers select the TV from
 * that list, switch tabs and find the fragment each one shows, and run the main looper after each
 * click so that posted work completes. The tests then cast a typed URL and picked local files and
 * check what reaches the TV, and check the remaining tabs and the introduction page.
 */
package com.melmerix.tools.tvprojector.ui;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.melmerix.tools.Await;
import com.melmerix.tools.tvprojector.R;
import com.melmerix.tools.tvprojector.dlan.DlanManager;
import com.melmerix.tools.tvprojector.dlan.DlanTest;
import com.melmerix.tools.tvprojector.ui.fragment.MirrorScreenFragment;
import com.melmerix.tools.tvprojector.ui.fragment.MyFragment;
import com.melmerix.tools.tvprojector.ui.fragment.RemoteControlFragment;
import com.melmerix.tools.tvprojector.ui.fragment.VideoResFragment;
import com.melmerix.tools.tvprojector.ui.fragment.localscreen.LocalAudioFragment;
import com.melmerix.tools.tvprojector.ui.fragment.localscreen.LocalImageFragment;
import com.melmerix.tools.tvprojector.ui.fragment.localscreen.LocalVideoFragment;

import org.fourthline.cling.android.AndroidUpnpService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import tv.StandInTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TvProjectorActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StandInTv tv = StandInTv.get();
    private ActivityController<TvProjectorActivity> controller;
    private TvProjectorActivity activity;
    /**
     * Kept from setup so a test can change the devices in the registry directly.
     */
    private AndroidUpnpService upnp;

    /**
     * The picker's answer: a content Uri whose DATA column is a file under /sdcard/.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{"/sdcard/" + uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void open() {
        // The bind must be registered before the activity is built, or the screen's own bind would
        // get no binder.
        upnp = (AndroidUpnpService) DlanTest.bindable(app);
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("tools://tvprojector"));
        assertEquals(TvProjectorActivity.class.getName(), app.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        controller = Robolectric.buildActivity(TvProjectorActivity.class, route).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // The manager is a singleton, so the selection is cleared for the next test.
        DlanManager.getInst().setSelectedDevice(null);
        controller.pause().stop().destroy();
    }

    private void selectTv() {
        RecyclerView devices = activity.findViewById(R.id.rv_devices);
        // The list fills asynchronously once the TV is discovered; exactly one row is expected.
        Await.until(() -> devices.getChildCount() == 1);
        View row = devices.getChildAt(0);
        assertEquals(StandInTv.NAME, ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());
        row.findViewById(R.id.itemView).performClick();
        // The tap selects the same Device object that the renderer exposes, not a copy.
        assertSame(tv.getDevice(), DlanManager.getInst().getSelectedDevice());
    }

    private View tab(int index, Class<? extends Fragment> page) {
        ((TabLayout) activity.findViewById(R.id.tl_screens)).getTabAt(index).select();
        // Idling runs the page change and its fragment transactions, so the fragment's view exists
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return page(page);
    }

    private View page(Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment of the type and fails the test when none
        // is attached.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static void click(View page, int id) {
        page.findViewById(id).performClick();
        // Idling lets work posted by the click, such as toasts and page changes, finish before the
        // test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheTvAndATapSelectsIt() {
        selectTv();
    }

    @Test
    public void aClosedScreenHearsOfNoMoreDevices() {
        RecyclerView devices = activity.findViewById(R.id.rv_devices);
        // Waits on the adapter count, not the row views, so layout is not needed.
        Await.until(() -> devices.getAdapter().getItemCount() == 1);
        controller.pause().stop().destroy();
        // A second screen is opened after the first one is destroyed.
        controller = Robolectric.buildActivity(TvProjectorActivity.class).setup();
        // Emptying the registry empties the manager's list, but the closed screen's adapter still
        // holds its one device, showing it no longer gets updates.
        upnp.getRegistry().removeAllDevices();
        Await.until(() -> DlanManager.getInst().getDeviceList().isEmpty());
        assertEquals(1, devices.getAdapter().getItemCount());
    }

    @Test
    public void urlCastReachesTheTv() {
        View page = tab(0, VideoResFragment.class);
        EditText url = page.findViewById(R.id.et_video_url);
        // The field starts filled with a default URL.
        assertEquals("http://media.example/test/video/p1.mp4", url.getText().toString());
        String before = tv.getUri();
        click(page, R.id.btn_play);
        // Playing before a TV is selected only shows the not-connected toast.
        assertEquals("还未连接设备", ShadowToast.getTextOfLatestToast());
        selectTv();
        click(page, R.id.iv_clear);
        assertEquals("", url.getText().toString());
        click(page, R.id.btn_play);
        // With the field empty, play shows a prompt and sends nothing to the TV.
        assertEquals("请粘贴视频源", ShadowToast.getTextOfLatestToast());
        assertEquals(before, tv.getUri());

        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("url", "http://phone/movie.mp4"));
        // Paste fills the field from the primary clip on the clipboard.
        click(page, R.id.btn_paste);
        assertEquals("http://phone/movie.mp4", url.getText().toString());
        click(page, R.id.btn_play);
        Await.until(() -> "http://phone/movie.mp4".equals(tv.getUri()) && "PLAYING".equals(tv.getTransportState()));
        click(page, R.id.btn_pause);
        Await.until(() -> "PAUSED_PLAYBACK".equals(tv.getTransportState()));
        click(page, R.id.btn_stop);
        Await.until(() -> "STOPPED".equals(tv.getTransportState()));
        int volume = tv.getVolume();
        click(page, R.id.btn_increase);
        // Each volume button moves the TV by 7, so one increase and one decrease return to the
        // start.
        Await.until(() -> tv.getVolume() == volume + 7);
        click(page, R.id.btn_decrease);
        Await.until(() -> tv.getVolume() == volume);
    }

    /**
     * Plays before a pick, picks the file, plays it, and sees the TV get this phone's address of
     * it as the given kind of item.
     */
    private void castPicked(View page, String prompt, String file, String upnpClass) {
        click(page, R.id.btn_play);
        // Playing before a file is picked shows the page's prompt.
        assertEquals(prompt, ShadowToast.getTextOfLatestToast());
        click(page, R.id.btn_select);
        // Select starts a pick activity for a result, which is taken here and answered directly.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result carries a content Uri that MediaProvider turns into a /sdcard/ path.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media.test/" + file)));
        click(page, R.id.btn_play);
        String expected = TvProjectorActivity.mIP + "/sdcard/" + file;
        Await.until(() -> expected.equals(tv.getUri()));
        assertTrue(tv.getMetadata().contains("<upnp:class>" + upnpClass + "</upnp:class>"));
    }

    @Test
    public void localCastSendsThisPhonesFiles() {
        // Registers MediaProvider under the authority that the picked Uris use.
        Robolectric.setupContentProvider(MediaProvider.class, "media.test");
        selectTv();
        // The address used to build file URLs for the TV is checked here; castPicked builds its
        // expected URIs on it.
        assertEquals("http://0.0.0.0:8192", TvProjectorActivity.mIP);
        View video = tab(1, LocalVideoFragment.class);
        castPicked(video, "请先选择视频", "v.mp4", "object.item.videoItem");
        // The image page is found without a tab change, since page() searches every attached
        // fragment.
        castPicked(page(LocalImageFragment.class), "请先选择图片", "i.jpg", "object.item.imageItem");
        ((ViewPager) page(com.melmerix.tools.tvprojector.ui.fragment.LocalScreenFragment.class)
                .findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View audio = page(LocalAudioFragment.class);
        castPicked(audio, "请先选择音频", "a.mp3", "object.item.audioItem");
        // After the pick the audio page shows the path of the chosen file.
        assertEquals("/sdcard/a.mp3", ((TextView) audio.findViewById(R.id.tv_audio)).getText().toString());
    }

    @Test
    public void otherTabsShowTheirPages() throws Exception {
        // The mirror and remote control pages are plain TextViews, so their text is read straight
        // from the page view.
        assertTrue(((TextView) tab(2, MirrorScreenFragment.class)).getText().toString().contains("镜像投屏"));
        assertTrue(((TextView) tab(3, RemoteControlFragment.class)).getText().toString().contains("遥控器"));
        click(tab(4, MyFragment.class), R.id.rl_introduce);
        // Tapping the introduction row starts IntroduceActivity, which is built here from that
        // same Intent.
        Intent introduce = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroduceActivity.class.getName(), introduce.getComponent().getClassName());
        IntroduceActivity page = Robolectric.buildActivity(IntroduceActivity.class, introduce).setup().get();
        // The page's web view is the first child of the content frame.
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/introduce.html", shadowOf(web).getLastLoadedUrl());
        // The asset that the web view loads must exist and hold its title text.
        assertTrue(new String(app.getAssets().open("introduce.html").readAllBytes(), "UTF-8").contains("投屏助手使用说明"));
    }
}
