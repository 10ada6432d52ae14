/* Stand-in for the carrier-flow proxy SDK's multipart body (vendor SDK, not served): a multipart/form-data body of
 * text fields and file parts, built in memory. */
package com.tm.sdk.cachepeer;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

public class MultipartEntity extends AbstractHttpEntity {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String boundary = "----tm" + UUID.randomUUID().toString().replace("-", "");
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();
    private boolean closed;

    public MultipartEntity() {
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    public void addPart(String name, String value) throws IOException {
        write("--" + boundary + "\r\n");
        write("Content-Disposition: form-data; name=\"" + name + "\"\r\n");
        write("Content-Type: text/plain; charset=UTF-8\r\n\r\n");
        write(value == null ? "" : value);
        write("\r\n");
    }

    /** A file part; isLast closes the body. */
    public void addFilePart(String name, String fileName, byte[] data, boolean isLast) throws IOException {
        write("--" + boundary + "\r\n");
        write("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"\r\n");
        write("Content-Type: application/octet-stream\r\n\r\n");
        if (data != null) {
            body.write(data);
        }
        write("\r\n");
        if (isLast) {
            close();
        }
    }

    private void write(String text) throws IOException {
        body.write(text.getBytes(UTF8));
    }

    private void close() throws IOException {
        if (!closed) {
            write("--" + boundary + "--\r\n");
            closed = true;
        }
    }

    private byte[] bytes() {
        try {
            close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return body.toByteArray();
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        return bytes().length;
    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(bytes());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(bytes());
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
