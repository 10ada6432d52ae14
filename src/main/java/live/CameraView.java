/*
 * Shows the camera preview on its own surface and owns the android.hardware.Camera behind it. The
 * camera is opened, configured and started only once the surface exists: surfaceCreated sets
 * surfaceReady and calls the listener, and startCamera checks that flag. surfaceDestroyed closes
 * the camera again. When preview buffers are on, NV21 frames go through two reusable byte buffers
 * to the InputDataInterface sink. The fields camera, cameraOpened and isPreviewing are shared by
 * open, start, stop and close, which all lock on this view. Preview-size changes and autofocus are
 * posted as delayed messages to CameraViewHandler.
 */
package live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

import live.media.CameraHolder;

/**
 * Registers itself as the SurfaceHolder callback in its constructors, so the surface lifecycle
 * methods below drive when the camera may be opened and when it is torn down.
 */
@SuppressLint("NewApi")
/**
 * Camera视频预览控制类
 */
public class CameraView extends SurfaceView implements  SurfaceHolder.Callback, CameraViewInterface
{

	/**
	 * Posted 100 ms after setCameraParameters finds the requested preview size unsupported, with
	 * arg1 and arg2 set to the width and height the camera will actually use.
	 */
	public static final int MSG_PREVIEW_SIZE_CHANGED = 4;
	private static final int defaultDelayMs = 100;
	private static final int focusRetryDelayMs = 500;
	/**
	 * Set in startCamera just before preview starts, and cleared by stopPreview, closeCamera and
	 * surfaceDestroyed; while it is true, a second startCamera call does nothing.
	 */
	boolean isPreviewing=false;
	private Camera.PreviewCallback previewCallback = null;
	/**
	 * Makes openCamera a no-op on repeat calls; only closeCamera resets it, so a
	 * stopPreview/startCamera cycle reuses the open camera.
	 */
	private boolean cameraOpened;
	private boolean usePreviewBuffer;
	/**
	 * Copied from DYLiveCore.debugEnabled once, when the class is loaded, so later calls to
	 * setDebugEnabled do not change it; Constant.DEBUG_MODE, by contrast, is read on every use.
	 */
	private static boolean DEBUG=DYLiveCore.debugEnabled;
	private static final String TAG = "ZC_JAVA_CameraView";
	private Handler handler;
	private int previewWidth;
	private int previewHeight;
	/**
	 * Whole frames per second; maxFps below keeps the camera's range units (thousandths), e.g. 25
	 * fps is stored as 25000.
	 */
	private int previewFps;
	/**
	 * Set only in the constructor, to the default preview size; setCameraParam and
	 * setCameraParameters change the preview fields but not these.
	 */
	private int videoWidth;
	private int videoHeight;
	private boolean autoFocusSupported;
	private OrientationListener orientationListener;
	/**
	 * A negative value means no camera is chosen yet; openCamera then falls back to the first
	 * back-facing camera.
	 */
	private int cameraId;
	private boolean surfaceReady;
	CameraViewInterfaceCameraListener cameraListener;
	InputDataInterface inputData;
	private int maxFps;
	private int previewBufferSize;
	public Camera camera;
	private int layoutRotate = 0;
	/**
	 * Device orientation in degrees used by getCameraRotation; -1 makes that method return 0, but
	 * the constructor starts it at 0.
	 */
	int orientation=-1;
	private Context context;
 
	/**
	 * Defaults to buffered preview callbacks, so frames are delivered into the two reusable
	 * buffers set up in setupPreviewBuffers.
	 */
	public CameraView(Context context, int cameraId) {
		this(context,cameraId,true);
	}

