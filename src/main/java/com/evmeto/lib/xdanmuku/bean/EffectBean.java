package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;

public class EffectBean implements Serializable {
//FIELDS
}
