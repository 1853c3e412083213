package com.skydoves.powermenu;

/**
 * Stand-in for PowerMenu's PowerMenuItem: a title and whether it is the selected one.
 */
public class PowerMenuItem {
    final String title;
    boolean selected;

    public PowerMenuItem(String title, boolean selected) {
        this.title = title;
        this.selected = selected;
    }
}
