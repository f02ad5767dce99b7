package com.wellebex.ui.materialdialogs;

/**
 * Colour themes of a MaterialDialog.
 */
public enum Theme {
    LIGHT,
    DARK
}
