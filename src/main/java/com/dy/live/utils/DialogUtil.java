package com.dy.live.utils;


public class DialogUtil {
}
