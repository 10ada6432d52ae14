package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;

public class RankBean implements Serializable {
//FIELDS
}
