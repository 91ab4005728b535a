// Stand-in for Vitamio's io.vov.vitamio.MediaPlayer (Vitamio player, not served by any registry):
// Vitamio's player type and listener interfaces over Android's android.media.MediaPlayer.
package io.vov.vitamio;

import android.media.PlaybackParams;
import android.os.Build;

public class MediaPlayer {

	public static final int VIDEOQUALITY_HIGH = 16;
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	/** Vitamio reports its download rate (kb/s, in extra) under this code; Android never sends it. */
	public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	private final android.media.MediaPlayer player;

	public MediaPlayer(android.media.MediaPlayer player) {
		this.player = player;
	}

	/** Android changes the speed from API 23 on; older players keep normal speed. */
	public void setPlaybackSpeed(float speed) {
		if (Build.VERSION.SDK_INT >= 23) {
			player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
		}
	}
}
