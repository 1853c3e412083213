package org.torvonex.usvideoplayer.data;

/**
 * The history record under the name the player and the folder list use for it.
 */
public class VideoInfo extends VideoData {
}
