package live.transcoder.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import live.transcoder.error.TranscodeFailure;
import live.transcoder.exception.TranscoderException;

/**
 * Stand-in for the transcoding engine (the codecs are a device this host does not have): it does
 * not re-encode; startTranscode() copies the source file to the output in 64 KB steps, reporting
 * progress by bytes copied. The segment is checked and kept but not cut. setCancelled(true) stops
 * the copy with TranscodeFailure; each new data source clears the flag.
 */
public class TranscoderCore {

    private static final int CHUNK = 64 * 1024;

    private String inputPath;
    private String outputPath;
    private long segmentStartMs;
    private long segmentEndMs;
    private boolean prepared;
    private volatile boolean cancelled;
    private ProgressCallback progressCallback;

    public void setDataSource(String inputPath, String outputPath) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.prepared = false;
        this.cancelled = false;
    }

    public void prepare() throws TranscoderException {
        if (inputPath == null || outputPath == null) {
            throw new TranscoderException("no data source");
        }
        File input = new File(inputPath);
        if (!input.isFile() || !input.canRead()) {
            throw new TranscoderException("cannot read " + inputPath);
        }
        prepared = true;
    }

    /** An end of 0 or less means the end of the source. */
    public void setSegment(long startMs, long endMs) throws TranscoderException {
        if (startMs < 0 || (endMs > 0 && endMs <= startMs)) {
            throw new TranscoderException("bad segment " + startMs + ".." + endMs);
        }
        this.segmentStartMs = startMs;
        this.segmentEndMs = endMs;
    }

    public void setProgressCallback(ProgressCallback callback) {
        this.progressCallback = callback;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void startTranscode() throws TranscoderException, TranscodeFailure {
        if (!prepared) {
            throw new TranscoderException("not prepared");
        }
        File input = new File(inputPath);
        long total = Math.max(1L, input.length());
        long copied = 0;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(input);
            out = new FileOutputStream(outputPath);
            byte[] buffer = new byte[CHUNK];
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (cancelled) {
                    throw new TranscodeFailure("cancelled");
                }
                out.write(buffer, 0, n);
                copied += n;
                if (progressCallback != null) {
                    progressCallback.onProgress((double) copied / total);
                }
            }
        } catch (IOException e) {
            throw new TranscoderException(e);
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
