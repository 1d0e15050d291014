/*
 * Quality tiers from 4K down to SD, plus NONE, each labelled.
 */
package com.cydero.app;

public enum Quality {
    UHD("4K"),
    FHD("FHD"),
    HD("HD"),
    SD("SD"),
    NONE("");

    public final String label;

    Quality(String label) {
        this.label = label;
    }
}
