/*
 * Stand-in for ijkplayer's IMediaPlayer (not served by any registry): only what the player view
 * stand-in reports of its player.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    long getDuration();

    interface OnPreparedListener {

        void onPrepared(IMediaPlayer mp);
    }
}
