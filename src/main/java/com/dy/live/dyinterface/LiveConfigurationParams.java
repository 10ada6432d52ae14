/*
 * Key names and default values for live configuration. They cover screen and camera size, fps and
 * bitrate, the recording toggle and save path, beauty channels, shield keywords, mirror,
 * definition, orientation, camera id and category. Many defaults are bare integer codes rather
 * than labelled measures. They only mean something to the code that interprets the matching key.
 */
package com.dy.live.dyinterface;

/**
 * 参数配置
 */
public interface LiveConfigurationParams {

    int DEFAULT_SCREEN_W_CODE = 59;
    String KEY_SCREEN_W = "Screen_w";
    int DEFAULT_SCREEN_H_CODE = 56;
    String KEY_SCREEN_H = "Screen_h";
    int DEFAULT_SCREEN_BPS_CODE = 16;
    String KEY_SCREEN_BPS = "Screen_bps";

    /**
     * Of the beauty keys, only KEY_BEAUTY_R and KEY_BEAUTY_G get defaults here (50 and 30). None
     * are declared for B, A or the _new keys.
     */
    int DEFAULT_BEAUTY_R_CODE = 50;
    String KEY_BEAUTY_R = "beautyR";
    int DEFAULT_BEAUTY_G_CODE = 30;
    String KEY_BEAUTY_G = "beautyG";

    int DEFAULT_CODE_10 = 10;
    int DEFAULT_CODE_36 = 36;

    String KEY_SHIELD_TOGGLE = "shield_toggle";
    String KEY_SHIELD_1 = "shield_key1";
    String KEY_SHIELD_2 = "shield_key2";
    String KEY_SHIELD_3 = "shield_key3";

    boolean DEFAULT_FLAG_L = false;
    String EMPTY_STRING = "";

    String KEY_MIRROR_MODE = "key_mirror_mode";
    String KEY_DEFINITION = "key_definition";
    String KEY_V_BEAUTY_TOGGLE = "v_beauty_toggle";
    String KEY_V_CAMERA_ID = "v_camera_id";
    String KEY_V_SCREEN_ORIENTATION = "v_screen_orientation";

    String KEY_APP_CONFIG = "DY_app_config";

    String KEY_CAMERA_W = "Camera_w";
    String KEY_CAMERA_H = "Camera_h";
    String KEY_CAMERA_FPS = "Camera_fps";
    String KEY_CAMERA_BPS = "Camera_bps";
    String KEY_CAMERA_VIDEO_TOGGLE = "Camera_video_toggle";
    String KEY_CAMERA_SAVE_PATH = "Camera_savePath";

    String KEY_SCREEN_FPS = "Screen_fps";
    String KEY_SCREEN_VIDEO_TOGGLE = "Screen_video_toggle";

    String KEY_BEAUTY_TOGGLE = "beautyToggle";
    String KEY_BEAUTY_B = "beautyB";
    String KEY_BEAUTY_A = "beautyA";
    /**
     * The _new keys are different strings from beautyR/G/B/A, so a value stored under an old key
     * is not found through the new one.
     */
    String KEY_BEAUTY_R_NEW = "beautyR_new";
    String KEY_BEAUTY_G_NEW = "beautyG_new";
    String KEY_BEAUTY_B_NEW = "beautyB_new";
    String KEY_BEAUTY_A_NEW = "beautyA_new";

    String KEY_VERTICAL_CATE_ID = "vertical_cate_id";

    boolean DEFAULT_FLAG_B = false;
    boolean DEFAULT_FLAG_Y = true;
    int DEFAULT_INVALID_ID = -1;
    int DEFAULT_CODE_81 = 81;
}
