/*
 * Wraps one RemoteControlClient built from a media-button PendingIntent. Callers set the playback
 * state and transport flags straight through. Metadata goes through editMetadata, whose
 * MetadataEditorCompat chains its put calls and passes them on to the client at apply. The wrapped
 * client leaves the package only through getActualRemoteControlClient, which is used to register
 * it with the AudioManager.
 */
package com.brilatec.video.utils;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.media.MediaMetadataEditor;
import android.media.RemoteControlClient;

/** The lock screen's remote control client: playback state, transport buttons and the playing item's metadata. */
public class RemoteControlClientCompat {
    /**
     * Every call forwards to this single client.
     */
    private final RemoteControlClient mClient;

    public RemoteControlClientCompat(PendingIntent mediaButtonIntent) {
        mClient = new RemoteControlClient(mediaButtonIntent);
    }

    /**
     * A true startEmpty begins from empty metadata, and false keeps the current values. Each call
     * wraps a fresh editor.
     */
    public MetadataEditorCompat editMetadata(boolean startEmpty) {
        return new MetadataEditorCompat(mClient.editMetadata(startEmpty));
    }

    public void setPlaybackState(int state) {
        mClient.setPlaybackState(state);
    }

    public void setTransportControlFlags(int transportControlFlags) {
        mClient.setTransportControlFlags(transportControlFlags);
    }

    RemoteControlClient getActualRemoteControlClient() {
        return mClient;
    }

    public static class MetadataEditorCompat {
        /**
         * Exposes the artwork key so callers can write putBitmap(METADATA_KEY_ARTWORK, art)
         * without referring to MediaMetadataEditor.
         */
        public static final int METADATA_KEY_ARTWORK = MediaMetadataEditor.BITMAP_KEY_ARTWORK;
        private final RemoteControlClient.MetadataEditor mEditor;

        MetadataEditorCompat(RemoteControlClient.MetadataEditor editor) {
            mEditor = editor;
        }

        /**
         * Each put returns this, so edits chain, for example editMetadata(true).putString(k,
         * v).putBitmap(METADATA_KEY_ARTWORK, art).apply().
         */
        public MetadataEditorCompat putString(int key, String value) {
            mEditor.putString(key, value);
            return this;
        }

        public MetadataEditorCompat putLong(int key, long value) {
            mEditor.putLong(key, value);
            return this;
        }

        public MetadataEditorCompat putBitmap(int key, Bitmap bitmap) {
            mEditor.putBitmap(key, bitmap);
            return this;
        }

        /**
         * The puts reach the client only when apply is called.
         */
        public void apply() {
            mEditor.apply();
        }
    }
}
