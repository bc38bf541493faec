/*
 * Compound audio player view: it inflates a layout holding a cover, a play/pause button, elapsed
 * and total time labels and a progress bar, and drives one MediaPlayer created at construction.
 * setPath prepares a URL asynchronously, and onPrepared then sizes the bar in milliseconds. The
 * button toggles playback and starts or cancels a runnable that refreshes the bar and elapsed time
 * each second. After release nulls the player, setPath and clicks do nothing.
 */
package com.garnovo.parent.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.utils.TimeUtils;

import java.io.IOException;

public class VoiceimagView extends RelativeLayout implements View.OnClickListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener,MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener {

	private ImageView wallpaper_iv;// 封面

	private ImageButton play_ibt;// 播放/停止按钮
	private TextView play_item_tv;//当前播放时间
	private ProgressBar play_progress_sb;// 播放进度条
	private TextView sum_item_tv;//总时间
    
	private MediaPlayer mMediaPlayer ;
	public VoiceimagView(Context context) {
		super(context);
		inti(context);
	}

	public VoiceimagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inti(context);
	}

	public VoiceimagView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inti(context);
	}
	
	/**
	 * Looping is off, so playback ends and fires onCompletion; this view receives the completion,
	 * error, prepared and buffering callbacks.
	 */
	private void intiPlay(){
	  mMediaPlayer = new MediaPlayer();
	  mMediaPlayer.setLooping(false);
	mMediaPlayer.setOnCompletionListener(this);
	mMediaPlayer.setOnErrorListener(this);
	mMediaPlayer.setOnPreparedListener(this);
	mMediaPlayer.setOnBufferingUpdateListener(this);
	}
	
	/**
	 * Preparation is asynchronous, so the duration and bar maximum arrive later in onPrepared; any
	 * exception is printed and ignored, leaving the player unprepared.
	 */
	public void setPath(String url){
		if (mMediaPlayer!=null) {
			try {
				mMediaPlayer.setDataSource(url);
				mMediaPlayer.prepareAsync();
			} catch (IllegalArgumentException | SecurityException
					| IllegalStateException | IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void inti(Context context) {
		// Inflated without a parent, then attached to this view through addView below.
		View v = LayoutInflater.from(context).inflate(
				R.layout.layout_voiceimag_view, null);
		wallpaper_iv = (ImageView) v.findViewById(R.id.wallpaper_iv);
		play_ibt = (ImageButton) v.findViewById(R.id.play_ibt);
		play_item_tv = (TextView) v.findViewById(R.id.play_item_tv);
		play_progress_sb = (ProgressBar) v.findViewById(R.id.play_progress_sb);
		sum_item_tv = (TextView) v.findViewById(R.id.sum_item_tv);
	
		play_ibt.setOnClickListener(this);
        intiPlay();
		addView(v);
		setBackgroundColor(context.getResources().getColor(R.color.black));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_ibt:
			if (mMediaPlayer==null) {
				return;
			}
			// Pausing cancels the pending refresh; starting schedules the first refresh one second
			// later, so the elapsed label can lag by up to a second.
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				play_progress_sb.removeCallbacks(runnable);
				play_ibt.setImageResource(R.drawable.icon_audio_off);
			}else {
				mMediaPlayer.start();
				play_ibt.setImageResource(R.drawable.icon_audio_on);
				play_progress_sb.postDelayed(runnable, 1000);
			}
			
			break;
		}
	}
	
	 /**
	  * Reads the position in milliseconds, the unit of the bar's maximum, and reposts itself every
	  * 1000 ms until removeCallbacks runs on the bar.
	  */
	 Runnable runnable = new Runnable() {
			@Override
			public void run() {
				int position=mMediaPlayer.getCurrentPosition();
				play_progress_sb.setProgress(position);
               Log.i("TAG", ">>>>>>>>>>>>>>>>>>>"+position);
				play_item_tv.setText(TimeUtils.getSimpleDateFormatStringForMS(position));
				play_progress_sb.postDelayed(runnable, 1000);
			}
		};
		private boolean collect=false;


	@Override
	public void onCompletion(MediaPlayer mp) {
		// Fills the bar to its maximum and stops the once-a-second polling.
		play_progress_sb.setProgress(mMediaPlayer.getDuration());
		play_item_tv.setText(TimeUtils.getSimpleDateFormatStringForMS(mMediaPlayer.getDuration()));
		play_progress_sb.removeCallbacks(runnable);
	}

	public void release(){
		// Polling stops first so the runnable cannot query the player after it is released.
		play_progress_sb.removeCallbacks(runnable);
		mMediaPlayer.stop();
		mMediaPlayer.release();
		mMediaPlayer = null;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		play_item_tv.setText("00:00");
		sum_item_tv.setText(TimeUtils.getSimpleDateFormatStringForMS(mMediaPlayer.getDuration()));
		play_progress_sb.setProgress(0);
		// Returning false makes MediaPlayer also call onCompletion.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mMediaPlayer!=null) {
			play_item_tv.setText("00:00");
		}
		sum_item_tv.setText(TimeUtils.getSimpleDateFormatStringForMS(mMediaPlayer.getDuration()));
		play_progress_sb.setProgress(0);
		// For a 125000 ms clip the bar runs from 0 to 125000, the same unit the runnable reports.
		play_progress_sb.setMax(mMediaPlayer.getDuration());
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		   // 进度条的最大值是毫秒数，需把缓冲百分比换算过去
		   play_progress_sb.setSecondaryProgress((int) ((long) percent * play_progress_sb.getMax() / 100));
	}
	public interface onClickLiser {
		public void onClick(int indexGlobal);
	}
	private onClickLiser llser;
	public void setOnClickLiser(onClickLiser llser) {
		this.llser = llser;
	}
}
