package com.welsanix.bubblemaster.highscore.manager;

import com.welsanix.bubblemaster.game.DifficultyLevel;
import com.welsanix.bubblemaster.game.GameMode;
import com.welsanix.bubblemaster.highscore.HighScore;

import java.util.List;

/**
 * Highscores manager class. Manages local high scores.
 * 
 * 
 */
public class HighScoreManager {
	/**
	 * All calls pass straight through to preferences-backed storage.
	 */
	private final HighScoreManagerLocal local;

	public HighScoreManager() {
		local = new HighScoreManagerLocal();
	}

	/**
	 * Add highscore
	 * 
	 * @param highScore
	 *            HighScore entry
	 * @param gameMode
	 *            GameMode
	 * @param difficultyLevel
	 *            DifficultyLevel
	 */
	public void addHighScore(HighScore highScore, GameMode gameMode,
			DifficultyLevel difficultyLevel) {
		local.addHighScore(highScore, gameMode, difficultyLevel);
	}

	/**
	 * Returns local high score for specific mode and difficulty. These values are saved on local
	 * preferences. All the values are sorted in descending order.
	 * 
	 * @param gameMode
	 *            GameMode
	 * @param difficultyLevel
	 *            Difficulty level of the high score
	 * @return List<HighScore>
	 */
	public List<HighScore> getLocalHighScores(GameMode gameMode,
			DifficultyLevel difficultyLevel) {
		return local.getHighScores(gameMode, difficultyLevel);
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
	public HighScore getLocalTopHighScore(GameMode gameMode,
			DifficultyLevel difficultyLevel) {
		// Returns null when no score exists for the pair.
		return local.getTopHighScore(gameMode, difficultyLevel);
	}

	/**
	 * Counts only NORMAL and LIMITED at NORMAL difficulty; with at most ten per list the result is
	 * 0 to 20.
	 */
	public int getLocalHighScoresCount() {
		return local.getCount();
	}
}
