/*
 * Drives the whole game on the desktop native UI through TestGame's presses, taps, keys, frames
 * and slides. Each test then checks the logged events, the texts on screen, the top state and the
 * Game model. Tests that seed a score go straight into play, and tests that seed none first meet
 * the How to play panel. Shader counts taken before and after a round trip show that left states
 * give their resources back.
 */
package com.welsanix.bubblemaster;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.welsanix.bubblemaster.game.DifficultyLevel;
import com.welsanix.bubblemaster.game.GameMode;
import com.welsanix.bubblemaster.game.GameState;
import com.welsanix.bubblemaster.game.model.Game;
import com.welsanix.bubblemaster.game.model.grid.Field;
import com.welsanix.bubblemaster.highscore.PersonalHighScoresState;
import com.welsanix.bubblemaster.menu.MainMenuState;
import com.welsanix.bubblemaster.menu.PlayGameMenuState;
import com.welsanix.bubblemaster.stubs.DesktopNativeUi;
import com.welsanix.nebengine.utils.Formatter;
import org.junit.Test;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The jobs that stay inside the game, on the desktop's native UI stand-in.
 */
public class JobsTest {
    /**
     * JUnit makes a new instance per test method, so every test starts from a fresh TestGame
     * already at the main menu.
     */
    private final TestGame game = new TestGame(new DesktopNativeUi());

    /**
     * The number of fields the last clear put in CLEARING. Time attack scores 100 per such field
     * and adds one second for each.
     */
    private int clearing(Game model) {
        int count = 0;
        for (Field field : model.getGrid().getFields()) {
            if (field.getState() == Field.State.CLEARING) {
                count++;
            }
        }
        return count;
    }

    /** Paints the board one colour and taps the corners from (0, 0) to (cMax, rMax). */
    private void clearOnOneColour(Game model, int color, int cMax, int rMax) {
        for (Field field : model.getGrid().getFields()) {
            field.setColor(color);
        }
        game.tapField(0, 0);
        game.tapField(cMax, 0);
        game.tapField(cMax, rMax);
        game.tapField(0, rMax);
    }

    @Test
    public void startCountsTheRunShowsTheBannerAndOpensTheMainMenu() {
        // The start logs two events, and a new session leaves the list at exactly two.
        assertEquals(Arrays.asList("first_run", "first_run_new"), game.events);
        assertEquals(1, game.bannersShown);
        assertTrue(game.top() instanceof MainMenuState);

        game.newSession(new DesktopNativeUi());
        assertEquals(2, game.events.size());
    }

