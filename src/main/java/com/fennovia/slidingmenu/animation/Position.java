package com.fennovia.slidingmenu.animation;

/**
 * The side of the screen the menu of a {@link MenuDrawer} comes from.
 */
public enum Position {
    LEFT
}
