/*
 * Pairs a colorType, which picks the input conversion, with the codec color-format value to
 * configure.
 */
package live.encoder;

public class ColorFormatBean {
    int colorType;
    int colorFormat;
    final VideoEncoder encoder;

    ColorFormatBean(VideoEncoder encoder, int type, int format) {
        this.encoder = encoder;
        this.colorType = type;
        this.colorFormat = format;
    }
}
