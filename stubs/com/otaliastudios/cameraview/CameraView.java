// Stand-in for CameraView 1.x (com.otaliastudios.cameraview): only 2.x, another API on AndroidX,
// is served, and the camera is a device. It keeps what it is told.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.util.EnumMap;
import java.util.Map;

/**
 * The camera preview: which camera, what a gesture does, the zoom from 0 to 1, and whether the
 * camera is open.
 */
public class CameraView extends View {
    private Facing facing = Facing.BACK;
    private final Map<Gesture, GestureAction> gestures = new EnumMap<>(Gesture.class);
    private float zoom;
    private boolean started;
    private boolean destroyed;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setFacing(Facing facing) {
        this.facing = facing;
    }

    public Facing getFacing() {
        return facing;
    }

    public void mapGesture(Gesture gesture, GestureAction action) {
        gestures.put(gesture, action);
    }

    public GestureAction getGestureAction(Gesture gesture) {
        GestureAction action = gestures.get(gesture);
        return action == null ? GestureAction.NONE : action;
    }

    /**
     * Values outside 0 to 1 are brought inside.
     */
    public void setZoom(float zoom) {
        this.zoom = Math.max(0f, Math.min(1f, zoom));
    }

    public float getZoom() {
        return zoom;
    }

    public void open() {
        if (!destroyed) {
            started = true;
        }
    }

    public void close() {
        started = false;
    }

    public void destroy() {
        started = false;
        destroyed = true;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
