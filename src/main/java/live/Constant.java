/*
 * Holds shared defaults and codes: video and audio defaults, a runtime debug switch, filter levels
 * and weights, handler message ids, camera selectors, fill modes and descriptive strings. The
 * fields not marked final can be changed at run time by any code in the program.
 */
package live;

public class Constant {
	/**
	 * CameraView starts its preview at these width, height and fps values until setCameraParam is
	 * called.
	 */
	public static int  DEFAULT_WIDTH=1280;
	public static int  DEFAULT_HEIGHT=720;
	public static int  DEFAULT_FPS=25;
	/**
	 * CameraView reads this on every log check, so changing it takes effect immediately.
	 */
	public static boolean  DEBUG_MODE=false;
	public static final boolean LOG_VERBOSE = false;
	public static int DEFAULT_VIDEO_BITRATE=1600;
	public static int DEFAULT_IFRAME_INTERVAL=10;
	
	public static final int  LEVEL_NONE =1; 	
	public static final int  LEVEL_LOW =2;
	public static final int  LEVEL_MEDIUM =3;
	public static final int  LEVEL_HIGH =4;
	public static final float FULL_WEIGHT = 1.0f;
	public static final int ENABLED_FLAG = 1;
	public static final float SOFT_FILTER_WEIGHT = 0.25f;
	public static final float SKIN_SMOOTH_WEIGHT = 0.18f;
	/**
	 * Distinct from MSG_AUTO_FOCUS (100) so both can share one handler.
	 */
	public final static int MSG_PREVIEW_READY = 101;
	/**
	 * Message id that CameraViewHandler handles by starting autofocus.
	 */
	public static final int MSG_AUTO_FOCUS = 100;
	
	public static final int  CAMERA_FRONT =  0;
	public static final int  CAMERA_BACK = 1;
	public static final int  CAMERA_EXTERNAL =  2;    
	
	public  final static int MODE_DEFAULT = 0;
	public final static int DEFAULT_QUALITY = 50;
	public final static int DEFAULT_FRAME_RATE = 30;
	public final static int DEFAULT_BITRATE_KBPS = 40;
	public final static int MIN_FRAME_RATE = 15;
	
	public static final int AUDIO_MONO = 1;
	public static final int AUDIO_STEREO_CHANNELS = 2;
	/**
	 * 128 * 1024 = 131072.
	 */
	public static final int DEFAULT_BIT_RATE = 128 * 1024;
	public static final int AUDIO_SAMPLE_RATE = 44100;
	public static final int AUDIO_BIT_DEPTH = 16;
	/**
	 * Values passed to setImageFillMode.
	 */
	public static int FILL_MODE_FIT = 1;
	public static int FILL_MODE_CROP = 2;
	public static int START_FRAME_LIMIT = 100;

	public static  String SDK_VERSION = "1.1.0";
	public static String USER_ID = "";
	public static  String NETWORK_TYPE = "WIFI";
	public static String X264_PROFILE = "";
	public static String X264_LEVEL = "";
	public static String CITY_CODE = "";
}
