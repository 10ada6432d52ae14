package com.dy.live.common;


public class CameraUIManager {
}
