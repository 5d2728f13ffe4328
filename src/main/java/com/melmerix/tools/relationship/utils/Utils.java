/*
 * Reads a whole asset file into a UTF-8 string, giving an empty string on any read failure.
 */
package com.melmerix.tools.relationship.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

    /**
     * The asset's text, empty when it cannot be read.
     */
    public static String getFromAssets(Context context, String fileName) {
        // The try-with-resources closes the stream both on return and on IOException.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end, and a read may fill less than the buffer, so only n
            // bytes are written.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
