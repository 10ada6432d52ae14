package com.evmeto.dputils.SharePreferenceUtils;


public class SecureFactory {
}
