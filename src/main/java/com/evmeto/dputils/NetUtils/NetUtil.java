package com.evmeto.dputils.NetUtils;


public class NetUtil {
}
