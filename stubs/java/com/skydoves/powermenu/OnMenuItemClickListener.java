package com.skydoves.powermenu;

/**
 * Stand-in for PowerMenu's OnMenuItemClickListener: told which item was tapped.
 */
public interface OnMenuItemClickListener<T> {
    void onItemClick(int position, T item);
}
