/* Stand-in for android-gif-drawable (pl.droidsonroids.gif; served, but its native decoder cannot load under
 * Robolectric): a drawable of the GIF's first frame, decoded by BitmapFactory; no animation. */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(InputStream stream) throws IOException {
        super((Resources) null, decode(stream));
    }

    private static Bitmap decode(InputStream stream) throws IOException {
        if (stream == null) {
            throw new IOException("no GIF stream");
        }
        // Unlike the library, which decodes only GIFs, this takes any image BitmapFactory can
        // decode.
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        if (bitmap == null) {
            throw new IOException("the stream holds no decodable image");
        }
        return bitmap;
    }
}
