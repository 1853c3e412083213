/*
 * Lets a consumer register the callback that receives each loaded VideoLibrary.
 */
package org.torvonex.usvideoplayer.data2;

public interface VideoListProvider {
    void registerListener(VideoListListener listener);

    public interface VideoListListener {
        void onVideoListUpdate(VideoLibrary library);
    }
}
