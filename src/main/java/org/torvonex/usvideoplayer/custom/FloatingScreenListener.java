package org.torvonex.usvideoplayer.custom;

/**
 * Declares one no-argument callback, onFloatingScreen, for implementers to react to.
 */
public interface FloatingScreenListener {
    void onFloatingScreen();
}
