/*
 * Shows a full-width dialog pinned to the bottom of the screen that records a voice clip, plays it
 * back with pause and resume, and lets the user re-record or confirm. A single string field holds
 * the current step, and each tap on the central image advances it through ready, recording,
 * recorded, playing and paused. Player callbacks start a Timer whose ticks post numbered messages
 * to a Handler, which then updates the progress bar and time text. Callers attach the confirm
 * listener with setOnClickListener, and after a kept recording they can read the file path from
 * the confirm button's tag.
 */
package com.garnovo.parent.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.player.FLMediaPlayer;
import com.garnovo.parent.utils.player.FLMediaRecorder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

public class MultimediaDialog extends Dialog implements View.OnClickListener, FLMediaPlayer.AudioListener{
	private TextView record_tv_start,record_tv_cancel,recording_play_time;
	private ImageView record_iv;
	private ProgressBar record_progress,recording_progress;
	private Button restart_record_tv,record_tv_ok;
	private LinearLayout  play_progress_ll;
	/**
	 * Step code: "1" ready to record, "" during the first 500 ms of recording, "2" recording, "3"
	 * recorded and ready to play, "4" playing, "5" paused.
	 */
	private String RECORD="1";
	private FLMediaPlayer  player;
	private FLMediaRecorder mediaRecorder;
	private String path="";
	private Timer timer=new Timer();
	@SuppressLint("SimpleDateFormat") 
	private SimpleDateFormat  format=new SimpleDateFormat("mm:ss");
	private String totalTime;
	/**
	 * Gates the timer task: while false, ticks neither post messages nor advance addItem, so the
	 * shown position freezes.
	 */
	private	boolean palyboolean=true;
	/**
	 * Elapsed playback in milliseconds as counted by timer ticks; the handler reads it to draw
	 * progress.
	 */
	private int addItem=0;
	/**
	 * Length of the last recording in ms, measured by wall clock between the start and stop taps.
	 */
	private long totalVioceTime = 0;
	public MultimediaDialog(Context context) {
		super(context, R.style.recording_dialog);
		// Removes decor padding, anchors the window to the bottom edge and stretches it to the
		// screen width reported by the application.
		Window dialogWindow=getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);   
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams windowparams=dialogWindow.getAttributes();
		windowparams.width=ParentApplication.getScreenWidth();
		dialogWindow.setAttributes(windowparams);
		View v=getViewLayout(context);
		// Back press cannot close the dialog until message 4 makes it cancellable again.
		setCancelable(false);
		setContentView(v);
		player=new FLMediaPlayer();
		mediaRecorder =new FLMediaRecorder();
		// Registers this dialog as the player's AudioListener, whose callbacks drive the playback
		// UI.
		player.setOnAudioLenthListener(this);
	}
	private View getViewLayout(Context context) {
		 View view = LayoutInflater.from(context).inflate(R.layout.multimedia, null);
		 inti(view);
		return view;
	}
	private void inti(View view) {
		record_tv_start=(TextView) view.findViewById(R.id.record_tv_start);
		record_iv=(ImageView) view.findViewById(R.id.record_iv);
		record_progress=(ProgressBar) view.findViewById(R.id.record_progress);
		restart_record_tv=(Button) view.findViewById(R.id.restart_record_tv);
		record_tv_ok=(Button) view.findViewById(R.id.record_tv_ok);
		play_progress_ll=(LinearLayout) view.findViewById(R.id.recording_play_progress_ll);
		record_tv_cancel=(TextView) view.findViewById(R.id.record_tv_cancel);
		recording_play_time=(TextView) view.findViewById(R.id.recording_play_time);
		recording_progress=(ProgressBar) view.findViewById(R.id.recording_progress);
		record_iv.setOnClickListener(this);
		record_tv_cancel.setOnClickListener(this);
		restart_record_tv.setOnClickListener(this);
		// Restart and confirm stay unclickable until a recording longer than 1500 ms is kept.
		restart_record_tv.setClickable(false);
		record_tv_ok.setClickable(false);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Stops further timer ticks from posting updates once the dialog is gone.
				palyboolean=false;
				if(timer!=null)timer.cancel();
				player.stop();
				dialog.dismiss();
			}
		});
	}
	public void setOnClickListener(android.view.View.OnClickListener listener){
		record_tv_ok.setOnClickListener(listener);
		// View.setOnClickListener makes the view clickable, so clickability is reset here to keep
		// confirm disabled until a clip exists.
		record_tv_ok.setClickable(false);
	}
	/**
	 * Opens an existing file directly in step "3"; play=true enables confirm and restart, while
	 * false hides both and allows cancelling.
	 */
	public void setPath(boolean play,String path) {
		RECORD="3";
		this.path=path;
		setImageResourceText(R.drawable.ico_recorded,R.string.audition_record);
		if(play){
			handler.sendEmptyMessage(3);
		}else{
			handler.sendEmptyMessage(4);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.record_iv:
			if(RECORD.equals("1")){//开始录音
				// Start time is kept so the stop tap can measure the clip length.
				onTath= System.currentTimeMillis();
				try {
					mediaRecorder.strat();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					SysUtil.showLongToast(getContext(), "录音失败！请前往设置检查您是否允许本应用拥有录音权限");
					dismiss();
				}
				// The blank step ignores taps until the delayed runnable sets "2", so a quick
				// double tap cannot stop the recorder right after it starts.
				RECORD="";
				setImageResourceText(R.drawable.ico_recording,R.string.stop_record);//正在录音... 停止录音
				restart_record_tv.setTextColor(getContext().getResources().getColor(R.color.home_icon));
				restart_record_tv.setClickable(false);
				record_tv_ok.postDelayed(new Runnable() {
					@Override
					public void run() {
						RECORD="2";
					}
				}, 500);
			}else if(RECORD.equals("2")){//停止录音
				long endTath=System.currentTimeMillis();
				totalVioceTime = endTath-onTath;
				
				mediaRecorder.stop();
				// A clip of 1500 ms or less is deleted and the dialog returns to step "1": 1200 ms
				// is discarded with a toast, while 1600 ms is kept and enables restart and
				// confirm.
				if(endTath-onTath>1500){
					path= mediaRecorder.getPath();
					RECORD="3";
					record_tv_ok.setTag(path);
					setImageResourceText(R.drawable.ico_recorded,R.string.audition_record);//录制完成...  试听录音
					restart_record_tv.setTextColor(getContext().getResources().getColor(R.color.text_cyan_tv));
					restart_record_tv.setClickable(true);
					record_tv_ok.setTextColor(getContext().getResources().getColor(R.color.text_cyan_tv));
					record_tv_ok.setClickable(true);
				}else{
					delete(path);
					RECORD="1";
					setImageResourceText(R.drawable.ico_record, R.string.strat_record);//开始录音... 开始录音
					SysUtil.showShortToast(getContext(), "录音时间太短，请重新录音！");
				}
			}else if(RECORD.equals("3")){//试听录音
				// Message 5 shows the loading spinner and blocks restart until the player reports
				// the duration.
				handler.sendEmptyMessage(5);
				if(player.play(path))
					player.start();
				RECORD="4";
			}else if(RECORD.equals("4")){//暂停播放
				// Halts timer counting so the displayed position stays where playback paused.
				palyboolean=false;
				player.paush();
				RECORD="5";
				setImageResourceText(R.drawable.ico_recorded, R.string.audition_record);//暂停  试听录音
			}else if(RECORD.equals("5")){//继续播放
				palyboolean=true;
				RECORD="4";
				record_iv.setImageResource(R.drawable.ico_suspend);
				player.goOn();
			}
			break;
		case R.id.record_tv_cancel:
			if(player!=null)
				player.stop();
			// The recorder is stopped only in steps "1" and "2"; in later steps a clip is already
			// kept, and only the player is stopped.
			if(mediaRecorder!=null&&(RECORD.equals("1")||RECORD.equals("2"))){
				mediaRecorder.stop();
			}
			dismiss();
			break;
		case R.id.restart_record_tv:
			RECORD="1";
			setVisibility(View.GONE,View.VISIBLE);
			setImageResourceText(R.drawable.ico_record, R.string.strat_record);//开始录音... 开始录音
			restart_record_tv.setTextColor(getContext().getResources().getColor(R.color.home_icon));
			restart_record_tv.setClickable(false);
			record_tv_ok.setTextColor(getContext().getResources().getColor(R.color.home_icon));
			record_tv_ok.setClickable(false);
			// Removes the discarded file before a new recording starts.
			delete(path);
			break;
		}
	}
	@Override
	public void AudioFilePlayMillisecTime(MediaPlayer mp) {
		this.handler.sendEmptyMessage(6);
		addItem=0;
		timer=new Timer();
		palyboolean=true;
		record_iv.setImageResource(R.drawable.ico_suspend);
		setVisibility(View.VISIBLE,View.GONE);
		recording_progress.setMax(mp.getDuration());
		recording_progress.setProgress(0);
		// The tick period is about one thousandth of the duration, at least 1 ms; a 5300 ms clip
		// gives 5 ms ticks and an 800 ms clip gives 1 ms.
		int itme=Math.max(1, mp.getDuration()/1000);
		totalTime=format.format(mp.getDuration());
		postpone(mp.getDuration(),itme);
	}
	/**
	 * Each tick posts message 1 while addItem is below the duration, then message 2 once it
	 * reaches it, and adds the step. With 5300 and 5, ticks at 0 through 5295 post 1 and the
	 * 1061st posts 2, so the counter tracks real playback time.
	 */
	private void postpone(final int itme, final int itmes) {
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if(palyboolean){
					if(addItem<itme){
						handler.sendEmptyMessage(1);
					}else{
						handler.sendEmptyMessage(2);
					}
					addItem=addItem+itmes;//累加
				}
			}
		}, 1, itmes);
	}
	/**
	 * Formatted length of the last played clip; this is "null" until a clip has played, because a
	 * null string is concatenated.
	 */
	public String getDuration(){
		return totalTime+"";
	}
	@Override
	public void AudioFilePlayOver() {
		RECORD="3";
		restart_record_tv.setTextColor(getContext().getResources().getColor(R.color.text_cyan_tv));
		restart_record_tv.setClickable(true);
		setImageResourceText(R.drawable.ico_recorded, R.string.audition_record);
	}
	@Override
	public void AduioFilePlayFail() {
		SysUtil.showShortToast(getContext(), R.string.play_fail);
		setImageResourceText(R.drawable.ico_recorded, R.string.audition_record);
		if(timer!=null)timer.cancel();
		recording_progress.setProgress(0);
		dismiss();
	}
	
	/**
	 * Deletes the file only if it exists; a missing file is ignored.
	 */
	public void delete(String path) {
		File file=new File(path);
		if(file.exists())
			file.delete();
	}   
	/**
	 * Runs on the thread that created the dialog, so ticks from the Timer thread reach the views
	 * only through these messages.
	 */
	Handler handler =new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				recording_progress.setProgress(addItem);
				recording_play_time.setText(totalTime+"/"+format.format(addItem));
				break;
			case 2:
				// The final tick snaps the bar to the player's real position and stops the timer.
				recording_progress.setProgress((int)player.getCurrentPosition());
				recording_play_time.setText(totalTime+"/"+format.format(addItem));
				palyboolean=false;
				timer.cancel();
				break;
			case 3:
				record_tv_ok.setTextColor(getContext().getResources().getColor(R.color.text_cyan_tv));
				record_tv_ok.setClickable(true);
				restart_record_tv.setTextColor(getContext().getResources().getColor(R.color.text_cyan_tv));
				restart_record_tv.setClickable(true);
				break;
			// View-only mode: hides confirm and restart and lets back press close the dialog.
			case 4:
				record_tv_ok.setVisibility(View.GONE);
				restart_record_tv.setVisibility(View.GONE);
				setCancelable(true);
				break;
			case 5:
				record_progress.setVisibility(View.VISIBLE);
				restart_record_tv.setTextColor(getContext().getResources().getColor(R.color.home_icon));
				restart_record_tv.setClickable(false);
				break;
			case 6:
				record_progress.setVisibility(View.GONE);
				record_iv.setImageResource(R.drawable.ico_suspend);
				setVisibility(View.VISIBLE,View.GONE);
				break;
			}
		}
	};
	/**
	 * The first argument sets the playback-progress row and the second the start hint text;
	 * callers pass opposite values to swap them.
	 */
	private void setVisibility(int progressbar,int Start){
		play_progress_ll.setVisibility(progressbar);
		record_tv_start.setVisibility(Start);
	}
	private void setImageResourceText(int image,int text){
		record_iv.setImageResource(image);
		record_tv_start.setText(text);
	}
	public long getTotalVioceTime(){
		return totalVioceTime;
	}
	public String getDurationVioceTime(){
		// Formats the recorded length with the same mm:ss pattern as the playback time.
		return format.format(totalVioceTime);
	}
	private long onTath=0;
}
