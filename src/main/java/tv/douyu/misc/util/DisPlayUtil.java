/*
 * Gathers small display helpers that each stand alone: unit conversion and screen sizes read from
 * the context's display metrics, window brightness, bitmap scaling and drawing, two-column cell
 * sizing, and the face-image folders. The folder helpers share one type-to-subfolder mapping, so
 * the local path and the asset path for a type always name the same subfolder.
 */
package tv.douyu.misc.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.File;

/**
 * dp/sp to px conversion, screen sizes and brightness, bitmap scaling, grid cell sizing and the
 * folders of the face (emoticon) images.
 */
public class DisPlayUtil {

    /** Image type of the face (emoticon) pictures; FileUtil also looks them up as type 0. */
    public static final int TYPE_FACE = 2;

    private static DisplayMetrics metrics(Context context) {
        // The metrics follow the resources' current configuration, so widths and heights change
        // with orientation.
        return context.getResources().getDisplayMetrics();
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    /** dp to px, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds the result: 10 dp at density 2.75 is 27.5, which gives
        // 28 px.
        return (int) (dpValue * getDensity(context) + 0.5f);
    }

    public static float dip2pxFloat(Context context, float dpValue) {
        return dpValue * getDensity(context);
    }

    public static int sp2px(Context context, float spValue) {
        // applyDimension also applies the user's font scale, then the same rounding follows.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, metrics(context)) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * The window's brightness from 0 to 1; a negative value means the window follows the system
     * setting.
     */
    public static float getScreenBrightness(Activity activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    public static void setScreenBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The change applies only to this window, and setAttributes is needed for it to take
        // effect. A negative value hands control back to the system.
        params.screenBrightness = brightness;
        activity.getWindow().setAttributes(params);
    }

    /** Scales both sides of the bitmap by the same factor. */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        // A null bitmap or a non-positive scale returns the input unchanged instead of a new
        // bitmap.
        if (bitmap == null || scale <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The last argument filters while scaling; for example, 200x100 at 0.5 gives 100x50.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // Returns the drawable's own bitmap, not a copy.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so each side is kept at least 1 pixel.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Sizes a view as one cell of a two-column grid: three gaps of marginDp (both edges and the
     * middle) are taken from the screen width, the rest is halved, and the height keeps 5:3.
     */
    public static void fitImageView(View view, int marginDp) {
        Context context = view.getContext();
        // Example: a screen 1080 px wide at density 3 with marginDp 10 gives 1080 - 90 = 990,
        // halved to 495 wide and 495*3/5 = 297 high.
        int width = (int) (getScreenWidth(context) - marginDp * getDensity(context) * 3) / 2;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view not yet in a layout has no params, so new ones are made.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, width * 3 / 5);
        } else {
            params.width = width;
            params.height = width * 3 / 5;
        }
        view.setLayoutParams(params);
    }

    /** Sub-folder of an image type; the face pictures (types 0 and 2) are kept in "face". */
    private static String imageSubDir(int type) {
        switch (type) {
            case 0:
            case TYPE_FACE:
                return "face";
            default:
                return "";
        }
    }

    /** Local folder of an image type; a type without a folder of its own gives the root path. */
    public static String getLocalImageDir(int type) {
        String sub = imageSubDir(type);
        // Example: type 2 gives the root path plus /face, while type 1 gives the root path itself.
        return sub.length() == 0 ? Constants.getRootPath() : Constants.getRootPath() + File.separator + sub;
    }

    /** Assets folder of an image type. */
    public static String getAssetImageDir(int type) {
        // An empty result stands for the assets root.
        return imageSubDir(type);
    }
}
