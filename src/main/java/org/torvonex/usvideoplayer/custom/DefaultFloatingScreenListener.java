package org.torvonex.usvideoplayer.custom;

/**
 * Implements FloatingScreenListener with an empty callback, so invoking it has no effect.
 */
public class DefaultFloatingScreenListener implements FloatingScreenListener {
    @Override
    public void onFloatingScreen() {
    }
}
