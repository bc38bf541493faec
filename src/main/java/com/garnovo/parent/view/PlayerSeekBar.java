/*
 * Combines a MediaPlayer with an inflated layout holding a play/pause image, a SeekBar, elapsed
 * and total time labels and a loading area. It listens to the player's completion, error,
 * preparation and buffering events and to clicks and drags on its own controls. Callers pass a
 * path through setPath; the player is then prepared either at once or on the first play click,
 * chosen by the shared isDoPrepare flag. While playing, a Runnable posted on the SeekBar every 200
 * ms copies the player position in milliseconds into the bar and elapsed label, and each pause
 * path removes it.
 */
package com.garnovo.parent.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.utils.TimeUtils;
import com.garnovo.parent.view.listener.PlayerListener;

import java.io.IOException;

/**
 * 带有进度条的mediaPlayer
 *
 */
public class PlayerSeekBar extends LinearLayout implements MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener,MediaPlayer.OnPreparedListener,View.OnClickListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnBufferingUpdateListener{

	private TextView tv_progress_time;//当前播放时间
	private TextView tv_intotal_time;//总时间
	private SeekBar seekBar;//播放的seekbar
	private ImageView iv_play_or_stop;//播放或者暂停的button
	private RelativeLayout load_ll;
	private ProgressBar load_progressBar;
	private TextView load_sate;
	/**
	 * Records, between onStartTrackingTouch and onStopTrackingTouch, whether playback was running
	 * when the drag began, so playback resumes only in that case.
	 */
	boolean isPlaying = false;
	private String path;
	
	public PlayerSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PlayerSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PlayerSeekBar(Context context) {
		super(context);
		init(context);
	}

	private View parent;
	@SuppressWarnings("deprecation")
	private void init(Context context) {
		  // Views must be found before setListener attaches to them, so findView runs first.
		  WindowManager manager = (WindowManager) context
	                .getSystemService(Context.WINDOW_SERVICE);
	        Display display = manager.getDefaultDisplay();
	        parent = LayoutInflater.from(context).inflate(
	                R.layout.player_seek_bar, null);
	        // Stretches the inflated content to the full display width in pixels.
	        parent.setMinimumWidth(display.getWidth()); // 设置控件的宽度值
	      
	        addView(parent);
	        this.findView(parent);
	        setListener();
	        initPlayer();
	        
	}
	
	 private void initPlayer() {

			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setLooping(false);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnBufferingUpdateListener(this);
	 }
	private void setListener(){
		iv_play_or_stop.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
	}

	/**
	 * Set to null by release; the null checks elsewhere guard calls made after that.
	 */
	private MediaPlayer mMediaPlayer ;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_play_or_stop:
			if (mMediaPlayer == null) {
				return;
			}
			// Stays false when the click goes to prepareAndStart, so PlayerListener hears a
			// not-playing state although playback begins once preparation ends.
			boolean isPlayed = false;//是否是播放标示
			// Reports the state the click asks for, computed before the player is paused or
			// started.
			if (onClickStartOrStopButtonListener!=null) {
				onClickStartOrStopButtonListener.onClickStartOrStopButton(!mMediaPlayer.isPlaying(),this);
			}
			if (mMediaPlayer.isPlaying()) {
				isPlayed = false;//设为暂停状态
				iv_play_or_stop.setImageResource(R.drawable.btn_stop);
				mMediaPlayer.pause();
				seekBar.removeCallbacks(runnable);
			}else {
				//判断当前播放是否已经赋过值
				if(isDoPrepare){
					isPlayed = true;//设为播放状态
					iv_play_or_stop.setImageResource(R.drawable.btn_play);
					mMediaPlayer.start();
					seekBar.postDelayed(runnable, 200);
				}else{
					prepareAndStart();
				}
				
			}
			if (playerListener!=null) {
				playerListener.onStateChangeListener(isPlayed, this);
			}
			break;

