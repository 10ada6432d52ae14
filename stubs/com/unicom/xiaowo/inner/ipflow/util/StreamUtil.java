/* Stand-in for the flow-package SDK's stream helper (vendor SDK, not served): the whole stream as UTF-8 text, ""
 * when it cannot be read; the stream is closed. */
package com.unicom.xiaowo.inner.ipflow.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {

    public static String readStream(InputStream stream) {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = stream.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), "UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
