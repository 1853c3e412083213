package org.torvonex.usvideoplayer.caption;

/**
 * Caption types named by the player's caption methods.
 */
public class CaptionView {

    public interface LoadListener {
    }

    public static class Caption {
    }
}
