/*
 * Sends UPnP AVTransport and RenderingControl actions to one renderer device through a Cling
 * control point. Each command wraps an action in a callback and passes it to the control point,
 * which runs it asynchronously. The success and failure overrides then update curState and
 * errorMsg from library threads. playNew builds DIDL-Lite metadata for the url through
 * pushMediaToRender and createItemMetadata, sets it as the transport URI, and issues Play only
 * once that succeeds. Volume changes read the level with GetVolume and then write a level seven
 * steps away with SetVolume.
 */
package com.melmerix.tools.tvprojector.dlan;

import android.text.TextUtils;

import com.selladex.assemble.utils.LogUtil;
import com.melmerix.tools.tvprojector.dlan.utils.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDAServiceId;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.support.avtransport.callback.Pause;
import org.fourthline.cling.support.avtransport.callback.Play;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;
import org.fourthline.cling.support.avtransport.callback.Stop;
import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.ProtocolInfo;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.item.AudioItem;
import org.fourthline.cling.support.model.item.ImageItem;
import org.fourthline.cling.support.model.item.VideoItem;
import org.fourthline.cling.support.renderingcontrol.callback.GetVolume;
import org.fourthline.cling.support.renderingcontrol.callback.SetVolume;
import org.seamless.util.MimeType;

public class DlanController implements IControl {
    /**
     * Matches the device's AVTransport service by type; the service that renders volume is matched
     * by id instead.
     */
    public static final ServiceType AV_TRANSPORT_SERVICE = new UDAServiceType("AVTransport");
    public static final UDAServiceId RENDERING_CONTROL_SERVICE = new UDAServiceId("RenderingControl");

    /**
     * Holds the message from the latest failed action, prefixed with the action name. Nothing here
     * clears it on success.
     */
    String errorMsg = "";

    private final Service mAvtService;
    private final Service mRenderingControlService;
    private final ControlPoint mControlPoint;
    private Device mDevice;

    /**
     * Playback states, held in curState. Each value changes only when an action callback reports
     * success or failure.
     */
    public static final int NONE = 0x20;
    public static final int START = 0x21;
    public static final int PAUSE = 0x22;
    public static final int STOP = 0x23;
    public static final int ERROR = 0x24;
    /**
     * Written from Cling callback threads and read by DlanManager, so a read right after a command
     * may still show the previous state.
     */
    private int curState = NONE;

    @Retention(RetentionPolicy.SOURCE)
    @interface State {
    }

    public int getCurState() {
        return curState;
    }

    /**
     * Media kinds accepted by playNew; pushMediaToRender maps each one to a DIDL item class.
     */
    public static final int IMAGE_TYPE = 0x51;
    public static final int VIDEO_TYPE = 0x52;
    public static final int AUDIO_TYPE = 0x53;
    public static final int UNKNOW_TYPE = 0x54;
    int displayType = UNKNOW_TYPE;

    /**
     * Last volume the renderer reported, starting at 0. SetVolume never updates it, so a failed
     * read falls back to the level seen before the last change.
     */
    private int mCurrentVolume;

    @Retention(RetentionPolicy.SOURCE)
    @interface DisplayType {
    }

    /**
     * Both services are resolved once, here. A device lacking one gives a null that later actions
     * on it pass to the library.
     */
    public DlanController(ControlPoint controlPoint, Device device) {
        this.mDevice = device;
        mAvtService = mDevice.findService(AV_TRANSPORT_SERVICE);
        mRenderingControlService = mDevice.findService(RENDERING_CONTROL_SERVICE);
        mControlPoint = controlPoint;
    }

    @Override
    public void playNew(final String url, @DisplayType int type) {
        // Returns without sending anything when Utils.isNull flags the url.
        if (Utils.isNull(url)) {
            return;
        }
        String id = "id";
        String name = "name";
        String parentId = "0";
        // An id, title and parent id are fixed for every item. A type outside the three media
        // kinds gives null metadata, so only the url reaches the renderer.
        String meta = pushMediaToRender(url, id, name, parentId, type);
        SetAVTransportURI setAVTransportURI = new SetAVTransportURI(mAvtService, url, meta) {
            @Override
            public void success(ActionInvocation invocation) {
                super.success(invocation);
                LogUtil.d("SetAVTransportURI success");
                // Chains straight into Play, so new media needs two round trips. curState changes
                // only after Play succeeds, not when the URI is set.
                play();
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse upnpResponse, String s) {
                curState = ERROR;
                errorMsg = "SetAVTransportURI: " + invocation.getFailure().getLocalizedMessage();
                LogUtil.d(errorMsg);
            }
        };
        // Returns at once; the outcome arrives later in success or failure.
        mControlPoint.execute(setAVTransportURI);
    }

