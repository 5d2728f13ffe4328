/*
 * Polls a condition about every 10 ms for up to 10 s, draining the main looper between checks so
 * posted results arrive; a timeout fails the test.
 */
package com.melmerix.tools;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Waits for work done on other threads, running the main looper meanwhile.
 */
public final class Await {

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs anything posted between the last drain and the condition turning true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
