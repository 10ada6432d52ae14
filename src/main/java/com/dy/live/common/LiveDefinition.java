/*
 * Three picture definitions, each carrying the label string that getLabel returns.
 */
package com.dy.live.common;

/**
 * Picture definitions of a camera live, each with the label that AppConfigManager stores.
 */
public enum LiveDefinition {
    NORMAL("普清"), HIGH("高清"), SUPER("超清");

    private final String label;

    LiveDefinition(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