		default:
			break;
		}
	}
	
	private void prepareAndStart() {
		// Prepares the stored path off the UI thread. The inner listener replaces the one set in
		// initPlayer, so later preparations run this callback, which starts playback and position
		// updates, instead of the class's onPrepared.
		try {
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					iv_play_or_stop.setImageResource(R.drawable.btn_play);
					mMediaPlayer.start();
					seekBar.postDelayed(runnable, 200);
				}
			});
		} catch (IllegalArgumentException | SecurityException | IllegalStateException
				| IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reschedules itself every 200 ms until removeCallbacks is called; since the bar's max is the
	 * duration in milliseconds, the position maps straight onto the bar.
	 */
	Runnable runnable =new Runnable() {

		@Override
		public void run() {
			int progress = mMediaPlayer.getCurrentPosition();
			seekBar.setProgress(progress);
			tv_progress_time.setText(TimeUtils.getSimpleDateFormatStringForMS(progress));
			seekBar.postDelayed(runnable, 200);
		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (mMediaPlayer!=null) {
			// Labels only progress values within the track duration.
			if (progress<=mMediaPlayer.getDuration()) {
				tv_progress_time.setText(TimeUtils.getSimpleDateFormatStringForMS(progress));
			}
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		isPlaying  = false;
		// The play button is made visible in onPrepared, so drags before that leave the player
		// alone.
		if(iv_play_or_stop.getVisibility()==View.VISIBLE) {
			if (mMediaPlayer!=null&&mMediaPlayer.isPlaying()) {
				isPlaying = true;
				mMediaPlayer.pause();
				seekBar.removeCallbacks(runnable);
			}
		}
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if(iv_play_or_stop.getVisibility()==View.VISIBLE) {
			if (mMediaPlayer!=null) {
				// A drop inside [0, duration) seeks there; a drop exactly at the end, e.g.
				// progress 60000 of a 60000 ms track, rewinds to 0 instead.
				if (seekBar.getProgress()<mMediaPlayer.getDuration() && seekBar.getProgress()>=0) {
					mMediaPlayer.seekTo(seekBar.getProgress());
				}else if(seekBar.getProgress()==mMediaPlayer.getDuration()){
					mMediaPlayer.seekTo(0);
				}
			}
			if(mMediaPlayer!=null&&isPlaying&&!mMediaPlayer.isPlaying()){
				mMediaPlayer.start();
				seekBar.postDelayed(runnable, 200);
			}
		}else{
			// Without a visible play button the bar snaps back to the start.
			seekBar.setProgress(0);
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}


	private void findView(View v){
		tv_progress_time = (TextView) v.findViewById(R.id.tv_progress_time);
		tv_intotal_time = (TextView) v.findViewById(R.id.tv_intotal_time);
		seekBar = (SeekBar) v.findViewById(R.id.seekBar);
		iv_play_or_stop = (ImageView) v.findViewById(R.id.iv_play_or_stop);
		load_ll  = (RelativeLayout) v.findViewById(R.id.load_progressBar_ll);
		load_progressBar = (ProgressBar) v.findViewById(R.id.load_progressBar);
		load_sate = (TextView) v.findViewById(R.id.load_progressBar_tv_state);
	}

	public String getPath() {
		return path;
	}

	/**
	 * 设置路径并立即执行setDataSource、prepareAsync
	 * @param path
	 */
	public void setPath(String path) {
		// Marks the player as prepared so a later click starts it directly; reset returns the
		// player to the idle state so a new data source is accepted. Exceptions are only printed,
		// and the path stays stored.
		this.isDoPrepare = true;
		try {
			this.path = path ;
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepareAsync();
		} catch (IllegalArgumentException | SecurityException | IllegalStateException
				| IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @param path 路径
	 * @param isDoPrepare 设置是否执行player.setDataSource、prepareAsync方法
	 */
	public void setPath(String path,boolean isDoPrepare){
		this.isDoPrepare=isDoPrepare;
		this.path = path;
		// With false only the path is stored, and the first play click runs prepareAndStart.
		if (isDoPrepare) {
			try {
				this.path = path ;
				mMediaPlayer.setDataSource(path);
				mMediaPlayer.prepareAsync();
			} catch (IllegalArgumentException | SecurityException | IllegalStateException
					| IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	private boolean isDoPrepare;


	private OnClickStartOrStopButtonListener onClickStartOrStopButtonListener;

	public interface OnClickStartOrStopButtonListener{
		 void onClickStartOrStopButton(boolean isPlay , PlayerSeekBar v);
		 
	}
	
	/**
	 * Called at the start of each play-button click, before the player state changes.
	 */
	public void setOnClickStartOrStopButtonListener(OnClickStartOrStopButtonListener listener){
		this.onClickStartOrStopButtonListener = listener;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Hides the loading area, shows the play button and sizes the bar to the duration in
		// milliseconds.
		if (mMediaPlayer!=null) {
			load_ll.setVisibility(View.GONE);
			iv_play_or_stop.setVisibility(View.VISIBLE);
			
			tv_progress_time.setText("00:00");
			tv_intotal_time.setText(TimeUtils.getSimpleDateFormatStringForMS(mMediaPlayer.getDuration()));
			seekBar.setProgress(0);
			seekBar.setMax(mMediaPlayer.getDuration());	
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Shows the error text only while the loading area is still visible; reset returns the
		// player to idle, and returning false makes MediaPlayer call onCompletion as well.
		iv_play_or_stop.setImageResource(R.drawable.btn_stop);
		if (load_ll.getVisibility()==View.VISIBLE) {
			load_sate.setVisibility(View.VISIBLE);
		}
		if (mMediaPlayer!=null) {
			mMediaPlayer.reset();
		}
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Shows the paused image, rewinds the bar and label to the start and stops the position
		// updates.
		iv_play_or_stop.setImageResource(R.drawable.btn_stop);
		tv_progress_time.setText("00:00");
		seekBar.setProgress(0);
		if (mMediaPlayer!=null&&mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
		seekBar.removeCallbacks(runnable);
	}

	/**
	 * Pauses without rewinding; does nothing when not playing.
	 */
	public void stop() {
		if (mMediaPlayer!=null&&mMediaPlayer.isPlaying()) {
			iv_play_or_stop.setImageResource(R.drawable.btn_stop);
			mMediaPlayer.pause();
			seekBar.removeCallbacks(runnable);
		}
	}
	
	/**
	 * Like stop, but also rewinds both the bar and the player to 0.
	 */
	public void pauseToStart(){
		if (mMediaPlayer!=null&&mMediaPlayer.isPlaying()) {
			iv_play_or_stop.setImageResource(R.drawable.btn_stop);
			seekBar.setProgress(0);
			mMediaPlayer.seekTo(0);
			mMediaPlayer.pause();
			seekBar.removeCallbacks(runnable);
		}
	}
	
	public void release(){
		// Updates stop before the player is released, since the Runnable reads it; afterwards
		// onClick returns early and nothing can play again.
		seekBar.removeCallbacks(runnable);
		mMediaPlayer.stop();
		mMediaPlayer.release();
		mMediaPlayer = null;
	}
	
	private PlayerListener playerListener;

	/**
	 * Notified after each play-button click with the resulting playing flag and this view.
	 */
	public void setOnPlayerListener(PlayerListener listener){
		this.playerListener = listener;
	}
}
