/*
 * Opens a camera once to read its preview sizes, frame rates and formats, releases it, and caches
 * the result by camera id in a SparseArray, so later calls return the cached object. Only
 * successful reads are cached, so a missing or failing camera is tried again on the next call.
 * getPreviewSize builds on this to pick a size for a definition. getErrorMessage turns the
 * negative status and error codes into text.
 */
package com.dy.live.common;

import android.hardware.Camera;
import android.util.SparseArray;

import com.dy.live.bean.SizeBean;
import com.dy.live.utils.DUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * What each camera of the device can do (preview sizes, frame rates, preview formats), read once
 * per camera by opening it, and the messages for the camera and encoder error codes.
 */
public class CameraParamManager {
    private static CameraParamManager instance;

    /** The number of cameras of the device. */
    public int cameraNum;

    private final SparseArray<CameraParam> params = new SparseArray<>();

    /** The capabilities of one camera; status 0 means they could be read. */
    public static class CameraParam {
        /** 0: read; -1: no such camera; -2: the camera could not be opened. */
        public int status;
        public List<Camera.Size> supportedSizes = new ArrayList<>();
        /**
         * This is the same list object as supportedSizes, not a copy, so both names always hold
         * the same entries. formats shares supportedFormats in the same way.
         */
        public List<Camera.Size> previewSizes = supportedSizes;
        public List<Integer> supportedFps = new ArrayList<>();
        public List<Integer> supportedFormats = new ArrayList<>();
        public List<Integer> formats = supportedFormats;
    }

    private CameraParamManager() {
        // The camera count is read only once, here, when the singleton is created.
        cameraNum = Camera.getNumberOfCameras();
    }

    public static synchronized CameraParamManager getInstance() {
        if (instance == null) {
            instance = new CameraParamManager();
        }
        return instance;
    }

    /**
     * Synchronized on the manager, so two threads cannot open the same camera or fill the cache at
     * the same time.
     */
    public synchronized CameraParam getCameraParam(int cameraId) {
        CameraParam param = params.get(cameraId);
        if (param != null) {
            return param;
        }
        param = new CameraParam();
        // An id outside 0 to cameraNum-1 gets status -1 without opening anything. For example,
        // with 2 cameras, id 2 is refused.
        if (cameraId < 0 || cameraId >= cameraNum) {
            param.status = -1;
            return param;
        }
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            // addAll skips a null list, which leaves that list empty instead of failing.
            addAll(param.supportedSizes, parameters.getSupportedPreviewSizes());
            addAll(param.supportedFps, parameters.getSupportedPreviewFrameRates());
            addAll(param.supportedFormats, parameters.getSupportedPreviewFormats());
            param.status = 0;
            // Only a full read is cached. The -1 and -2 results are built again on each call.
            params.put(cameraId, param);
        } catch (Exception e) {
            // Any exception from opening or reading the camera gives status -2. Lists filled
            // before the failure stay in the returned object.
            param.status = -2;
        } finally {
            if (camera != null) {
                // Released in finally, so the camera is freed both after a read and after a
                // failure.
                camera.release();
            }
        }
        return param;
    }

    private static <T> void addAll(List<T> target, List<T> source) {
        if (source != null) {
            target.addAll(source);
        }
    }

    /** The preview size of a camera closest to a definition (普清 640x360, 高清 960x540, 超清 1280x720). */
    public SizeBean getPreviewSize(int cameraId, LiveDefinition definition) {
        CameraParam param = getCameraParam(cameraId);
        // Returns null for any status other than 0, so callers have to check the result before
        // using it.
        if (param.status != 0) {
            return null;
        }
        switch (definition) {
            case NORMAL:
                return DUtils.findClosestSize(param.previewSizes, 640, 360);
            case HIGH:
                return DUtils.findClosestSize(param.previewSizes, 960, 540);
            default:
                return DUtils.findClosestSize(param.previewSizes, 1280, 720);
        }
    }

    /** The message of a camera status or a VideoParamManager error code. */
    public String getErrorMessage(int code) {
        // Codes -1 and -2 match the statuses set by getCameraParam. Any code not listed gives a
        // generic message that includes the number.
        switch (code) {
            case -1:
                return "未找到摄像头";
            case -2:
                return "摄像头打开失败，请检查摄像头权限";
            case -3:
                return "摄像头不支持所需的分辨率";
            case -4:
                return "摄像头不支持所需的帧率";
            case -5:
                return "摄像头不支持所需的预览格式";
            case -6:
                return "设备不支持H.264视频编码";
            default:
                return "摄像头错误(" + code + ")";
        }
    }
}
