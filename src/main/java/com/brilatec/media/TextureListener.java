/*
 * Unlike the surface-view path, nothing is stored on the controller: a new Surface wrapping the
 * SurfaceTexture goes straight to the media player if one exists. A texture that becomes available
 * before the player is made is therefore not handed to it here.
 */
package com.brilatec.media;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/** Gives the player the texture view's surface once it is available. */
class TextureListener implements TextureView.SurfaceTextureListener {

    private final PlayerController controller;

    TextureListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (controller.mediaPlayer != null) {
            controller.mediaPlayer.setSurface(new Surface(texture));
            controller.mediaPlayer.setScreenOnWhilePlaying(true);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (controller.mediaPlayer != null) {
            controller.mediaPlayer.setSurface(null);
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
