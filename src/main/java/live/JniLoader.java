/*
 * Loads the native recorder libraries once per process; the static loaded flag and synchronized
 * loadLibraries make later calls return without loading again.
 */
package live;

import android.util.Log;

public class JniLoader {
    private static final String TAG = "ZC_Java_XEffectJniUtils";
    public static boolean logEnabled = Constant.DEBUG_MODE;
    /**
     * Must be set before the first load, since later calls skip loading entirely.
     */
    public static boolean useEncoderCore = false;

    private static JniLoader instance = null;
    private static boolean loaded = false;

    private JniLoader() {
        loadLibraries();
    }

    public static JniLoader getInstance() {
        if (instance == null) {
            instance = new JniLoader();
        }
        return instance;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public synchronized static void loadLibraries() {
        Log.e(TAG, "[loaderJni]");
        if (!loaded) {
            if (useEncoderCore) {
                System.loadLibrary("EncoderCore");
            }
            // dyrecorder is always loaded, EncoderCore only when useEncoderCore is set.
            System.loadLibrary("dyrecorder");
            loaded = true;
        }
    }
}
