/*
 * Declares an empty public class with no fields or methods.
 */
package com.melmerix.tools.livewallpaper.utils;

public class Env {
}
