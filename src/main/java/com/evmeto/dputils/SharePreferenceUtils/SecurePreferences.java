package com.evmeto.dputils.SharePreferenceUtils;


public class SecurePreferences {
}