    @Override
    public void play() {
        // Resumes the current transport URI. DlanManager.play relies on this when curState is
        // PAUSE.
        Play callback = new Play(mAvtService) {
            @Override
            public void success(ActionInvocation invocation) {
                super.success(invocation);
                curState = START;
                LogUtil.d("play success");
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                curState = ERROR;
                errorMsg = "play: " + invocation.getFailure().getLocalizedMessage();
                LogUtil.d(errorMsg);
            }
        };
        // As with every action here, execute returns before the device answers.
        mControlPoint.execute(callback);
    }

    @Override
    public void pause() {
        // A successful pause is the only path to PAUSE, which DlanManager.play checks to decide
        // between resuming and starting again.
        Pause callback = new Pause(mAvtService) {
            @Override
            public void success(ActionInvocation invocation) {
                super.success(invocation);
                curState = PAUSE;
                LogUtil.d("pause success");
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                curState = ERROR;
                errorMsg = "pause: " + invocation.getFailure().getLocalizedMessage();
                LogUtil.d(errorMsg);
            }
        };
        mControlPoint.execute(callback);
    }

    @Override
    public void increaseVolume() {
        // Reads the level first so the step is relative to the device's real volume. For example,
        // a reported 30 leads to SetVolume(37); the sum is sent as is.
        GetVolume getVolume = new GetVolume(mRenderingControlService) {
            @Override
            public void received(ActionInvocation invocation, int i) {
                LogUtil.d("GetVolume success");
                LogUtil.d("GetVolume currentVolume:" + i);
                mCurrentVolume = i;
                setVolume(mCurrentVolume + 7);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                errorMsg = "GetVolume: " + invocation.getFailure().getLocalizedMessage();
                LogUtil.d(errorMsg);
                // Falls back to the cached level. If no read has ever succeeded, that is 0, so the
                // target becomes 7.
                setVolume(mCurrentVolume + 7);
            }
        };
        mControlPoint.execute(getVolume);
    }

    @Override
    public void decreaseVolume() {
        // Same read-then-write pattern, stepping down by seven and flooring at zero.
        GetVolume getVolume = new GetVolume(mRenderingControlService) {
            @Override
            public void received(ActionInvocation invocation, int i) {
                LogUtil.d("GetVolume success");
                LogUtil.d("GetVolume currentVolume:" + i);
                mCurrentVolume = i;
                int volume = mCurrentVolume - 7;
                // For example, 30 gives 23, while 5 gives -2, which is clamped to 0.
                setVolume(volume < 0 ? 0 : volume);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                errorMsg = "GetVolume: " + invocation.getFailure().getLocalizedMessage();
                LogUtil.d(errorMsg);
                int volume = mCurrentVolume - 7;
                // With the cached level still 0, the target is -7, which is clamped to 0.
                setVolume(volume < 0 ? 0 : volume);
            }
        };
        mControlPoint.execute(getVolume);
    }

