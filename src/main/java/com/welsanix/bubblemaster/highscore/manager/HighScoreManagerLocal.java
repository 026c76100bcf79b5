package com.welsanix.bubblemaster.highscore.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.welsanix.bubblemaster.game.DifficultyLevel;
import com.welsanix.bubblemaster.game.GameMode;
import com.welsanix.bubblemaster.highscore.HighScore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Local manager for highscores. Depends on local device storage.
 * 
 * 
 */
public class HighScoreManagerLocal {
	public final static int HIGH_SCORE_COUNT = 10;

	private final Preferences preferences;

	public HighScoreManagerLocal() {
		preferences = Gdx.app.getPreferences("highscores");
	}

	/**
	 * Add HighScore to manager
	 * 
	 * @param highScore
	 *            HighScore
	 * @param gameMode
	 *            GameMode
	 * @param difficultyLevel
	 *            DifficultyLevel
	 */
	public void addHighScore(HighScore highScore, GameMode gameMode, DifficultyLevel difficultyLevel) {
		Json json = new Json();
		List<HighScore> scores = json.fromJson(ArrayList.class,
				preferences.getString(getKeyName(gameMode, difficultyLevel)));
		// If fromJson returns null, start from an empty list.
		if (scores == null) {
			scores = new ArrayList<HighScore>();
		}

		scores.add(highScore);
		// Highest first. The sort is stable, so a new score equal to older ones lands after them.
		Collections.sort(scores, Collections.reverseOrder());
		// With 10 stored and one added, the lowest of the 11 is dropped, which may be the new one.
		if (scores.size() > HIGH_SCORE_COUNT) {
			scores = scores.subList(0, HIGH_SCORE_COUNT);
		}

		preferences.putString(getKeyName(gameMode, difficultyLevel), json.toJson(scores));
		// Writes the change to storage now.
		preferences.flush();
	}

	/**
	 * 
	 * Returns local high scores for specific mode and difficulty. These values are saved on local
	 * preferences. All the values are sorted in descending order.
	 * 
	 * @param gameMode
	 *            GameMode
	 * @param difficultyLevel
	 *            Difficulty level of the high score
	 * @return List<HighScore>
	 */
	public List<HighScore> getHighScores(GameMode gameMode,
			DifficultyLevel difficultyLevel) {
		Json json = new Json();
		List<HighScore> highScores = json
				.fromJson(ArrayList.class, preferences.getString(getKeyName(gameMode, difficultyLevel)));
		if (highScores == null) {
			highScores = new ArrayList<HighScore>();
		}

		// The order comes from addHighScore sorting before each save, and the list is never longer
		// than HIGH_SCORE_COUNT.
		return highScores;
	}

	/**
	 * Returns the top high score for specific mode and difficulty.
	 * 
	 * @param gameMode
	 *            GameMode
	 * @param difficultyLevel
	 *            Difficulty level of the high score
	 * @return HighScore
	 */
	public HighScore getTopHighScore(GameMode gameMode, DifficultyLevel difficultyLevel) {
		List<HighScore> highScore = getHighScores(gameMode, difficultyLevel);
		
		return highScore.size() > 0 ? highScore.get(0) : null;
	}

	public int getCount() {
		return getHighScores(GameMode.NORMAL, DifficultyLevel.NORMAL).size() + getHighScores(GameMode.LIMITED, DifficultyLevel.NORMAL).size();
	}

	/**
	 * One preferences entry per mode and difficulty pair, keyed by both toString values joined
	 * with an underscore.
	 */
	private String getKeyName(GameMode gameMode, DifficultyLevel difficultyLevel) {
		return gameMode.toString() + "_" + difficultyLevel.toString();
	}
}
