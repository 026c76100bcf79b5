/*
 * Collects sound requests as flags and plays each requested sound once per play() call, in the
 * order levelup, clear, select, then clears every flag. Any number of add calls between two play()
 * calls gives one playback per sound. playSilent plays all three sounds at volume 0 and ignores
 * and keeps the flags.
 */
package com.welsanix.bubblemaster.game.soundsplayer;

import com.badlogic.gdx.audio.Sound;
import com.welsanix.bubblemaster.assets.AssetManager;

/**
 * Queues and plays effect sounds
 * 
 * 
 */
public class SoundsPlayer {
	private final Sound clearSound;
	private final Sound levelupSound;
	private final Sound selectSound;

	/**
	 * These flags merge repeat requests: calling addClear twice before play() still plays the
	 * clear sound once.
	 */
	private boolean playLevelup;
	private boolean playClear;
	private boolean playSelect;

	public SoundsPlayer(AssetManager assetManager) {
		clearSound = assetManager.getClearSound();
		levelupSound = assetManager.getLevelupSound();
		selectSound = assetManager.getSelectSound();

		playLevelup = false;
		playClear = false;
		playSelect = false;
	}

	public void addLevelup() {
		playLevelup = true;
	}

	public void addClear() {
		playClear = true;
	}

	public void addSelect() {
		playSelect = true;
	}

	public void play() {
		if (playLevelup) {
			levelupSound.play();
		}

		if (playClear) {
			clearSound.play();
		}

		if (playSelect) {
			selectSound.play();
		}

		// The reset means the next play() call plays only sounds requested after this one.
		playLevelup = false;
		playClear = false;
		playSelect = false;
	}

	public void playSilent() {
		selectSound.play(0);
		clearSound.play(0);
		levelupSound.play(0);
	}
}
