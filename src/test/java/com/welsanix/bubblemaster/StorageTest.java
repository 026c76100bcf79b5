/*
 * Checks the stored parts without the menus: the local high score lists, the day and hour counts
 * of the preferences, and the ranker's ranges. The preferences and ranker come from a started
 * TestGame, and the high score manager is built directly.
 */
package com.welsanix.bubblemaster;

import com.badlogic.gdx.Gdx;
import com.welsanix.bubblemaster.game.DifficultyLevel;
import com.welsanix.bubblemaster.game.GameMode;
import com.welsanix.bubblemaster.highscore.HighScore;
import com.welsanix.bubblemaster.highscore.manager.HighScoreManagerLocal;
import com.welsanix.bubblemaster.preferences.PreferencesManager;
import com.welsanix.bubblemaster.ranker.Ranker;
import com.welsanix.bubblemaster.stubs.DesktopNativeUi;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StorageTest {
    private final TestGame game = new TestGame(new DesktopNativeUi());

    @Test
    public void localHighScoresKeepTheTenBestPerModeSorted() {
        HighScoreManagerLocal local = new HighScoreManagerLocal();
        assertTrue(local.getHighScores(GameMode.NORMAL, DifficultyLevel.NORMAL).isEmpty());
        assertNull(local.getTopHighScore(GameMode.NORMAL, DifficultyLevel.NORMAL));

        // Twelve scores go in. The list keeps the ten best in falling order and drops 100 and 200,
        // and the other mode stays empty.
        for (int score : new int[]{500, 1200, 300, 900, 100, 1100, 700, 200, 1000, 400, 800, 600}) {
            local.addHighScore(new HighScore(score, score), GameMode.NORMAL, DifficultyLevel.NORMAL);
        }
        List<Integer> scores = new ArrayList<Integer>();
        for (HighScore highScore : local.getHighScores(GameMode.NORMAL, DifficultyLevel.NORMAL)) {
            scores.add(highScore.score);
        }
        assertEquals(Arrays.asList(1200, 1100, 1000, 900, 800, 700, 600, 500, 400, 300), scores);
        // Timestamps equal the scores here, so the top entry's timestamp is 1200.
        assertEquals(1200, local.getTopHighScore(GameMode.NORMAL, DifficultyLevel.NORMAL).timestamp);
        assertTrue(local.getHighScores(GameMode.LIMITED, DifficultyLevel.NORMAL).isEmpty());
        assertEquals(10, local.getCount());
    }

    @Test
    public void preferencesCountWholeDaysAndHoursSinceTheStoredDates() {
        PreferencesManager preferences = game.app.getPreferencesManager();
        // -1 means the date was never stored.
        assertEquals(-1, preferences.getDaysFromRateAsked());
        assertEquals(-1, preferences.getHoursFromInterstitialDate());

        long now = System.currentTimeMillis();
        Gdx.app.getPreferences("preferences").putLong("first_run_date", now - 36 * 3600 * 1000L);
        // The date written 36 hours back stays after rememberFirstRunDate and counts as 1 whole
        // day.
        preferences.rememberFirstRunDate();
        assertEquals(1, preferences.getDaysFromFirstRun());

        Gdx.app.getPreferences("preferences").putLong("interstitial_date", now - 90 * 60 * 1000L);
        // 90 minutes back counts as 1 hour, and remembering now resets the count to 0.
        assertEquals(1, preferences.getHoursFromInterstitialDate());
        preferences.rememberInterstitialDate();
        assertEquals(0, preferences.getHoursFromInterstitialDate());
    }

    @Test
    public void rankerSendsEveryRangeUpToTheBestScore() {
        List<String> ranges = new ArrayList<String>();
        // The lambda keeps parameters[1], the value of the first key-value pair.
        Ranker ranker = new Ranker((name, parameters) -> ranges.add(parameters[1]));
        // Before any score is set, send logs nothing.
        ranker.send();
        assertTrue(ranges.isEmpty());

        ranker.setScore(3000);
        // A lower second score doesn't replace the best of 3000, so send still reports every range
        // up to 2.5 to 5 thousand.
        ranker.setScore(1000);
        ranker.send();
        assertEquals(Arrays.asList("0", "0 - 1", "1 - 2.5", "2.5 - 5"), ranges);
        // 1000 sits in the range ending at 1 thousand, 0 has its own range, and 100001 is over the
        // top range.
        assertEquals("0 - 1", ranker.getTopRange(1000));
        assertEquals("0", ranker.getTopRange(0));
        assertEquals("> 100", ranker.getTopRange(100001));
    }
}
