/*
 * Keeps one process-wide android.hardware.Camera for at most one user at a time, and can put off
 * closing it. openCamera opens a device, or reconnects the current one and reapplies its saved
 * parameters, then counts the user. release stops preview and passes control to
 * releaseCameraDevice. That method closes at once unless keepAlive set a deadline; in that case it
 * posts a message that CameraHandler's background thread turns into another releaseCameraDevice
 * call. Those methods and the handler all lock the holder instance. Static helpers pick picture
 * sizes, preview sizes, frame rates and display orientation from the camera's supported lists.
 */
package live.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import live.DYLiveCore;

@SuppressLint("NewApi") public class CameraHolder {
	private static final String TAG = "ZC_JAVA_CameraHolder";

	/**
	 * Read once when the class loads, so later changes to the source flag do not affect logging
	 * here.
	 */
	private static boolean DEBUG = DYLiveCore.debugEnabled;

	private static CameraHolder instance;

	/**
	 * Id of the open device, or -1 when none is open; it is reset each time the device is closed.
	 */
	private int cameraId = -1;

	private Camera.CameraInfo[] cameraInfos;
	private int cameraCount;
	private Camera camera;
	/**
	 * Kept at 0 or 1 by the checks in openCamera and keepAlive. It is package-private so
	 * CameraHandler can read it while holding this object's lock.
	 */
	int userCount = 0;
	/**
	 * Captured on a fresh open and reapplied after reconnect, so settings carry over when the
	 * device is reused.
	 */
	private Camera.Parameters cameraParameters;
	private final Handler handler;
	/**
	 * Wall-clock deadline in milliseconds; before it, releaseCameraDevice defers closing. 0 means
	 * no deadline.
	 */
	private long keepAliveUntil = 0;
	private static final int MSG_RELEASE_CAMERA = 1;

	/**
	 * Starts a dedicated HandlerThread so delayed closes run off the caller's thread, then reads
	 * the info of every camera once.
	 */
	@SuppressLint("NewApi") private CameraHolder() {
		HandlerThread ht = new HandlerThread("CameraHolder");
		ht.start();
		handler = new CameraHandler(this, ht.getLooper());
		cameraCount = Camera.getNumberOfCameras();
		cameraInfos = new Camera.CameraInfo[cameraCount];
		for (int i = 0; i < cameraCount; i++) {
			cameraInfos[i] = new Camera.CameraInfo();
			Camera.getCameraInfo(i, cameraInfos[i]);
		}
	}

	public static synchronized CameraHolder getInstance() {
		if (instance == null) {
			instance = new CameraHolder();
		}
		return instance;
	}

	public int getCameraCount() {
		return cameraCount;
	}

	public Camera.CameraInfo[] getCameraInfos() {
		return cameraInfos;
	}

	public synchronized Camera openCamera(int i) throws Exception {
		if (DEBUG)
			Log.i(TAG, "[open] cameraIs" + i);

		// Throws AssertionError if someone already holds the camera.
		checkState(userCount == 0,
				"mUser not equal to 0 mUsers:" + userCount);

		// cameraId切换cameraInstance
		if (camera != null && cameraId != i) {
			// A device still kept alive under another id is closed before the new one opens, e.g.
			// camera 0 held past release and then openCamera(1).
			camera.release();
			camera = null;
			cameraId = -1;
		}

		// CameraInstance为空则打开，否则重连
		if (camera == null) {
			try {
				if (DEBUG)
					android.util.Log.v(TAG, "open camera " + i);
				camera = Camera.open(i);
				cameraId = i;
			} catch (RuntimeException e) {
				android.util.Log.e(TAG, "fail to connect camera", e);
				// Camera.open reports failure as a RuntimeException, rethrown here as a checked
				// Exception.
				throw new Exception(e);
			}
			cameraParameters = camera.getParameters();
		} else {
			if (DEBUG)
				Log.i(TAG, "[reconnect] ");
			try {
				// The same id is still open during its keep-alive window, so the existing device
				// is regained instead of being opened again.
				camera.reconnect();
			} catch (IOException e) {
				Log.e(TAG, "r4econnect failed");
				throw new Exception(e);
			}
			camera.setParameters(cameraParameters);
		}
		userCount++;
		// Cancels any pending delayed close so the device is not released under the new user, and
		// clears the keep-alive deadline.
		handler.removeMessages(MSG_RELEASE_CAMERA);
		keepAliveUntil = 0;
		return camera;
	}

