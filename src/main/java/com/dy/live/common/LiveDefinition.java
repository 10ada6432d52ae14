package com.dy.live.common;


public enum LiveDefinition {
    NORMAL, HIGH, SUPER
}
