/*
 * Home screen tabs for live TV, movies and series, with Portuguese labels.
 */
package com.cydero.app.ui;

public enum HomeTab {
    LIVE("TV ao Vivo"),
    MOVIES("Filmes"),
    SERIES("Séries");

    public final String label;

    HomeTab(String label) {
        this.label = label;
    }
}