	// Returns null when the camera is already in use or cannot be opened
	public synchronized Camera tryOpenCamera(int cameraId) {
		if (DEBUG)
			Log.i(TAG, "[tryOpen] cameraId：" + cameraId);
		Camera camera = null;
		try {
			// This guard keeps openCamera's AssertionError from escaping; that is an Error, and
			// the catch below takes only Exception.
			if (userCount == 0)
				camera = openCamera(cameraId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return camera;
	}

	public synchronized void release() {
		if (DEBUG)
			Log.i(TAG, "[release] ");
		// Does nothing unless exactly one user holds the camera, so calls after the first do
		// nothing.
		if (userCount == 1) {
			userCount--;
			// Preview stops here even when releaseCameraDevice defers the actual close.
			camera.stopPreview();
			releaseCameraDevice();
		}
	}

	public synchronized void keepAlive() {
		if (DEBUG)
			Log.i(TAG, "[keep] ");
		// Must come before release, or before a pending delayed close fires, to take effect.
		// Example: keepAlive at t=1000 ms, then release at t=2000 ms, posts a close delayed by
		// 2000 ms.
		checkState(userCount == 1 || userCount == 0,
				"mUser not equal to 0 mUsers:" + userCount);
		keepAliveUntil = System.currentTimeMillis() + 3000;
	}

	final synchronized void releaseCameraDevice() {
		if (DEBUG)
			Log.i(TAG, "[releaseCamera]");
		// Requires no users and an open device. The handler rechecks userCount first, so a reopen
		// in the meantime is not closed.
		checkState(userCount == 0,
				"mUser not equal to 0 mUsers:" + userCount);
		checkState(camera != null, "mCameraDevice is null");
		long now = System.currentTimeMillis();
		if (now < keepAliveUntil) {
			// When the message fires, CameraHandler calls back in here. If keepAlive moved the
			// deadline meanwhile, this posts again for the remaining time.
			handler.sendEmptyMessageDelayed(MSG_RELEASE_CAMERA, keepAliveUntil
					- now);
		} else {
			camera.release();
			camera = null;
			cameraId = -1;
		}
	}

	/**
	 * A failed check throws AssertionError, an unchecked Error that callers catching Exception
	 * will not intercept.
	 */
	private void checkState(boolean expression, String message) {
		if (!expression) {
			throw new AssertionError(message);
		}
	}

	/**
	 * Returns the supported picture size with the biggest area, or null when camera is null or the
	 * list is empty. With equal areas the earlier entry wins, because the comparison is strict.
	 */
	public static Size getLargestPictureSize(Camera camera) {
		Size result = null;
		if (camera == null)
			Log.e(TAG, "[getCameraPictureMaxSize] camera is null");
		else {
			List<Size> sizes = camera.getParameters()
					.getSupportedPictureSizes();
			if (sizes.size() > 0) {
				result = sizes.get(0);
				int temp = result.width * result.height;
				for (int i = 0; i < sizes.size(); i++) {
					Camera.Size s = sizes.get(i);
					int tempS = s.width * s.height;
					if (tempS > temp) {
						result = s;
						temp = tempS;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Takes the largest desired size when the supported list has one with the same width and
	 * height, otherwise the largest supported size. sizes must be non-null because the fallback
	 * reads it.
	 */
	public static Size chooseBestSize(List sizes, List desiredSizes) {
		if (desiredSizes != null && sizes != null) {
			Size largest = getLargestSize(desiredSizes);
			if (largest != null && containsSize(sizes, largest.width, largest.height)) {
				return largest;
			}
		}

		return getLargestSize(sizes);
	}

	/**
	 * Largest by width times height, or null for an empty list. Example: 1280x720 (921600) then
	 * 1920x1080 (2073600) returns 1920x1080; equal areas keep the first.
	 */
	public static Size getLargestSize(List sizes) {
		Size result = null;
		if (sizes.size() <= 0)
			return null;
		result = (Size) sizes.get(0);
		int temp = result.width * result.height;

		for (int i = 0; i < sizes.size(); ++i) {
			Size s = (Size) sizes.get(i);
			int tempS = s.width * s.height;
			if (tempS > temp) {
				result = s;
				temp = tempS;
			}
		}
		return result;
	}

	/**
	 * Matches on width and height values, not on object identity; an empty list gives false.
	 */
	public static boolean containsSize(List sizes, int width, int height) {
		boolean result = false;
		if (sizes.size() > 0) {
			for (int i = 0; i < sizes.size(); ++i) {
				Size s = (Size) sizes.get(i);
				if (s.width == width && s.height == height) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Returns the desired object itself when camera is null or an exact match exists; otherwise
	 * the size with the smallest |dw|+|dh|. Example: desired 1000x560 against 960x540 (40+20=60)
	 * and 1280x720 (280+160=440) picks 960x540.
	 */
	public static Size getClosestPreviewSize(Camera camera,
			Size desiredPreviewSize) {

		Size result = desiredPreviewSize;
		if (camera == null) {
			Log.e(TAG, "[getCameraPreviewMatchSize] camera is null");
			return result;
		}
		List<Size> sizes = camera.getParameters().getSupportedPreviewSizes();

		boolean isFound = false;
		for (int i = 0; i < sizes.size(); i++) {
			Size s = sizes.get(i);
			if (s.width == result.width && s.height == result.height) {
				isFound = true;
				break;
			}
		}

		if (!isFound) {
			int tempSize = 0;
			for (int i = 0; i < sizes.size(); i++) {
				Size s = sizes.get(i);
				int sum = Math.abs(desiredPreviewSize.width - s.width)
						+ Math.abs(desiredPreviewSize.height - s.height);
				// tempSize 0 marks that no candidate is chosen yet. Only inexact sizes reach this
				// loop, so a real distance of 0 cannot occur.
				if (tempSize > sum || tempSize == 0) {
					result = s;
					tempSize = sum;
				}
			}
		}
		return result;
	}
	
	/**
	 * camera must be non-null, because its parameters are read before getClosestPreviewSize's null
	 * check.
	 */
	public static Size getPreviewSize(Camera camera, Size desired) {
		Size ret = null;
		List<Size> sizes = camera.getParameters().getSupportedPreviewSizes();
		if(android.os.Build.MODEL.contains("SM-G5308W")) {// this model uses 960*540 when it is supported
			ret = camera.new Size(960, 540);
			if(containsSize(sizes, ret))
				return ret;
		}
		ret = getClosestPreviewSize(camera, desired);
		return ret;
	}
	
	/**
	 * Walks the list until an entry with equal width and height turns up; reaching the end, or an
	 * empty list, gives false.
	 */
	public static boolean containsSize(List sizes, Size size) {
		Iterator iterator = sizes.iterator();
		Size s;
		do
		{
			if(!iterator.hasNext())
				return false;

			s = (Size)iterator.next();
		} while(size.width != s.width || size.height != s.height);
		return true;
	}

	/**
	 * Keeps sizes within 0.1 of the desired aspect that are at least as wide and as tall, and
	 * picks the one whose height exceeds the desired height least. Example: 1280x720 (1.778) with
	 * 1280x720 and 1920x1080 available picks 1280x720. Returns null if desiredPreviewSize is null
	 * or nothing qualifies.
	 */
	public static Size getPreviewSizeByAspect(Camera camera,
			Size desiredPreviewSize) {
		Size result = null;
		if (desiredPreviewSize != null) {
			double ratio = (double) desiredPreviewSize.width
					/ desiredPreviewSize.height;
			double temp = Double.MAX_VALUE;
			int desiredHeight = desiredPreviewSize.height;
			List<Size> sizes = camera.getParameters()
					.getSupportedPreviewSizes();
			for (Size s : sizes) {
				Log.e("#########",s.width+"x"+s.height);
			}
			for (Size s : sizes) {// 过滤
				if (Math.abs((double) s.width / s.height - ratio) > 0.1)
					continue;
				if ((s.height - desiredPreviewSize.height >= 0) && (s.width - desiredPreviewSize.width >= 0)
						&& (Math.abs(s.height - desiredHeight) < temp)) {
					result = s;
					temp = Math.abs(s.height - desiredHeight);
				}
			}
			if (result == null) {
				// This fallback ignores aspect and takes the first listed size that is at least as
				// tall or at least as wide.
				for (Size s : sizes) {// 过滤
					if (((s.height - desiredPreviewSize.height) >= 0)
							|| ((s.width - desiredPreviewSize.width) >= 0)) {
						result = s;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns frameRate unchanged when c is null or the rate is supported. Otherwise it returns
	 * the rate with the smallest absolute difference, earlier entries winning ties. Example: 24
	 * against [15, 30] gives differences 9 and 6, so 30.
	 */
	public static int getClosestFrameRate(Camera c, int frameRate) {

		int result = frameRate;
		if (c == null) {
			Log.e(TAG, "[getCameraPreviewMatchSize] camera is null");
			return result;
		}
		List<Integer> rates = c.getParameters().getSupportedPreviewFrameRates();

		boolean isFound = false;
		for (int i = 0; i < rates.size(); i++) {
			int rate = rates.get(i);
			if (rate == frameRate) {
				isFound = true;
				break;
			}

		}

		if (!isFound) {
			int tempSize = 0;
			for (int i = 0; i < rates.size(); i++) {
				int temp = rates.get(i);
				int sum = Math.abs(temp - frameRate);
				if (tempSize > sum || tempSize == 0) {
					result = temp;
					tempSize = sum;
				}
			}

		}
		return result;

	}

	/**
	 * Returns null for a null camera. An exact match returns a new Size built from width and
	 * height, not the list entry; otherwise the entry with the nearest area. Example: 1000x1000
	 * against 1280x720 (diff 78400) and 1920x1080 (diff 1073600) picks 1280x720.
	 */
	public static Size getClosestPictureSize(Camera camera, int width, int height) {

		Camera.Size result;
		if (camera == null) {
			Log.e(TAG, "[getCameraPreviewMatchSize] camera is null");
			return null;
		} else {
			Size desiredPictureSize = camera.new Size(width, height);
			result = desiredPictureSize;
			List<Size> sizes = camera.getParameters().getSupportedPictureSizes();

			boolean isFound = false;
			for (int i = 0; i < sizes.size(); i++) {
				Size s = sizes.get(i);
				if (s.width == desiredPictureSize.width
						&& s.height == desiredPictureSize.height) {
					isFound = true;
					break;
				}

			}

			if (!isFound) {
				// -1 marks that no candidate is chosen yet. An area difference of 0 is possible
				// here with a different shape, e.g. 800x600 against 600x800.
				int tempPictureSize = -1;
				int desiredPictureSizeValue = desiredPictureSize.width
						* desiredPictureSize.height;
				for (int i = 0; i < sizes.size(); i++) {
					Size s = sizes.get(i);
					int sum = Math.abs(desiredPictureSizeValue
							- (s.width * s.height));
					if (tempPictureSize > sum || tempPictureSize < 0) {
						result = s;
						tempPictureSize = sum;
					}
				}

			}
		}

		return result;

	}

	/**
	 * Target height is the smaller side of the view's content area. Sizes within 0.05 of
	 * targetRatio compete on how close their height is to it; if none is that close in aspect, the
	 * aspect test is dropped. Returns null only for a null or empty list.
	 */
	public static Size getOptimalPreviewSize(View view, List<Size> sizes,
			double targetRatio) {
		final double ASPECT_TOLERANCE = 0.05;
		if (sizes == null)
			return null;

		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		// Target height is the smaller side of the view's content area
		int w = view.getWidth();
		int h = view.getHeight();
		int targetHeight = Math.min(h
				- (view.getPaddingTop() + view.getPaddingBottom()), w
				- (view.getPaddingLeft() + view.getPaddingRight()));

		for (Camera.Size size : sizes) {

			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
				continue;
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);

			}

		}

		// No size matches the aspect ratio; ignore the requirement.
		if (optimalSize == null) {
			Log.v(TAG, "No preview size match the aspect ratio");
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}

		}
		return optimalSize;
	}

	/**
	 * An exact width and height match wins outright. Otherwise the size whose ratio is nearest
	 * pWidth/pHeight wins, earlier entries taking ties. Example: 1000x750 (1.333) against 1280x720
	 * (1.778) and 640x480 (1.333) picks 640x480.
	 */
	public static Size findSizeByRatio(List<Camera.Size> sizes, int pWidth,
			int pHeight) {
		Camera.Size result = null;
		if (sizes == null)
			return null;
		double minDiff = Double.MAX_VALUE;
		double mRatioWidth = pWidth;
		double mRatioHeight = pHeight;
		for (Camera.Size size : sizes) {
			if (size.width == pWidth && size.height == pHeight) {
				result = size;
				break;
			}
		}
		if (result == null) {
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes) {
				double diff = Math.abs(size.width / (double) size.height
						- (mRatioWidth / (double) mRatioHeight));
				if (diff < minDiff) {
					result = size;
					minDiff = diff;
				}
			}
		}
		return result;
	}

	/**
	 * Converts the default display's Surface rotation constant to degrees; any other value maps to
	 * 0.
	 */
	public static int getDisplayRotation(Activity activity) {
		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		switch (rotation) {
		case Surface.ROTATION_0:
			return 0;
		case Surface.ROTATION_90:
			return 90;
		case Surface.ROTATION_180:
			return 180;
		case Surface.ROTATION_270:
			return 270;
		}
		return 0;
	}

	public static void setCameraOrientation(Activity activity, int cameraId,
			Camera camera) {
		applyCameraOrientation(cameraId, camera, getDisplayRotation(activity));
	}

	/**
	 * Front cameras add rotation and then negate modulo 360; back cameras subtract it. Example:
	 * front orientation 270 at rotation 0 gives 270, then 90; back orientation 90 at rotation 270
	 * gives (90-270+360)%360=180.
	 */
	public static void applyCameraOrientation(int cameraId, Camera camera,
			int rotation) {
		int result;
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + rotation) % 360;
			result = (360 - result) % 360; // compensate the mirror
		} else { // back-facing
			result = (info.orientation - rotation + 360) % 360;
		}
		Log.i(TAG, "[setCameraDisplayOrientation] info.orientation"
				+ info.orientation + ",info.facing:" + info.facing
				+ ",degrees:" + rotation + ",result:" + result);
		camera.setDisplayOrientation(result);
	}

}
