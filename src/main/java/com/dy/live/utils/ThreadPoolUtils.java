package com.dy.live.utils;


public class ThreadPoolUtils {
}
