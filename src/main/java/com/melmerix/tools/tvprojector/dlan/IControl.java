/*
 * Playback and volume commands shared by the manager and the per-device controller.
 */
package com.melmerix.tools.tvprojector.dlan;

public interface IControl {
    void play();

    void pause();

    void decreaseVolume();

    void increaseVolume();

    void stop();

    void playNew(String displayUrl,int dlanType);
}