    @Test
    public void playSlidesToTheModeMenuAndReturnOrBackSlidesBack() {
        // Each state's stage has a batch with its own shader, which a popped state gives back.
        int shaders = ShaderProgram.getNumManagedShaderPrograms();
        game.press("Play");
        game.slide();
        assertTrue(game.top() instanceof PlayGameMenuState);
        game.press("Return");
        game.slide();
        assertTrue(game.top() instanceof MainMenuState);

        game.slide();
        game.press("Play");
        game.slide();
        assertTrue(game.top() instanceof PlayGameMenuState);
        // The BACK key takes the same way back as the Return button.
        game.key(Input.Keys.BACK);
        game.slide();
        assertTrue(game.top() instanceof MainMenuState);
        assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms());
    }

    @Test
    public void timeAttackScoresGivesTimeLevelsUpAndEndsWhenTimeRunsOut() {
        // The seeded record of 100 is beaten by the final score, which brings up "New Record!" at
        // the end.
        game.seedScore(GameMode.NORMAL, 100);
        Game model = game.play("Time attack").getGame();
        assertEquals(GameMode.NORMAL, model.getGameMode());
        // Time fixed at 60, so a clear of 6 fields should leave 600 points and 66 seconds; the 0.1
        // tolerance allows for float time.
        model.setTime(60);

        game.clearRectangle();
        int cleared = clearing(model);
        assertEquals(100 * cleared, model.getScore());
        assertEquals(60 + cleared, model.getTime(), 0.1f);
        game.frames(70);
        assertTrue(model.isStatePlaying());
        // 70 frames let the clear finish, and 9 clears are then left for the next level.
        assertEquals(9, model.getClearsForNextLevel());

        // With one clear left, the next clear finishes the level.
        model.setClearsForNextLevel(1);
        int score = model.getScore();
        game.clearRectangle();
        game.frames(70);
        assertTrue(model.isStateLeveling());
        assertEquals(2, model.getLevel());
        // The gain, minus the last clear's score times its combo multiplier, leaves the level
        // bonus of 1000, and the time is set to exactly 90.
        assertEquals(1000, model.getScore() - score - (int) (model.getLastScore() * model.getLastComboMultiplier()));
        assertEquals(90, model.getTime(), 0);
        // 160 frames let the level-up pass back to play.
        game.frames(160);
        assertTrue(model.isStatePlaying());

        game.runOutOfTime();
        assertTrue(model.isStateFinished());
        assertTrue(game.texts().contains("New Record!"));
        assertEquals(model.getScore(), game.app.getHighScoreManager().getLocalTopHighScore(GameMode.NORMAL, DifficultyLevel.NORMAL).score);
        String event = game.events.get(game.events.size() - 1);
        // The final event carries the score's range and the level reached, 2.
        assertTrue(event, event.startsWith("finished_normal_normal score_range ") && event.endsWith(" level 2"));
    }

    @Test
    public void movesGameGivesExtraMovesAndEndsWithTheLastMove() {
        game.seedScore(GameMode.LIMITED, 100);
        Game model = game.play("Normal").getGame();
        assertEquals(GameMode.LIMITED, model.getGameMode());
        // The moves mode starts with 15 moves, and the 64-field clear costs one and earns 3, so 17
        // are left.
        assertEquals(15, model.getMovesLeft());
        clearOnOneColour(model, 0, 7, 7);
        assertEquals(6400, model.getScore());
        assertEquals(3, model.getLastExtraMoves());
        assertEquals(15 - 1 + 3, model.getMovesLeft());
        game.frames(70);

        model.setMovesLeft(1);
        // A 2 by 2 clear spends the last move, and 200 frames later the game is finished.
        clearOnOneColour(model, 1, 1, 1);
        assertEquals(0, model.getMovesLeft());
        game.frames(200);
        assertTrue(model.isStateFinished());
        assertTrue(game.texts().contains("New Record!"));
        String event = game.events.get(game.events.size() - 1);
        // The first clear's 6400 plus the second clear land in the 5 to 7.5 thousand range, and
        // the 3 extra moves earned are reported.
        assertTrue(event, event.startsWith("finished_limited_normal score_range 5 - 7.5") && event.endsWith(" extra_moves 3"));
    }

    @Test
    public void pauseByKeyTopStripAndBackgroundStopsTheClock() {
        game.seedScore(GameMode.NORMAL, 100);
        GameState state = game.play("Time attack");
        Game model = state.getGame();

        // P pauses and resumes. During the pause, 30 frames leave the time unchanged.
        game.key(Input.Keys.P);
        assertTrue(model.isStatePaused());
        assertTrue(game.texts().contains("Paused"));
        float time = model.getTime();
        game.frames(30);
        assertEquals(time, model.getTime(), 0);
        game.key(Input.Keys.P);
        assertTrue(model.isStatePlaying());

        // A tap on the top strip, at y 760, also pauses.
        game.tap(240, 760);
        assertTrue(model.isStatePaused());
        game.press("Resume");
        assertTrue(model.isStatePlaying());

        // Going to the background reaches the top state through pauseState, and BACK then resumes.
        game.app.pause();
        assertTrue(model.isStatePaused());
        game.key(Input.Keys.BACK);
        assertTrue(model.isStatePlaying());
    }

    @Test
    public void resultPanelRestartsOrQuitsToTheModeMenu() {
        game.seedScore(GameMode.NORMAL, 100);
        int shaders = ShaderProgram.getNumManagedShaderPrograms();
        Game model = game.play("Time attack").getGame();
        game.runOutOfTime();
        assertTrue(model.isStateFinished());
        assertTrue(game.texts().contains("Game Over"));

        // Restart plays again straight away from 0 points, and the result panel goes.
        game.press("Restart");
        assertTrue(model.isStatePlaying());
        assertEquals(0, model.getScore());
        assertFalse(game.texts().contains("Game Over"));

        game.runOutOfTime();
        game.press("Quit");
        game.slide();
        assertTrue(game.top() instanceof PlayGameMenuState);
        // The game's renderer and stage gave their shaders back; the mode menu's stage holds one.
        assertEquals(shaders + 1, ShaderProgram.getNumManagedShaderPrograms());
    }

    @Test
    public void tutorialShowsHowToPlayPlaysFiveRectanglesThenTheRealGame() {
        GameState state = game.play("Normal");
        Game model = state.getGame();
        assertTrue(game.texts().contains("How to play"));
        assertTrue(model.isStatePaused());

        game.press("Show me!");
        assertTrue(game.events.contains("tutorial_start"));
        // Runs one frame at a time until the Play button shows, giving up after 3000 frames so a
        // stuck tutorial fails instead of hanging.
        for (int i = 0; i < 3000 && !game.texts().contains("Play"); i++) {
            game.frames(1);
        }
        assertEquals(5, state.getAutoPlayer().getCleared());
        assertTrue(game.texts().get(1).startsWith("Now it's time for you to play!"));

        // The real game starts fresh after the tutorial: 0 points and 15 moves.
        game.press("Play");
        assertTrue(model.isStatePlaying());
        assertEquals(0, model.getScore());
        assertEquals(15, model.getMovesLeft());
    }

    @Test
    public void aTapEndsTheTutorialEarly() {
        Game model = game.play("Time attack").getGame();
        game.press("Show me!");
        game.frames(30);
        // A tap in the board's middle after 30 frames cuts the tutorial short, straight to its
        // closing panel.
        game.tap(240, 400);
        assertTrue(model.isStatePaused());
        assertTrue(game.texts().get(1).startsWith("Now it's time for you to play!"));
    }

    @Test
    public void recordsListTheTopScoresOfEachModeWithDates() {
        game.seedScore(GameMode.LIMITED, 2500);
        game.seedScore(GameMode.LIMITED, 12000);
        int shaders = ShaderProgram.getNumManagedShaderPrograms();
        game.press("Records");
        game.slide();
        assertTrue(game.top() instanceof PersonalHighScoresState);
        List<String> texts = game.texts();
        // Rows read rank, score grouped by threes and date, with 12000 ahead of 2500; only the
        // first row's date is checked.
        assertEquals(Arrays.asList("1", "12 000", Formatter.formatDate(new Date(1)), "2", "2 500"), texts.subList(2, 7));

        game.press("Time Attack");
        // The time attack tab is empty because only moves scores were seeded.
        assertTrue(game.texts().contains("No scores yet"));

        game.press("Return");
        game.slide();
        assertTrue(game.top() instanceof MainMenuState);
        assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms());
    }

    @Test
    public void exitSendsTheRangesReachedAndEndsTheApp() {
        // A best of 3000 makes Exit send one rank event for every range up to 2.5 to 5 thousand,
        // right after the two start events.
        game.app.getRanker().setScore(3000);
        game.press("Exit");
        assertEquals(Arrays.asList("rank_normal_normal range 0", "rank_normal_normal range 0 - 1",
                "rank_normal_normal range 1 - 2.5", "rank_normal_normal range 2.5 - 5"), game.events.subList(2, 6));
        assertTrue(game.exited);
    }
}