	public CameraView(Context context, int cameraId, boolean usePreviewBuffer) {
		super(context);
		this.previewWidth = Constant.DEFAULT_WIDTH;
		this.previewHeight = Constant.DEFAULT_HEIGHT;
		this.previewFps = Constant.DEFAULT_FPS;
		this.surfaceReady = false;
		// Overwritten a few lines below by the constructor argument, so the final id is whatever
		// the caller passed, including -1.
		this.cameraId = -1;
		this.videoWidth = previewWidth;
		this.videoHeight = previewHeight;
		this.context = context;
		this.cameraId = cameraId;
		this.orientation=0;
		this.usePreviewBuffer = usePreviewBuffer;
		// The handler must exist before any start, because setCameraParameters and startCamera
		// post delayed messages to it.
		handler = new CameraViewHandler(this);
		SurfaceHolder surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	 
	@Override
	public void setbufferListener(InputDataInterface inputData) {
		this.inputData = inputData;
	}

	@Override
	public void setCameraListener(CameraViewInterfaceCameraListener cameraListener) {
		this.cameraListener = cameraListener;
	}


	@Override
	public void surfaceCreated(SurfaceHolder holder){
		if(Constant.DEBUG_MODE){
			Log.i(TAG, "surfaceCreated");
		}
		// onCameraReady fires after this flag is set, so a listener that calls startCamera from it
		// will get past the surfaceReady check.
		surfaceReady = true;
		if (cameraListener != null)
		{
			cameraListener.onCameraReady();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		if(Constant.DEBUG_MODE){
			Log.i(TAG, "[surfaceDestroyed]");
		}
		// Closes the camera first; closeCamera clears isPreviewing itself only when a camera
		// exists, so the explicit reset below also covers the case of no camera.
		closeCamera();
		surfaceReady = false;
		isPreviewing=false;
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3)
	{

	}

    /**
     * Only stores the values; they take effect the next time startCamera runs setCameraParameters.
     * A 360x640 request is mapped to a 640x480 preview, and any other size is used as given, e.g.
     * 1280x720 stays 1280x720.
     */
    @Override
	public void setCameraParam(int videoWidth, int videoHeight, int videoFps) {
    	if(videoWidth==360 && videoHeight==640)
    	{
    		this.previewWidth=640;
    		this.previewHeight=480;
    	}
    	else{
			this.previewWidth=videoWidth;
			this.previewHeight=videoHeight;
    	}
		this.previewFps=videoFps;
		if (Constant.DEBUG_MODE) {
			Log.i(TAG, "[setCameraParam] mPreviewWidth:"+this.previewWidth+",mPreviewHeight:"+this.previewHeight+",mPreviewFps:"+this.previewFps);
		}
	}

	/**
	 * Returns the index of the first camera whose facing matches, or -1 when there is none, e.g.
	 * on a device with only a back camera a front lookup gives -1.
	 */
	private int findCameraId(int speecifiedFacing) {
		int ret = -1;
		int cameraCount = Camera.getNumberOfCameras();
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		for (int i = 0; i < cameraCount; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == speecifiedFacing) {
				ret = i;
				break;
			}
		}
		return ret;
	}

	/**
	 * Applies size, focus, frame rate, format and orientation to the open camera; startCamera
	 * calls it after openCamera and before the preview buffers are sized, since that sizing reads
	 * the preview size set here.
	 */
	private void setCameraParameters() {
		if(Constant.DEBUG_MODE){
			Log.i(TAG, "setCameraParameters model:"+Build.MODEL);
		}
		if (camera == null) {
			return;
		}

		Camera.Size prevSize = camera.new Size(previewWidth, previewHeight);
		// If the closest supported size differs from the request, the listener message is posted
		// and the fields below take the supported values, e.g. a request for 1280x720 that gets
		// 1280x960 back leaves previewHeight at 960.
		Camera.Size size = CameraHolder.getClosestPreviewSize(camera, prevSize);
		if (size.width != previewWidth || size.height != previewHeight)
		{
			if(Constant.DEBUG_MODE){
				Log.i(TAG, "[onCameraPreviewChange] mPreviewWidth:"+previewWidth+",mPreviewHeight:"+previewHeight+",mPreviewFps:"+previewFps);
			}
			handler.sendMessageDelayed(handler.obtainMessage(MSG_PREVIEW_SIZE_CHANGED,size.width,size.height), defaultDelayMs);
		}
		previewWidth = size.width;
		previewHeight = size.height;

		if(Constant.DEBUG_MODE){
			Log.i(TAG, "[setCameraParameters] mPreviewWidth:"+previewWidth+",mPreviewHeight:"+previewHeight+",mPreviewFps:"+previewFps);
		}

		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(previewWidth, previewHeight);
		// Reset on every call, so the flag reflects only the camera being configured now.
		autoFocusSupported = false;

		List<String> supportedFocusModes = parameters.getSupportedFocusModes();

		if (supportedFocusModes != null) {
			for (String focusMode : supportedFocusModes) {
				if (focusMode.equalsIgnoreCase("auto")) {
					parameters.setFocusMode("auto");
					autoFocusSupported = true;
				}
			}
		}
		int[] maxFpsR = null;
		// Fps ranges are in thousandths, so 25 fps matches a range whose upper bound is 25000; if
		// several ranges match, the last one in the list wins.
		List<int[]> fps = parameters.getSupportedPreviewFpsRange();
		for (int[] fs : fps) {
			if(fs[1]==previewFps*1000){
				maxFpsR = fs;
			}
		}
		if (maxFpsR != null) {
			maxFps = maxFpsR[1];
			parameters.setPreviewFpsRange(maxFpsR[0],
					maxFpsR[1]);
			// Recomputed from the chosen range, e.g. 25000 / 1000 = 25.
			previewFps = maxFps / 1000;
			if(Constant.DEBUG_MODE){
				Log.i(TAG, "[setCameraParameters] mMaxFps:"+maxFps+",mPreviewFps:"+previewFps);
			}
		}
		else{
			// With no exact range, falls back to the closest single frame rate through the older
			// frame-rate setter, and maxFps keeps its previous value.
			previewFps =CameraHolder.getClosestFrameRate(camera,previewFps);
			parameters.setPreviewFrameRate(previewFps);
			if(Constant.DEBUG_MODE){
				Log.i(TAG, "[setCameraParameters],mPreviewFps:"+previewFps);
			}
		}
		
		// NV21 is the format setupPreviewBuffers sizes its buffers by, so changing it here changes
		// the buffer size.
		parameters.setPreviewFormat(ImageFormat.NV21);
		parameters.setRecordingHint(true);
		// An Activity context lets the display rotation drive orientation; any other context uses
		// a rotation of 0.
		if(this.context instanceof Activity ){
			layoutRotate = CameraHolder.getDisplayRotation((Activity)this.context);
			CameraHolder.setCameraOrientation((Activity)this.context,cameraId,camera);
		}else
		{
			layoutRotate=0;
			CameraHolder.applyCameraOrientation(cameraId,camera, this.layoutRotate);
		}
		// Parameters are committed before the display is attached, and both must be done before
		// startCamera calls startPreview.
		camera.setParameters(parameters);
		try {
			camera.setPreviewDisplay(getHolder());
		} catch (IOException e) {
			Log.e("Camera", "mCamera.setPreviewDisplay(holder);");
		}

		// Debug-only dump of the supported sizes, frame rates and fps ranges.
		if (DEBUG) {
			List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
			String str = "Model:" + Build.MODEL + "" + " supportedPreviewSizes:";

			for (int i = 0; i < sizes.size(); i++) {
				str += "[" + sizes.get(i).width + "x" + sizes.get(i).height + "] ";
			}
			Log.i(TAG, str);
			List<Integer> fs = parameters.getSupportedPreviewFrameRates();
			str = " getSupportedPreviewFrameRates:";
			for (int i = 0; i < fs.size(); i++) {
				str += "[" + fs.get(i) + "] ";
			}
			Log.i(TAG, str);
			str = "fps:";
			for (int[] r : parameters.getSupportedPreviewFpsRange()) {
				str += " [" + r[0] + "," + r[1] + "]";
			}
			Log.i(TAG, str);
		}
	}
	

	
 
	// 打开摄像头
	private boolean openCamera(int cameraId) {
		// Only a positive argument replaces the stored id; 0 or a negative value keeps it. A
		// still-negative id falls back to the first back camera, and if there is none it returns
		// false without opening anything. Any exception goes to onCameraError and yields false,
		// and an already-open camera yields true.
		boolean ret = false;
		try {
			synchronized (this) {
				if (!cameraOpened) {
					if(Constant.DEBUG_MODE){
						Log.i(TAG, "openCamera");
					}
					if (cameraId > 0) {
						this.cameraId = cameraId;
					}
					if (this.cameraId < 0) {
						this.cameraId = findCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
					}
					if (this.cameraId < 0) {
						return ret;
					}
					camera = CameraHolder.getInstance().openCamera(this.cameraId);

					cameraOpened = true;
				}
				ret = true;
			}
		} catch (Exception e) {
			if (cameraListener != null) {
				cameraListener.onCameraError(e.getMessage());
			}
			e.printStackTrace();
		}
		return ret;
	}
	//关闭摄像头
	private void closeCamera() {
		// Detaches both preview callbacks before stopping preview, then releases through
		// CameraHolder and clears camera and cameraOpened, so the next openCamera opens afresh.
		// Exceptions are only logged.
		synchronized (this) {
			if(Constant.DEBUG_MODE){
				Log.i(TAG, "closeCamera");
			}
			try {
				if (camera != null) {

					camera.setPreviewCallback(null);
					camera.setPreviewCallbackWithBuffer(null);
					clearPreviewCallbacks();
					if (isPreviewing) {
						camera.stopPreview();
					}

					isPreviewing = false;
					CameraHolder.getInstance().release();
					camera = null;
					cameraOpened = false;

				}
			} catch (Exception e) {
				Log.e("Camera", e.getMessage());
			}
		}
	}
 
	private void beforeStartCamera() {

	}

	public void clearPreviewCallbacks() {

	}

	// 数据回调赋值
	private void setupPreviewBuffers() {
		// Buffer size is width × height × bits per pixel / 8; for NV21 at 12 bits, a 1280x720
		// preview gives 1280*720*12/8 = 1,382,400 bytes.
		Camera.Size previewSize = this.camera.getParameters().getPreviewSize();
		int previewBufferSize = previewSize.width * previewSize.height
				* ImageFormat.getBitsPerPixel(camera.getParameters().getPreviewFormat()) / 8;
		this.previewBufferSize = previewBufferSize;
		if (DEBUG) {
			Log.i(TAG, "[setPreviewCallbackWithBuffer]width:" + previewSize.width + "," + previewSize.height
					+ ",buffersize:" + previewBufferSize);
		}
		// Two buffers are queued; with setPreviewCallbackWithBuffer the camera fills only buffers
		// that are queued, so frames are dropped while none is available.
		this.camera.addCallbackBuffer(new byte[previewBufferSize]);
		this.camera.addCallbackBuffer(new byte[previewBufferSize]);

		// Both the forwarder and the sink callback are given this view, and the sink is reset
		// after its callback is set.
		this.camera.setPreviewCallbackWithBuffer(new PreviewFrameForwarder(this));
		if (this.inputData != null) {
			this.inputData.setCallback(new PreviewBufferReturner(this));
			this.inputData.reset();
		}

	}

	/**
	 * stopPreview leaves the camera open, so openCamera inside startCamera does nothing and only
	 * the parameters and buffers are reapplied, e.g. after a setCameraParam call.
	 */
	@Override
	public void restartCamera() {
		stopPreview();
		startCamera();

	}

	@Override
	public void setImageFillMode(int value) {

	}

	/**
	 * Does nothing unless the surface is ready and preview is off. Order matters: open, then
	 * configure, then size the buffers from the configured size, then start preview, then schedule
	 * autofocus and notify the listener.
	 */
	@Override
	public void startCamera() {
		if(Constant.DEBUG_MODE){
			Log.i(TAG, "startCamera outside.");
		}
		synchronized (this) {
			if (!isPreviewing) {
				if (surfaceReady) {
					beforeStartCamera();
					openCamera(cameraId);
					if (camera != null) {
						if(Constant.DEBUG_MODE){
							Log.i(TAG, "startCamera");
						}
						setCameraParameters();
						// Set before buffers and startPreview run, so a concurrent stopPreview
						// sees preview as active once this block is entered.
						isPreviewing = true;
						if (usePreviewBuffer) {
							setupPreviewBuffers();
						}
						camera.startPreview();
						if (autoFocusSupported) {
							// The autofocus message is sent after focusRetryDelayMs (500 ms).
							handler.sendEmptyMessageDelayed(Constant.MSG_AUTO_FOCUS, focusRetryDelayMs);
						}
						if (cameraListener != null) {
							cameraListener.onPreviewStarted();
						}
						if(Constant.DEBUG_MODE){
							Log.i(TAG, "startCamera getPreviewFormat:" + camera.getParameters().getPreviewFormat());
						}
					}
				}
			}
		}
	}

	@Override
	public void resumeCamera() {

	}

    @Override
	public void setMirrored(boolean mirror) {
		
	}

	@Override
	public int getPreviewWidth() {
		return previewWidth;
	}

	@Override
	public int getPreviewHeight() {
		return previewHeight;
	}

	@Override
	public int getVideoWidth() {
		return videoWidth;
	}

	@Override
	public int getVideoHeight() {
		return videoHeight;
	}

	public Camera getCamera() {
		return camera;
	}

	@Override
	public int getPreviewFps() {
		return previewFps;
	}
	public int getMaxFps(){
		return maxFps;
	}
	/**
	 * Combines the sensor mounting angle with the orientation field: for a front camera with
	 * sensor 270 and orientation 90, (270 - 90 + 360) % 360 = 180; for a back camera with sensor
	 * 90 and orientation 90, (90 + 90) % 360 = 180. A negative cameraId is changed to 0 first.
	 */
	@Override
	public int getCameraRotation() {
		int rotation = 0;
		if (orientation != -1) {
			android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
			if(cameraId<0){
				cameraId=0;
			}
			android.hardware.Camera.getCameraInfo(cameraId, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				rotation = (info.orientation - orientation + 360) % 360;
			} else { // back-facing
				rotation = (info.orientation + orientation) % 360;
			}
		}
		if(Constant.DEBUG_MODE){
			Log.i(TAG, "getCameraRotation mOrientation:"+this.orientation+",rotation:"+rotation);
        }
		return rotation;
	}

	/**
	 * Stops frames and preview only when isPreviewing is set, and keeps the camera open for a
	 * later startCamera.
	 */
	@Override
	public void stopPreview() {
		synchronized (this) {
			if(Constant.DEBUG_MODE){
				Log.i(TAG, "stopPreview mIsPriviewing:" + isPreviewing);
			}
			if (isPreviewing) {
				camera.setPreviewCallback(null);
				camera.setPreviewCallbackWithBuffer(null);
				clearPreviewCallbacks();
				if (camera != null) {
					camera.stopPreview();
					isPreviewing = false;
				}
			}
		}

	}

	@Override
	public void setFilter(int mFilterIndex) {

	}

	@Override
	public void setFilterValues(int[] filterValues) {

	}



	@Override
	public SurfaceView getSurfaceView() {
		return this;
	}

	
	/**
	 * Decides by id alone, without reading the camera's facing: 0 gives false and any other id
	 * gives true; a negative id is first changed to 0 in the field.
	 */
	public Boolean isFrontCamera()
	{
		if(Constant.DEBUG_MODE){
			Log.i(TAG, "isFrontCamera mCameraID:"+cameraId);
		}
		if(cameraId<0){
			cameraId=0;
		}
		Boolean b=false;
		if(cameraId==0)
		{
			b=false;
		}
		else
		{
			b=true;
		}
		return b;
	}
	public Boolean hasFrontCamera()
	{
		int i=findCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
		return i>=0;
	}

	/**
	 * Needs an open camera and a valid id. Reads the current facing from CameraHolder's camera
	 * infos and picks the first camera facing the other way. It closes, reopens, then calls
	 * startCamera, which configures and starts preview because closeCamera cleared isPreviewing.
	 * Returns false when there is no camera of the opposite facing.
	 */
	@Override
	public boolean changeCamera() {
		boolean ret = false;
		if(Constant.DEBUG_MODE){
			Log.i(TAG, "changeCamera");
		}
		if (camera != null && cameraId >= 0) {
			Camera.CameraInfo info = CameraHolder.getInstance().getCameraInfos()[cameraId];
			int newId = findCameraId((info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
					? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
			if (newId >= 0) {
				closeCamera();
				cameraId = newId;
				if(Constant.DEBUG_MODE){
					Log.i(TAG, "mCameraID="+cameraId);
				}
				ret = openCamera(cameraId);
				startCamera();
			}
		}
		return ret;
	}

	/**
	 * Returns -1 when no camera id is set, otherwise the CameraInfo facing constant for the stored
	 * id.
	 */
	public int getCameraFacting() {
		int ret;
		if (cameraId < 0) {
			ret = -1;
		} else {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			ret = info.facing;
			}
		return ret;
	}

	public int getCameraId() {
		return cameraId;
	}

	@Override
	public boolean isPreviewing() {
		if(Constant.DEBUG_MODE){
			Log.i(TAG, "mIsPriviewing:" + isPreviewing);
		}
		return isPreviewing;
	}

    @Override
	public void setCameraFlags(boolean panorama, boolean faceBeauty) {
		
	}

	@Override
	public void release() {
		if(Constant.DEBUG_MODE){
			Log.i(TAG,"[release]");
		}
		if(camera !=null )
		{
			closeCamera();
		}
		clearPreviewCallbacks();
	}

	@Override
	public void autoFocus(Camera.AutoFocusCallback callback) {
		if (camera != null) {
			camera.autoFocus(callback);
		}
	}

	public int getLayoutRotate() {
		return layoutRotate;
	}
	/**
	 * Applies the rotation to the current camera right away, unlike setCameraParam, which waits
	 * for the next start.
	 */
	public void setLayoutRotate(int layoutRotate){
		this.layoutRotate = layoutRotate;
		CameraHolder.applyCameraOrientation(cameraId,camera, this.layoutRotate);
	}
	@Override
	public boolean isAutoFocusSupported() {
		return autoFocusSupported;
	}

	@Override
	public void setZoom(int value)
	{
		if ((camera != null)) {
			Camera.Parameters p = camera.getParameters();
			// Caps the request at the camera's maximum, e.g. a value of 50 with a maximum of 30
			// sets zoom 30.
			p.setZoom((p.getMaxZoom()<value) ? p.getMaxZoom() : value);
			camera.setParameters(p);
		}
	}

	@Override
	public int getMaxZoom()
	{
		int ret = 0;
		if ((camera != null)) {
			ret = camera.getParameters().getMaxZoom();
		}
		return ret;
	}
	@Override
	public int getZoom()
	{
		int ret = 0;
		if ((camera != null)) {
			ret = camera.getParameters().getZoom();
		}
		return ret;
	}
	/**
	 * True only when "auto" is both supported and the current focus mode; false without a camera.
	 */
	@Override
	public boolean isAutoFocusMode() {
		if (camera != null && camera.getParameters().getSupportedFocusModes() != null&&camera.getParameters().getSupportedFocusModes().contains("auto")&&"auto".equals(camera.getParameters().getFocusMode())) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isTorchSupported() {
		boolean support = camera != null&&camera.getParameters()!=null&&camera.getParameters().getSupportedFlashModes() != null&&camera.getParameters().getSupportedFlashModes().contains("torch");
		return support;
	}
	
	/**
	 * Toggles between "torch" and "off" and returns the new state: true when the torch was just
	 * turned on, false when it was turned off or there is no camera.
	 */
	@Override
	public boolean switchFlash() {
		if (camera != null) {
			Camera.Parameters p = camera.getParameters();			
			if(Constant.DEBUG_MODE){
				Log.i(TAG, "[switchFlash]"+p.getFlashMode());
			}
			if ("torch".equals(p.getFlashMode())) {
				p.setFlashMode("off");
				camera.setParameters(p);
				return false;
			} else {
				p.setFlashMode("torch");
				camera.setParameters(p);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Rounds to the nearest multiple of 90 and wraps at 360, e.g. 100 → (145 / 90) * 90 = 90, and
	 * 316 → 360 → 0.
	 */
	static int roundToRightAngle(int degrees) {
        degrees = (degrees + 45) / 90 * 90;
        return degrees % 360;
    }
}
