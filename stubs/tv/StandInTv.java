// Stand-in for the TV: a DLNA MediaRenderer on the network, which is a device and not here. It
// keeps what it is told: the media URI and metadata, its transport state and its volume.
package tv;

import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDAServiceId;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.model.types.UDN;

/**
 * Answers the AVTransport and RenderingControl actions sent to its single device by recording them
 * in synchronized fields; a real MediaRenderer fetches and plays the media at the URI, while this
 * one only keeps the URI, metadata, transport state and volume for the getters to report.
 */
public class StandInTv {
    public static final String NAME = "Living Room TV";

    private static final StandInTv sTv = new StandInTv();

    private final Device device;
    private String uri;
    private String metadata;
    private String transportState = "NO_MEDIA_PRESENT";
    private int volume = 20;

    private StandInTv() {
        Service avTransport = new Service(new UDAServiceType("AVTransport"), new UDAServiceId("AVTransport"),
                new Service.Implementation() {
                    @Override
                    public void execute(ActionInvocation invocation) throws ActionException {
                        transport(invocation);
                    }
                });
        Service renderingControl = new Service(new UDAServiceType("RenderingControl"),
                new UDAServiceId("RenderingControl"), new Service.Implementation() {
                    @Override
                    public void execute(ActionInvocation invocation) throws ActionException {
                        render(invocation);
                    }
                });
        device = new Device(new DeviceIdentity(UDN.uniqueSystemIdentifier(NAME)),
                new UDADeviceType("MediaRenderer", 1), new DeviceDetails(NAME), avTransport, renderingControl);
    }

    public static StandInTv get() {
        return sTv;
    }

    public Device getDevice() {
        return device;
    }

    public synchronized String getUri() {
        return uri;
    }

    public synchronized String getMetadata() {
        return metadata;
    }

    public synchronized String getTransportState() {
        return transportState;
    }

    public synchronized int getVolume() {
        return volume;
    }

    private synchronized void transport(ActionInvocation invocation) throws ActionException {
        switch (invocation.getAction()) {
            case "SetAVTransportURI":
                uri = (String) invocation.getInput("CurrentURI");
                metadata = (String) invocation.getInput("CurrentURIMetaData");
                transportState = "STOPPED";
                return;
            case "Play":
                if (uri == null) {
                    throw new ActionException("no media URI set");
                }
                transportState = "PLAYING";
                return;
            case "Pause":
                if (!"PLAYING".equals(transportState)) {
                    throw new ActionException("not playing");
                }
                transportState = "PAUSED_PLAYBACK";
                return;
            case "Stop":
                if (uri == null) {
                    throw new ActionException("no media URI set");
                }
                transportState = "STOPPED";
                return;
            // A real renderer's AVTransport also answers actions such as GetTransportInfo and
            // GetPositionInfo, which here end in this ActionException.
            default:
                throw new ActionException("no action " + invocation.getAction());
        }
    }

    private synchronized void render(ActionInvocation invocation) throws ActionException {
        switch (invocation.getAction()) {
            case "GetVolume":
                invocation.setOutput("CurrentVolume", volume);
                return;
            case "SetVolume":
                long desired = ((Number) invocation.getInput("DesiredVolume")).longValue();
                if (desired < 0 || desired > 100) {
                    throw new ActionException("volume " + desired + " is outside 0 to 100");
                }
                volume = (int) desired;
                return;
            default:
                throw new ActionException("no action " + invocation.getAction());
        }
    }
}
