/* Stand-in for the carrier-flow proxy SDK's data helper (vendor SDK, not served): encode() gzips the bytes for
 * the reports (codec "gzip"); hasFlag() reads a boolean switch that the SDK keeps in its own preferences. */
package com.tm.sdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class DataCoder {

    private static final String FLAGS = "tmsdk_flags";

    public static byte[] encode(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(data);
        } finally {
            gzip.close();
        }
        return out.toByteArray();
    }

    public static boolean hasFlag(Context context, String name) {
        return context.getSharedPreferences(FLAGS, Context.MODE_PRIVATE).getBoolean(name, false);
    }
}