    /**
     * Only failure is overridden. A success leaves mCurrentVolume unchanged, so it keeps the
     * pre-change reading.
     */
    private void setVolume(int targetVolume) {
        SetVolume setVolume = new SetVolume(mRenderingControlService, targetVolume) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                errorMsg = "SetVolume: " + invocation.getFailure().getLocalizedMessage();
                LogUtil.d(errorMsg);
            }
        };
        mControlPoint.execute(setVolume);
    }

    @Override
    public void stop() {
        // Success moves curState to STOP, so a later DlanManager.play starts new media instead of
        // resuming.
        Stop callback = new Stop(mAvtService) {

            @Override
            public void success(ActionInvocation invocation) {
                super.success(invocation);
                LogUtil.d("stop success");
                curState = STOP;
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                curState = ERROR;
                errorMsg = "stop: " + invocation.getFailure().getLocalizedMessage();
                LogUtil.d(errorMsg);
            }
        };
        mControlPoint.execute(callback);
    }

    /**
     * Opening of a DIDL-Lite document, declaring the default, dc, upnp and dlna namespaces that
     * the item elements use.
     */
    private static final String DIDL_LITE_HEADER = "<?xml version=\"1.0\"?>" +
            "<DIDL-Lite " +
            "xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" " +
            "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" " +
            "xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" " +
            "xmlns:dlna=\"urn:schemas-dlna-org:metadata-1-0/\">";
    private static final String DIDL_LITE_FOOTER = "</DIDL-Lite>";

    /**
     * The parentId argument is not used; every item gets parent "0" and creator "unknow".
     */
    private String pushMediaToRender(String url, String id, String name, String parentId, @DisplayType int type) {
        // The resource uses a wildcard MIME type and a size of 0, so the renderer is not told the
        // real format.
        Res res = new Res(new MimeType(ProtocolInfo.WILDCARD, ProtocolInfo.WILDCARD), 0L, url);
        String metadata;
        switch (type) {
            case IMAGE_TYPE:

                metadata = createItemMetadata(new ImageItem(id, "0", name, "unknow", res));
                break;
            case VIDEO_TYPE:
                metadata = createItemMetadata(new VideoItem(id, "0", name, "unknow", res));
                break;
            case AUDIO_TYPE:
                metadata = createItemMetadata(new AudioItem(id, "0", name, "unknow", res));
                break;
            default:
                metadata = null;
                break;
        }
        LogUtil.d("metadata: " + metadata);
        return metadata;
    }

    /**
     * Builds the XML by hand. Only the creator has '<' and '>' replaced with '_'; the title is
     * inserted as given and the url XML-escaped, as a query's '&' would break the document.
     */
    private String createItemMetadata(DIDLObject item) {
        StringBuilder metadata = new StringBuilder();
        metadata.append(DIDL_LITE_HEADER);
        // The restricted flag is written as "1" or "0".
        metadata.append(String.format("<item id=\"%s\" parentID=\"%s\" restricted=\"%s\">", item.getId(), item.getParentID(), item.isRestricted() ? "1" : "0"));
        String title = item.getTitle();
        metadata.append(String.format("<dc:title>%s</dc:title>", title));
        String creator = item.getCreator();
        if (creator != null) {
            creator = creator.replaceAll("<", "_");
            creator = creator.replaceAll(">", "_");
        }
        // String.format turns a null creator into the text "null".
        metadata.append(String.format("<upnp:artist>%s</upnp:artist>", creator));
        // The class comes from the item subclass, so an ImageItem, VideoItem or AudioItem each get
        // their own UPnP class string.
        String upnpClass = item.getClazz().getValue();
        metadata.append(String.format("<upnp:class>%s</upnp:class>", upnpClass));
        // Local time with no zone offset. A new formatter is made per call, as SimpleDateFormat
        // instances must not be shared across threads.
        metadata.append(String.format("<dc:date>%s</dc:date>", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date())));
        Res res = item.getFirstResource();
        if (res != null) {
            String protocolinfo = "";
            ProtocolInfo pi = res.getProtocolInfo();
            if (pi != null) {
                // The protocolInfo attribute joins its four parts with colons: protocol, network,
                // MIME type and extra info.
                protocolinfo = String.format("protocolInfo=\"%s:%s:%s:%s\"", pi.getProtocol(),
                        pi.getNetwork(), pi.getContentFormatMimeType(), pi.getAdditionalInfo());
            }
            LogUtil.d("protocolinfo: " + protocolinfo);
            // Empty or null values drop the attribute, leaving only spaces in the tag. For
            // example, with no resolution and no duration the tag reads '<res protocolInfo="…"
            // >'.
            String resolution = res.getResolution() == null || res.getResolution().length() <= 0 ? "" : String.format("resolution=\"%s\"", res.getResolution());
            String duration = res.getDuration() == null || res.getDuration().length() <= 0 ? "" : String.format("duration=\"%s\"", res.getDuration());
            metadata.append(String.format("<res %s %s %s>",
                    protocolinfo, resolution, duration));
            metadata.append(TextUtils.htmlEncode(res.getValue()));
            metadata.append("</res>");
        }
        metadata.append("</item>");
        metadata.append(DIDL_LITE_FOOTER);
        return metadata.toString();
    }
}
