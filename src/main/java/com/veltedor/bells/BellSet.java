/*
 * Plays one of four bundled bells on a loop for a given position and keeps at most one
 * MediaPlayer. startMusic replaces any current player, and stopMusic releases it.
 */
package com.veltedor.bells;

import android.content.Context;
import android.media.MediaPlayer;

import com.pellevio.zerowatch.R;

public class BellSet {
	Context context;
	MediaPlayer mediaPlayer;
	public BellSet(Context context) {
		this.context = context;
	}
	
	// 停止播放
	public  void stopMusic() {
		// Setting the field to null after release lets a second stopMusic, or a later startMusic,
		// skip the player that was already released.
		if(mediaPlayer!=null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
	}
	// 开始播放
	public  void startMusic(int position) {
		// The old player is released before a new one is created, so only one bell sounds at a
		// time.
		if(mediaPlayer!=null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		// The position is the row index from BellSetActivity: 0 plays m1, 1 plays m2, 2 plays m3
		// and 3 plays press_music_2.
		if (position == 0) {
			mediaPlayer = MediaPlayer.create(context, R.raw.m1);
		}
		if (position == 1) {
			mediaPlayer = MediaPlayer.create(context, R.raw.m2);
		}
		if (position == 2) {
			mediaPlayer = MediaPlayer.create(context,R.raw.m3);
		}
		if (position == 3) {
			mediaPlayer = MediaPlayer.create(context,R.raw.press_music_2);
		}
		// Looping keeps the bell playing until stopMusic or the next startMusic is called.
		mediaPlayer.setLooping(true);
		mediaPlayer.start();

	}
}
