/*
 * Plays the stream named by the "url" intent extra full screen with the Vitamio VideoView. The
 * title of its custom controller comes from "roomName". onCreate reads the path, then initView
 * builds the views and the controller, and initData hands the URI, controller and listeners to the
 * player. While buffering, the info callbacks pause playback and show a spinner with the download
 * rate and the buffered percentage. They resume playback and hide these when buffering ends, and a
 * toast marks completion.
 */
package com.torrario.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melteno.utils.CustomMediaController;
import com.torrario.R;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

public class LivePlayActivity extends Activity implements MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener {
    private String path;
    private VideoView mVideoView;
    private ProgressBar pb;
    private TextView downloadRateView, loadRateView;
    private Uri uri;
    private CustomMediaController mCustomMediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Vitamio.isInitialized(this);
        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_live_play);
        // The path must be read before initData, which parses it into the video URI.
        path=getIntent().getStringExtra("url");
        initView();
        initData();

    }

    private void initView() {
        mVideoView = (VideoView) findViewById(R.id.buffer);
        mCustomMediaController = new CustomMediaController(LivePlayActivity.this,mVideoView,LivePlayActivity.this);//定义控制类的实例
        mCustomMediaController.setVideoName(getIntent().getStringExtra("roomName"));
        pb = (ProgressBar) findViewById(R.id.probar);
        downloadRateView = (TextView) findViewById(R.id.download_rate);
        loadRateView = (TextView) findViewById(R.id.load_rate);
    }

    private void initData() {
        uri = Uri.parse(path);
        mVideoView.setVideoURI(uri);//设置视频来源uri
        // The controller is shown for 5000 ms, that is 5 seconds, when playback is set up.
        mCustomMediaController.show(5000);//设置控制器显示长短
        mVideoView.setMediaController(mCustomMediaController);//设置视频控制器
        mVideoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
        mVideoView.requestFocus();
        mVideoView.setBufferSize(512);
        // listen for the info.
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnBufferingUpdateListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setPlaybackSpeed(1.0f);
            }
        });
    }
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START://开始缓冲
                // Playback is paused and the indicators are shown only if the video was playing.
                // BUFFERING_END starts playback whether or not it was paused here.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    pb.setVisibility(View.VISIBLE);
                    downloadRateView.setText("");
                    loadRateView.setText("");
                    downloadRateView.setVisibility(View.VISIBLE);
                    loadRateView.setVisibility(View.VISIBLE);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END://缓冲完
                mVideoView.start();
                pb.setVisibility(View.GONE);
                downloadRateView.setVisibility(View.GONE);
                loadRateView.setVisibility(View.GONE);
                break;
            // 下载速度
            case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
                // The rate is shown as reported. For example, extra 120 displays "120kb/s  ".
                downloadRateView.setText("" + extra + "kb/s" + "  ");
                break;
        }
        // Every info event is reported as handled, including those that match no case.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // This updates the percentage view even while it is hidden, so it is current when
        // buffering starts.
        loadRateView.setText(percent + "%");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(mVideoView != null) { mVideoView.setVideoLayout(1, 0);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Toast.makeText(LivePlayActivity.this, "播放结束",Toast.LENGTH_SHORT).show();
    }


}
