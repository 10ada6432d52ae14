/*
 * Static helpers for capture and encoding: audio channel counts, reordering NV21 chroma bytes,
 * external-storage and baseband queries, a cached hardware audio encoder check, and scaling a size
 * to fit or cover a target. The public static fields are mutable state shared by every caller in
 * the process.
 */
package live.media;

import android.media.AudioFormat;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;

import live.Constant;

public class LiveUtils {

	private static final String TAG = "ZC_LiveUtils";

	public static long firstPtsUs = -1;
	public static long sentFrameCount = 0;
	public static int bufferSeconds = 0;
	
	/**
	 * 1 means enabled, 0 disabled, -1 not yet decided. It starts at 1, so the blacklist check runs
	 * only after a caller sets -1.
	 */
	public static int audioEncoderState = 1;
	public static String[] audioEncoderBlacklist = { "S8-50F" };

	/**
	 * Maps mono and default to 1 and stereo to 2. Any other value comes back unchanged, not as a
	 * count.
	 */
	public static int channelConfigToCount(int channel) {
		switch (channel) {
		case AudioFormat.CHANNEL_IN_MONO:
			channel = 1;
			break;
		case AudioFormat.CHANNEL_IN_STEREO:
			channel = 2;
			break;
		case AudioFormat.CHANNEL_IN_DEFAULT:
			channel = 1;
			break;
		case AudioFormat.CHANNEL_CONFIGURATION_MONO:
			channel = 1;
			break;
		case AudioFormat.CHANNEL_CONFIGURATION_STEREO:
			channel = 2;
			break;
		}
		return channel;
	}

	/**
	 * Copies Y, then splits the interleaved chroma into two quarter-size planes, the first from
	 * odd chroma offsets and the second from even ones. Example: width 4 and height 2 give total
	 * 8, and chroma a b c d at 8..11 becomes b d, then a c.
	 */
	public static byte[] convertNv21ToYv12(final byte[] data, int width,
			int height) {
		byte[] ret = new byte[data.length];
		int total = width * height;
		int bufferIndex = 0;
		int quarter = total / 4;
		System.arraycopy(data, 0, ret, 0, total);
		int Vstart = total;
		{
			bufferIndex = total + 1;
			while (quarter-- > 0) {
				ret[Vstart++] = data[bufferIndex];
				bufferIndex += 2;
			}
		}
		quarter = total / 4;
		int Ustart = total + (total / 4);
		{
			bufferIndex = total;
			while (quarter-- > 0) {
				ret[Ustart++] = data[bufferIndex];
				bufferIndex += 2;
			}
		}
		return ret;
	}

	/**
	 * Copies Y and keeps chroma interleaved, but swaps each byte pair. Example: chroma a b c d
	 * becomes b a d c.
	 */
	public static byte[] convertNv21ToI420(final byte[] data, int width,
			int height) {

		byte[] ret = new byte[data.length];
		int total = width * height;
		int bufferIndex = 0;
		int quarter = total / 4;
		System.arraycopy(data, 0, ret, 0, total);
		{
			bufferIndex = total + 1;
			int Ustart = total;

			while (quarter-- > 0) {
				ret[Ustart++] = data[bufferIndex];
				Ustart++;
				bufferIndex += 2;
			}
		}
		quarter = total / 4;
		{
			bufferIndex = total;
			int Vstart = total + 1;
			while (quarter-- > 0) {

				ret[Vstart++] = data[bufferIndex];
				Vstart++;
				bufferIndex += 2;
			}
		}

		return ret;
	}

	/**
	 * Any reflection failure is printed, and a fixed fallback string is returned.
	 */
	public static String getBasebandVersion() {
		try {
			Class<?> cl = Class.forName("android.os.SystemProperties");
			Method m = cl.getMethod("get", new Class<?>[] { String.class,
					String.class });
			Object result = m.invoke(null, new Object[] {
					"gsm.version.baseband", "no message" });
			System.out.println(">>>>>>><<<<<<<" + result);
			return (String) result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "unknow";
	}

	/**
	 * 获取外部存储统计信息
	 */
	public static long getExternalStorageTotal() {
		// Block count times block size, or -1 when external storage is not mounted.
		long total = -1;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			total = (totalBlocks * blockSize);
		}
		return total;

	}

	/**
	 * 获可用信息
	 */
	public static long getExternalStorageAvailable() {
		long available = -1;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			available = (availableBlocks * blockSize);
		}
		return available;
	}

	public static boolean hasEnoughStorage() {
		long availableBytes = getExternalStorageAvailable();
		// 200 MiB is 209715200 bytes, which fits in an int; an unmounted card's -1 yields false.
		return availableBytes >= 1024 * 1024 * 200;
	}

	public static boolean isAudioHardEncoderEnabled() {
		if (audioEncoderState == -1) {
			for (String b : audioEncoderBlacklist) {
				if (Build.PRODUCT.equalsIgnoreCase(b)) {
					if (Constant.DEBUG_MODE)
						Log.i("ZC_LiveUtils", "hasEnableAudioHardEncoder false " + Build.PRODUCT);
					audioEncoderState = 0;
					return false;
				}
			}
			audioEncoderState = 1;
			Log.i("ZC_LiveUtils", "hasEnableAudioHardEncoder true " + Build.PRODUCT);
			return true;
		} else {
			return (audioEncoderState == 1 ? true : false );
		}
		
	}
	
	/**
	 * Keeps point's aspect: a landscape target fixes the height, any other target fixes the width.
	 * Example: 1280x720 into 1920x1080 gives h 1080, w 1920.
	 */
	public static FloatPoint fitWithinTarget(FloatPoint point,
			FloatPoint targetPoint) {

		float w = 0, h = 0;
		if (targetPoint.x > targetPoint.y) {

			h = targetPoint.y;
			w = point.x / point.y * (h);

		} else {

			w = targetPoint.x;
			h = w / (point.x / point.y);
		}

		Log.i(TAG, "srcPoint:(" + point.x + "x" + point.y + "),targetPoint:("
				+ targetPoint.x + "x" + targetPoint.y + "),w," + w + ",h" + h);
		return new FloatPoint(w, h);

	}
	
	/**
	 * The reverse branch of fitWithinTarget, so the result may exceed the target. Example:
	 * 1280x720 into 1080x1920 gives h 1920, w about 3413.3.
	 */
	public static FloatPoint fitCoverTarget(FloatPoint point,
			FloatPoint targetPoint) {

		float w = 0, h = 0;
		if (targetPoint.x < targetPoint.y) {

			h = targetPoint.y;
			w = point.x / point.y * (h);

		} else {

			w = targetPoint.x;
			h = w / (point.x / point.y);
		}

		Log.i(TAG, "srcPoint:(" + point.x + "x" + point.y + "),targetPoint:("
				+ targetPoint.x + "x" + targetPoint.y + "),w," + w + ",h" + h);
		return new FloatPoint(w, h);

	}
}
