/*
 * Holds one score with its timestamp, and orders entries by score alone, ignoring the timestamp.
 */
package com.welsanix.bubblemaster.highscore;

/**
 * Holds score and timestamp value
 * 
 * 
 */
public class HighScore implements Comparable<HighScore> {
	public int score;
	/**
	 * ScoreList passes this value to new Date(long), so it is read as milliseconds since the
	 * epoch.
	 */
	public long timestamp;

	public HighScore() {
	}

	public HighScore(int score, long timestamp) {
		super();
		this.score = score;
		this.timestamp = timestamp;
	}

	@Override
	public int compareTo(HighScore other) {
		return score - other.score;
	}
}
