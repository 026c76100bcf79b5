/*
 * Panel actor that lists HIGH_SCORE_COUNT rank rows, each with a score and its date, read from
 * HighScoreManager. The constructor sizes the group to 480x500 and fits a padded table inside it.
 * showScores clears the table and rebuilds every row on each call. draw paints the nine-patch
 * panel first and then the children.
 */
package com.welsanix.bubblemaster.highscore.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.welsanix.bubblemaster.game.DifficultyLevel;
import com.welsanix.bubblemaster.game.GameMode;
import com.welsanix.bubblemaster.highscore.HighScore;
import com.welsanix.bubblemaster.highscore.manager.HighScoreManager;
import com.welsanix.bubblemaster.highscore.manager.HighScoreManagerLocal;
import com.welsanix.nebengine.utils.Formatter;

import java.util.Date;
import java.util.List;

/**
 * Actor to fill with highscores
 * 
 * 
 */
public class ScoreList extends Group {
	private final Table table;
	private final NinePatch panel;
	private final HighScoreManager manager;
	private final Skin skin;

	public ScoreList(HighScoreManager manager, Skin skin) {
		this.manager = manager;
		setSize(480, 500);

		this.skin = skin;
		panel = skin.getPatch("panel");

		table = new Table();
		
		// The table covers the whole group, and the padding keeps the text inside the panel
		// border.
		table.setBounds(0, 0, getWidth(), getHeight());
		table.top().padLeft(26).padRight(26).padTop(40).padBottom(40);
		// Column 0 (rank) aligns left, while columns 1 and 2 (score, date) align right and share
		// the spare width.
		table.columnDefaults(0).align(Align.left);
		table.columnDefaults(1).align(Align.right).expandX();
		table.columnDefaults(2).align(Align.right).expandX();
		
		addActor(table);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The panel is drawn before super.draw so the labels appear on top of it.
		panel.draw(batch, getX(), getY(), getWidth(), getHeight());

		super.draw(batch, parentAlpha);

		// The batch color is set back to opaque white so later drawing gets no tint.
		batch.setColor(1, 1, 1, 1);
	}

	/**
	 * Show high scores for difficulty and mode
	 * @param gameMode
	 * @param difficultyLevel
	 */
	public void showScores(GameMode gameMode, DifficultyLevel difficultyLevel) {
		Label.LabelStyle labelStyle = skin.get("small", Label.LabelStyle.class);
		List<HighScore> scores = manager
				.getLocalHighScores(gameMode, difficultyLevel);

		// Clearing first stops repeated calls from adding rows below the old ones.
		table.clear();
		// There are always HIGH_SCORE_COUNT rows: with 3 stored scores, rows 1 to 3 are filled and
		// rows 4 to 10 show only their rank. With no scores at all, row 1 shows "No scores yet".
		for (int i = 0; i < HighScoreManagerLocal.HIGH_SCORE_COUNT; i++) {
			String scoreText;
			String timeText;
			if (scores.size() >= i + 1) {
				HighScore score = scores.get(i);
				scoreText = Formatter.formatNumber(score.score);
				timeText = Formatter.formatDate(new Date(score.timestamp));
			} else {
				scoreText = i == 0 ? "No scores yet" : "";
				timeText = "";
			}
			table.add(new Label(String.valueOf(i + 1), labelStyle));
			table.add(new Label(scoreText, labelStyle));
			table.add(new Label(timeText, labelStyle));
			// expandY on each row spreads the rows evenly over the table's height.
			table.row().expandY();
		}
	}
}
