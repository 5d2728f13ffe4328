/*
 * Robolectric tests for the casting layer: the DLNA manager singleton, the per-device controller
 * and the app's file server, driven against the StandInTv renderer. connect and bindable hook the
 * UPnP service into Robolectric's bind handling, so that the manager's service connection receives
 * a real binder; other test classes reuse them. Commands go out on background threads, so each
 * test waits with Await.until for the renderer or controller state to change. The manager is a
 * singleton shared by every test, so the @After method resets its selection and connection.
 */
package com.melmerix.tools.tvprojector.dlan;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.melmerix.tools.Await;
import com.melmerix.tools.tvprojector.dlan.dms.JettyResourceServer;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDAServiceId;
import org.fourthline.cling.model.types.UDN;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import tv.StandInTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DlanTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A singleton: state left here by one test is seen by the next unless it is reset.
     */
    private final DlanManager manager = DlanManager.getInst();
    private final StandInTv tv = StandInTv.get();

    /**
     * Binds the stand-in UPnP service as the app does, with DlanManager's connection.
     */
    public static AndroidUpnpService connect(Context context) {
        // The bind answer is registered before bindService runs, so the bind below is delivered
        // this binder.
        IBinder binder = bindable(context);
        // The manager's connection must exist before it is passed to bindService.
        DlanManager.getInst().initConnection(context);
        context.bindService(new Intent(context, AndroidUpnpServiceImpl.class),
                DlanManager.getInst().getServiceConnection(), Context.BIND_AUTO_CREATE);
        // Running the main looper delivers onServiceConnected to the manager before the binder is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        // The binder returned is the same object the manager is given, so tests can reach the
        // registry and control point it uses.
        return (AndroidUpnpService) binder;
    }

    /**
     * Makes the stand-in UPnP service answer a bind, as the Android host would.
     */
    public static IBinder bindable(Context context) {
        Intent intent = new Intent(context, AndroidUpnpServiceImpl.class);
        // setupService runs the service's onCreate, so onBind returns a binder that is ready to
        // use.
        IBinder binder = Robolectric.setupService(AndroidUpnpServiceImpl.class).onBind(intent);
        // From now on a bind with this Intent on the application answers with this component and
        // binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(context, AndroidUpnpServiceImpl.class), binder);
        return binder;
    }

    @After
    public void disconnect() {
        // The selection is cleared so the next test starts with no device chosen.
        manager.setSelectedDevice(null);
        // clear() runs only when a connection was made; some tests never connect.
        if (manager.getServiceConnection() != null) {
            manager.clear();
        }
    }

    @Test
    public void appServesFilesUntilItTerminates() throws Exception {
        File file = folder.newFile("clip.mp4");
        Files.write(file.toPath(), "frames".getBytes(StandardCharsets.UTF_8));
        // The server maps a URL path straight to the absolute file path on the device, for example
        // the file's full path after the port.
        URL url = new URL("http://127.0.0.1:" + JettyResourceServer.PORT + file.getAbsolutePath());
        // The server may still be starting, so the fetch is retried until it returns the file's
        // contents.
        Await.until(() -> "frames".equals(fetch(url)));
        app.onTerminate();
        // Once the application terminates the server stops, and fetch returns null on the failed
        // connection.
        Await.until(() -> fetch(url) == null);
    }

    @Test
    public void discoveryListsTheRendererOnlyOnTheMainThread() {
        List<List<Device>> heard = Collections.synchronizedList(new ArrayList<>());
        // The assertion runs inside the callback, so a call on any other thread fails the test.
        manager.addDeviceChangedListener(list -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            // A copy is kept so each entry records the list as it was at that callback.
            heard.add(new ArrayList<>(list));
        });
        AndroidUpnpService upnp = connect(app);
        // The first callback comes once the service is connected and the renderer has been found.
        Await.until(() -> heard.size() == 1);
        // Another media server on the network is heard of but left out.
        upnp.getRegistry().addDevice(new LocalDevice(new DeviceIdentity(new UDN(UUID.randomUUID())),
                new UDADeviceType("MediaServer", 1), new DeviceDetails("NAS")));
        // The second callback follows the new device, yet its list still holds only the renderer:
        // a media server is filtered out.
        Await.until(() -> heard.size() == 2);
        assertEquals(Collections.singletonList(tv.getDevice()), heard.get(1));
        assertEquals(Collections.singletonList(tv.getDevice()), manager.getDeviceList());
    }

    @Test
    public void controllerDrivesTheRendererAndKeepsItsState() {
        // The controller talks to the renderer through the control point of the bound service.
        DlanController controller = new DlanController(connect(app).getControlPoint(), tv.getDevice());
        controller.playNew("http://phone/v.mp4?a=1&b=2", DlanController.VIDEO_TYPE);
        Await.until(() -> controller.getCurState() == DlanController.START);
        assertEquals("PLAYING", tv.getTransportState());
        assertEquals("http://phone/v.mp4?a=1&b=2", tv.getUri());
        // The item's UPnP class follows the media type passed in, here video.
        assertTrue(tv.getMetadata().contains("<upnp:class>object.item.videoItem</upnp:class>"));
        // The ampersands in the URL are escaped to &amp; inside the res element, while the URI
        // sent to the TV keeps them as they are.
        assertTrue(tv.getMetadata().contains("<res protocolInfo=\"http-get:*:*/*:*\"  >http://phone/v.mp4?a=1&amp;b=2</res>"));

        controller.pause();
        Await.until(() -> controller.getCurState() == DlanController.PAUSE);
        assertEquals("PAUSED_PLAYBACK", tv.getTransportState());
        // Each command moves the controller to a matching state once the renderer has answered.
        controller.stop();
        Await.until(() -> controller.getCurState() == DlanController.STOP);
        assertEquals("STOPPED", tv.getTransportState());

        // Pausing a stopped TV fails.
        controller.pause();
        // The renderer refuses to pause when stopped, so the controller ends in ERROR and keeps
        // the error text in errorMsg.
        Await.until(() -> controller.getCurState() == DlanController.ERROR);
        assertEquals("pause: not playing", controller.errorMsg);
    }

    @Test
    public void volumeStepsBySevenAndStopsAtZero() {
        DlanController controller = new DlanController(connect(app).getControlPoint(), tv.getDevice());
        int start = tv.getVolume();
        controller.increaseVolume();
        // One increase raises the volume by 7.
        Await.until(() -> tv.getVolume() == start + 7);
        while (tv.getVolume() > 0) {
            int before = tv.getVolume();
            controller.decreaseVolume();
            // Each decrease takes 7 off but never goes below zero; for example 10 goes to 3 and
            // then to 0.
            Await.until(() -> tv.getVolume() == Math.max(0, before - 7));
        }
        // At zero a decrease leaves the volume at 0, so the following increase ends at exactly 7.
        controller.decreaseVolume();
        controller.increaseVolume();
        Await.until(() -> tv.getVolume() == 7);
    }

    @Test
    public void managerSendsOnlyToASelectedDevice() {
        connect(app);
        Await.until(() -> !manager.getDeviceList().isEmpty());
        String before = tv.getUri();
        // With no device selected, play only shows the not-connected toast.
        manager.play("http://phone/a.mp4", DlanController.VIDEO_TYPE);
        assertEquals("还未连接设备", ShadowToast.getTextOfLatestToast());
        manager.setSelectedDevice(manager.getDeviceList().get(0));
        // An empty source is refused with a toast, and the TV keeps its earlier URI.
        manager.playNew("", DlanController.VIDEO_TYPE);
        assertEquals("片源不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, tv.getUri());

        manager.play("http://phone/a.mp4", DlanController.VIDEO_TYPE);
        Await.until(() -> "PLAYING".equals(tv.getTransportState()));
        manager.pause();
        Await.until(() -> "PAUSED_PLAYBACK".equals(tv.getTransportState()));
        // Paused: play resumes the same media.
        manager.play("http://phone/b.mp4", DlanController.VIDEO_TYPE);
        Await.until(() -> "PLAYING".equals(tv.getTransportState()));
        assertEquals("http://phone/a.mp4", tv.getUri());

        // Another TV chosen: the commands go there.
        List<String> bedroom = Collections.synchronizedList(new ArrayList<>());
        // This device has its own AVTransport service that only records the action names it
        // receives.
        manager.setSelectedDevice(new Device(new DeviceIdentity(new UDN(UUID.randomUUID())),
                new UDADeviceType("MediaRenderer", 1), new DeviceDetails("Bedroom TV"),
                new Service(DlanController.AV_TRANSPORT_SERVICE, new UDAServiceId("AVTransport"),
                        invocation -> bedroom.add(invocation.getAction()))));
        manager.stop();
        // Stop reaches only the newly selected device; the first TV keeps playing.
        Await.until(() -> bedroom.contains("Stop"));
        assertEquals("PLAYING", tv.getTransportState());
    }

    /**
     * Returns the body as text, or null on any IOException, which covers both a refused connection
     * and an error status.
     */
    private static String fetch(URL url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try (java.io.InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
