package com.evmeto.dputils.UIUtils;


public class ViewUtil {
}
