/*
 * Records mono microphone audio to a file and reports loudness while recording. startRecording
 * sets up a fresh MediaRecorder, writes to a path built from the current date, and starts a thread
 * that posts a level to the caller's Handler every 100 ms while isRecording is true. stopRecoding
 * or discardRecording stop and release the recorder and clear that flag, which ends the thread;
 * the first keeps the file and returns seconds, the second deletes it.
 */
package com.telvetec.babywatch.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.Time;

import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.MyApp;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class VoiceRecorderUtils {
	private MediaRecorder recorder;
	private File file;
	private String voiceFileName = null;
	private String voiceFilePath = null;
	public boolean isRecording = false;

	static final String PREFIX = "voice";
	static final String EXTENSION = ".amr";

	private long startTime;

	private int MAX_TIME = 20;

	private int MIN_TIME = 2;

	private Handler handler;

	public VoiceRecorderUtils(Handler handler) {
		this.handler = handler;
	}

	/**
	 * start recording to the file
	 */
	public String startRecording() {
		file = null;

		try {
			// setup MediaRecorder
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);//从麦克风源进行录音
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);//设置输出格式
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);//设置编码格式  
			recorder.setAudioChannels(1); // MONO
			recorder.setAudioSamplingRate(8000);// 设置采样频率，频率越低，质量越差，但文件越小
			recorder.setAudioEncodingBitRate(64);
			// Recording ends on its own at 80 KB or after MAX_TIME seconds (20 s), whichever comes
			// first.
			recorder.setMaxFileSize(80 * 1024);
			recorder.setMaxDuration(MAX_TIME * 1000);

			voiceFileName = PathUtils.getVoiceFileName("send_",TimeUtils.getCurrentDateString());
			voiceFilePath = getVoiceFilePath();
			file = new File(voiceFilePath);

			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			// 开始录制  
			setRecording(true);
			recorder.start();

		} catch (IOException e) {
			LogUtils.i("voice", "prepare() failed  ->" + e);
		}
		startTime = new Date().getTime();
		new Thread(new Runnable() {
			public void run() {
				try {
					while (isRecording()) {
						Message msg = new Message();
						// getMaxAmplitude gives the peak since its previous call, 0 to 32767, and
						// scaling by 13/32767 maps it to 0..13, so a peak of 16384 sends
						// 212992/32767 = 6.
						msg.what = (recorder.getMaxAmplitude() * 13) / 0X7FFF;
						VoiceRecorderUtils.this.handler.sendMessage(msg);
						SystemClock.sleep(100);
					}
				} catch (Exception e) {
					LogUtils.i("voice", e.toString());
				}
			}
		}).start();
		LogUtils.i("voice", "start voice recording to file:" + file.getAbsolutePath());
		return file == null ? null : file.getAbsolutePath();
	}

	/*
	 * 放弃录音
	 */
	public void discardRecording() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// stop() throws when the recorder never got going; it is released all the same.
			}
			recorder.release();
			recorder = null;
			if (file != null && file.exists() && !file.isDirectory()) {
				file.delete();
			}
			setRecording(false);
		}
	}

	/*
	 * 停止录音
	 */
	public int stopRecoding() {
		if (recorder != null) {
			setRecording(false);
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// Stopped too soon or never started: the file below is then empty or missing.
				LogUtils.i("voice", "stop() failed  ->" + e);
			}
			recorder.release();
			recorder = null;
			// -1011 signals that no usable audio was saved; an empty file is deleted first.
			if (file == null || !file.exists() || !file.isFile()) {
				return -1011;
			}
			if (file.length() == 0) {
				file.delete();
				return -1011;
			}
			// Duration is wall-clock time since startRecording in whole seconds, truncated, so 2.9
			// s gives 2.
			int seconds = (int) (new Date().getTime() - startTime) / 1000;
			LogUtils.i("voice", "voice recording finished. seconds:" + seconds + "file length:" + file.length());
			return seconds;
		}
		// Returns 0 when there was no recorder to stop.
		return 0;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (recorder != null) {
			recorder.release();
		}
	}

	public boolean isRecording() {
		return isRecording;
	}

	public void setRecording(boolean recording) {
		isRecording = recording;
	}

	/**
	 * @Description:获取语音文件存放地址
	 */
	public String getVoiceFilePath() {
		return PathUtils.generateVoiceFilePath(MyApp.getInstance(), voiceFileName);
	}

	/**
	 * @Description: 获取语音文件名称
	 */
	public static String getRevAudioFileName() {
		Time now = new Time();
		now.setToNow();
		// The name takes the first 15 characters of Time.toString(), which hold the date and time
		// of day, between the RecvAudio prefix and the .amr extension.
		return "RecvAudio" + now.toString().substring(0, 15) + EXTENSION;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getRecvAudioFilePath() {
		return "/Android/data/recvoice/";
	}
}
