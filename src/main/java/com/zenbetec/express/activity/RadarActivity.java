/*
 * Listens through the microphone for an ultrasonic code and routes to a success or failure screen.
 * onStart opens a 44.1 kHz mono 16-bit AudioRecord, starts a reader thread that feeds each buffer
 * to SonicLib and polls for a decoded value, shows a rotating mask, and arms a 9-second timeout.
 * The reader thread, the timer thread and onStop all lock on this activity before touching
 * recorder. Whichever acts first stops and releases it and sets it to null, and the others then
 * see null and do nothing.
 */
package com.zenbetec.express.activity;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.norlerix.sonic.SonicLib;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.app.AppManager;
import com.zenbetec.express.utils.UIHelper;

import java.util.Timer;
import java.util.TimerTask;

public class RadarActivity extends BaseActivity {
	private ImageView mCancel;

	private Animation mOperatingAnim;

	private View mMask;

	private Handler handler;

	private static final int RECORDER_SAMPLERATE = 44100;
	private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
	private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

	/**
	 * Samples per read: 4096 samples at 44100 Hz is about 93 ms of audio, and at 2 bytes each the
	 * AudioRecord buffer is 8192 bytes.
	 */
	int BufferElements2Rec = 4096;
	int BytesPerElement = 2; // 2 bytes in 16bit format
	private AudioRecord recorder = null;

	private Thread recordingThread = null;

	private boolean isRecording = false;

	private Timer mTimer = new Timer();
	private TimerTask mPendingCloseTask;
	private String stringToAppend;
	/**
	 * Shows the mask and starts the rotation, posted through handler because the Timer thread must
	 * not touch views.
	 */
	private TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (mMask != null) {
						mMask.setVisibility(View.VISIBLE);
						mMask.startAnimation(mOperatingAnim);
					} 
				}
			});
		}
	};
	/**
	 * Timeout path: if nothing has been decoded yet, it releases the microphone on the timer
	 * thread. It then stops the animation, opens the failure screen and closes this one on the
	 * main thread.
	 */
	private TimerTask mCloseTask = new TimerTask() {

		@Override
		public void run() {
			synchronized (RadarActivity.this) {
				if (recorder != null) {
					recorder.stop();
					recorder.release();
					recorder = null;
					isRecording = false;
					handler.post(new Runnable() {
						public void run() {
							mMask.clearAnimation();
							UIHelper.startActivity(RadarFailedActivity.class);
							AppManager.getAppManager().finishActivity(RadarActivity.this);
						}
					});
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_radar);
		mCancel = (ImageView) findViewById(R.id.radar_cancel);
		mMask = findViewById(R.id.radar_mask);
		mMask.setEnabled(false);
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity(RadarActivity.this);
			}
		});
		handler = new Handler();
		mOperatingAnim = AnimationUtils.loadAnimation(this, R.anim.radar_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		mOperatingAnim.setInterpolator(lin);

	}

	private void startRecording() {

		// A released recorder is set to null, so each start after onStop builds a fresh
		// AudioRecord.
		if (recorder == null || recorder.getState() != AudioRecord.STATE_INITIALIZED) {
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORDER_SAMPLERATE, RECORDER_CHANNELS,
					RECORDER_AUDIO_ENCODING, BufferElements2Rec * BytesPerElement);
		}
		recorder.startRecording();
		isRecording = true;
		recordingThread = new Thread(new Runnable() {
			public void run() {
				readData();
			}
		}, "AudioRecorder Thread");

		recordingThread.start();
		// A TimerTask can be scheduled only once, so each start wraps the shared close task in a
		// new one that onStop can cancel.
		mPendingCloseTask = new TimerTask() {
			@Override
			public void run() {
				mCloseTask.run();
			}
		};
		mTimer.schedule(mPendingCloseTask, 1000 * 9);
	}

	private void readData() {
		short sData[] = new short[BufferElements2Rec];
		// Checked again inside the lock because a timeout or onStop may have released the recorder
		// between this test and taking the lock.
		while (isRecording && recorder != null) {
			synchronized (this) {
				if (!isRecording || recorder == null) {
					break;
				}
				// Blocks until a full buffer is read; because the lock is held here, onStop waits
				// for the current read to return.
				recorder.read(sData, 0, BufferElements2Rec);
				SonicLib.push(sData);
				int data = SonicLib.getData();
				if(data>-1){
					stringToAppend = data + "";
					// Any decoded value ends the recording. Only 123 and 166 are accepted; any other
					// goes to the failure screen.
					recorder.stop();
					recorder.release();
					recorder = null;
					isRecording= false;
					if (stringToAppend.equals("123")||stringToAppend.equals("166")) {
						UIHelper.startActivity(ReceiveCodeActivity.class);
					} else {
						UIHelper.startActivity(RadarFailedActivity.class);
					}
					AppManager.getAppManager().finishActivity(this);
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		startRecording();
		// Wrapped for the same once-only reason as the close task, since onStart can run again; a
		// delay of 0 shows the mask at once.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mTimerTask.run();
			}
		}, 0);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mPendingCloseTask != null) {
			mPendingCloseTask.cancel();
		}
		// Stops listening whenever the screen leaves view, under the lock so it cannot overlap a
		// read or a timeout that already fired.
		synchronized (this) {
			if (recorder != null) {
				recorder.stop();
				recorder.release();
				recorder = null;
				isRecording = false;
				mMask.clearAnimation();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes through AppManager, and onStop then releases the microphone; held-key
		// repeats are passed on.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			AppManager.getAppManager().finishActivity(this);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
