/*
 * Pulls the SPS out of a MediaFormat's csd-0 data. It copies the buffer, skips a 3- or 4-byte
 * start code, requires the next byte to equal one of three accepted NAL header values, and returns
 * a buffer that starts after that byte.
 */
package live.transcoder.media;

import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Analyzes Codec Specific Data in the MediaFormat ("csd-0").
 */
public class AvcCsdParser {

    private static final byte NAL_SPS_HEADER_1 = 0b1100111;// 67  103
    private static final byte NAL_SPS_HEADER_2 = 0b100111;// 27  39
    private static final byte NAL_SPS_HEADER_3 = 0b1000111;// 47  71
    private static final byte[] SHORT_START_CODE = new byte[]{0x00, 0x00, 0x01};
    private static final byte[] LONG_START_CODE = new byte[]{0x00, 0x00, 0x00, 0x01};

    /**
     * Throws so the class cannot be instantiated, even by reflection.
     */
    private AvcCsdParser() {
        throw new RuntimeException();
    }

    public static ByteBuffer getSpsBuffer(MediaFormat mediaFormat) {
        // A read-only view keeps the format's own buffer position untouched; the copy is sized by
        // the view's limit.
        ByteBuffer buffer = mediaFormat.getByteBuffer("csd-0").asReadOnlyBuffer();
        ByteBuffer sps = ByteBuffer.allocate(buffer.limit()).order(buffer.order());
        sps.put(buffer);
        sps.flip();
        skipStartCode(sps);
        byte nalHeader = sps.get();
        if (!(nalHeader == NAL_SPS_HEADER_1 || nalHeader == NAL_SPS_HEADER_2 || nalHeader == NAL_SPS_HEADER_3)) {
            throw new IllegalStateException("Got non SPS NAL data.");
        }
        // After the header byte has been read, slice gives a buffer from the SPS body to the
        // limit, backed by the private copy.
        sps = sps.slice();
        return sps;
    }

    /**
     * Reads three bytes and accepts 00 00 01; otherwise it reads a fourth byte and requires 00 00
     * 00 01. Either way the buffer is left just after the start code.
     */
    private static void skipStartCode(ByteBuffer buffer) {
        byte[] startCode = new byte[3];
        buffer.get(startCode);
        if (!Arrays.equals(startCode, SHORT_START_CODE)) {
            startCode = Arrays.copyOf(startCode, 4);
            startCode[3] = buffer.get();
            if (!Arrays.equals(startCode, LONG_START_CODE)) {
                throw new IllegalStateException("AVC NAL start code does not found in csd.");
            }
        }
    }
}
