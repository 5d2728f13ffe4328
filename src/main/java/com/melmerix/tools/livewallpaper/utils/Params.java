/*
 * Holds one shared string key whose value equals its own name.
 */
package com.melmerix.tools.livewallpaper.utils;

public class Params {
    public static final String SELECT_WALLPAPER_TARGET = "SELECT_WALLPAPER_TARGET";
}
