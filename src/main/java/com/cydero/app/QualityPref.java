/*
 * Quality filter options, ALL or one single tier, each with a Portuguese label.
 */
package com.cydero.app;

public enum QualityPref {
    ALL("Todas"),
    UHD("Só 4K"),
    FHD("Só FHD"),
    HD("Só HD"),
    SD("Só SD");

    public final String label;

    QualityPref(String label) {
        this.label = label;
    }
}
