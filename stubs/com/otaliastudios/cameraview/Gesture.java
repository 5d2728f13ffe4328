// Stand-in for CameraView 1.x (com.otaliastudios.cameraview): only 2.x, another API on AndroidX,
// is served, and the camera is a device. It keeps what it is told.
package com.otaliastudios.cameraview;

public enum Gesture {
    TAP
}
