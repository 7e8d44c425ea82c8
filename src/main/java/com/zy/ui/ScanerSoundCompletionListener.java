/*
 * Rewinds any player it is attached to, so a later start() replays the clip from the beginning.
 */
package com.zy.ui;

import android.media.MediaPlayer;

class ScanerSoundCompletionListener implements MediaPlayer.OnCompletionListener {
	final ScanerActivity scanerActivity;
	
	ScanerSoundCompletionListener(ScanerActivity activity){
		scanerActivity = activity;
	}
	
	//onCompletion
	public void onCompletion(MediaPlayer player) {
		// 在声音播放完成后，重新将指针指向音频开头
		player.seekTo(0);
	}
}
