package com.dy.live.utils;


public class MD5Util {
}
