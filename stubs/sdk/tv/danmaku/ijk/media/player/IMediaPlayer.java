// Stand-in for ijkplayer's player interface (tv.danmaku.ijk.media.player), which no registry serves.
// Written from the app's calls: the course player screens only hand a completion listener to their
// player controller, so the interface holds just that listener.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
