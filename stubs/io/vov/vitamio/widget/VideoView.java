// Stand-in for Vitamio's io.vov.vitamio.widget.VideoView (Vitamio player, not served by any registry).
// It is Android's VideoView, playing through Android's MediaPlayer; Vitamio's listener types are
// handed on to Android's, with the player wrapped as a Vitamio MediaPlayer. As Vitamio does, a prepared
// stream reports its buffer full (MEDIA_INFO_BUFFERING_END) to the info listener.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {

	private android.media.MediaPlayer wrapped;
	private MediaPlayer player;
	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnBufferingUpdateListener bufferingListener;
	private MediaPlayer.OnInfoListener infoListener;

	public VideoView(Context context) {
		this(context, null);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				listenForBuffering(mp);
				if (preparedListener != null) {
					preparedListener.onPrepared(wrap(mp));
				}
				if (infoListener != null) {
					infoListener.onInfo(wrap(mp), MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
				}
			}
		});
	}

	/** Android plays the stream it is given; there is no quality to choose. */
	public void setVideoQuality(int quality) {
	}

	/** Android's player sizes its own buffer. */
	public void setBufferSize(int bufSize) {
	}

	/** Android's VideoView always scales the video to fit, keeping its aspect (Vitamio's layout 1). */
	public void setVideoLayout(int layout, float aspectRatio) {
		requestLayout();
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		bufferingListener = l;
	}

	public void setOnInfoListener(final MediaPlayer.OnInfoListener l) {
		infoListener = l;
		super.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
				return l.onInfo(wrap(mp), what, extra);
			}
		});
	}

	public void setOnCompletionListener(final MediaPlayer.OnCompletionListener l) {
		super.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer mp) {
				l.onCompletion(wrap(mp));
			}
		});
	}

	private void listenForBuffering(android.media.MediaPlayer mp) {
		mp.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
				if (bufferingListener != null) {
					bufferingListener.onBufferingUpdate(wrap(mp), percent);
				}
			}
		});
	}

	private MediaPlayer wrap(android.media.MediaPlayer mp) {
		if (mp != wrapped) {
			wrapped = mp;
			player = new MediaPlayer(mp);
		}
		return player;
	}
}
