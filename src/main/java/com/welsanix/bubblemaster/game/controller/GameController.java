/*
 * Runs the game's state machine on fixed-size steps. Each step it counts down time (normal mode)
 * or checks the moves left (limited mode) and moves the Game between PLAYING, CLEARING, LEVELING,
 * FINISHING and FINISHED. Frame counters are used as timers for the states in between. Taps and
 * clears are delegated to FieldsController, whose fillCleared runs when clearing ends. Finished
 * games with a positive score go to the high score manager.
 */
package com.welsanix.bubblemaster.game.controller;

import com.welsanix.bubblemaster.game.DifficultyLevel;
import com.welsanix.bubblemaster.game.GameMode;
import com.welsanix.bubblemaster.game.Rules;
import com.welsanix.bubblemaster.game.model.Game;
import com.welsanix.bubblemaster.game.renderer.GridLayout;
import com.welsanix.bubblemaster.game.soundsplayer.SoundsPlayer;
import com.welsanix.bubblemaster.highscore.HighScore;
import com.welsanix.bubblemaster.highscore.manager.HighScoreManager;
import com.welsanix.nebengine.controller.FixedDeltaController;

public class GameController extends FixedDeltaController {

    private final Game game;

    private final HighScoreManager highScoreManager;
    private final Rules rules;

    /**
     * Saved by pauseGame so unpauseGame can return to PLAYING, CLEARING or whichever state was
     * active.
     */
    private Game.State stateBeforePause;
    private final FieldsController fieldsController;
    private final SoundsPlayer soundsPlayer;

    public GameController(Game game, GridLayout gridLayout, SoundsPlayer soundsPlayer, HighScoreManager highScoreManager) {
        this.game = game;
        this.soundsPlayer = soundsPlayer;
        this.highScoreManager = highScoreManager;

        this.rules = new Rules();

        fieldsController = new FieldsController(game, gridLayout, rules, soundsPlayer);
    }

    @Override
    protected void step(float deltaSeconds) {
        // Paused and finished games do nothing, and their counters do not run down.
        if (game.isStateFinished() || game.isStatePaused()) {
            return;
        }

        // Time only runs while PLAYING, so clearing and level-up animations do not use up the
        // player's time.
        if (game.getGameMode() == GameMode.NORMAL && game.isStatePlaying()) {
            game.subTime(deltaSeconds);
        }

        fieldsController.step();

        updateGameState();
    }

    /**
     * The checks run in a fixed order within one step. For example, when the clearing countdown
     * ends, fillCleared lowers the clears needed, and the level check below can then start
     * LEVELING in that same step.
     */
    private void updateGameState() {

        if (game.getGameMode() == GameMode.NORMAL) {
            if (game.isStatePlaying() && game.getTime() == 0) {
                game.setState(Game.State.FINISHING);
                game.getStateFramesCounter().set(2 * 60);

                game.getGrid().unselectAll();
                game.getGrid().updateHighlights();
            }
        }

        if (game.getGameMode() == GameMode.LIMITED) {
            if (game.isStatePlaying() && game.getMovesLeft() == 0) {
                game.setState(Game.State.FINISHING);
                game.getStateFramesCounter().set(2 * 60);

                game.getGrid().unselectAll();
                game.getGrid().updateHighlights();
            }
        }

        if (game.isStateFinishing()) {
            // When the finishing countdown reports it is done, the game becomes FINISHED and the
            // score is recorded.
            if (!game.getStateFramesCounter().dec()) {
                finishGame();
            }
        }

        if (game.isStateClearing()) {
            if (!game.getStateFramesCounter().dec()) {
                game.setStatePlaying();
                fieldsController.fillCleared();
            }
        }

        if (game.getGameMode() == GameMode.NORMAL) {
            // Levels exist only in normal mode; limited mode never enters LEVELING here.
            if (game.isStatePlaying() && game.getClearsForNextLevel() == 0) {
                game.setState(Game.State.LEVELING);
                game.getStateFramesCounter().set(5 * 60);

                soundsPlayer.addLevelup();

                int levelScore = rules.getLevelScore(game.getLevel());
                game.addScore(levelScore);
                game.setLastLevelScore(levelScore);

                // The next level's time and clear target are set right away, but the board is only
                // refilled when the LEVELING countdown ends.
                startLevel(game.getLevel() + 1);
            }
        }

        if (game.isStateLeveling()) {
            if (!game.getStateFramesCounter().dec()) {
                fieldsController.startNewLevel();
                game.setStatePlaying();
            }
        }

        // The last-score counter is decremented every active step, whatever the state.
        game.getLastScoreFramesCounter().dec();
    }

    public void startGame() {
        fieldsController.startGame();

        game.setStatePlaying();

        game.setScore(0);
        startLevel(1);
    }

    /**
     * Resets selection, field states, time, moves and combo tracking; lastColor -1 makes the first
     * clear of the level start a fresh combo.
     */
    private void startLevel(int level) {
        game.getGrid().unselectAll();
        game.getGrid().updateHighlights();
        game.getGrid().setStateNone();

        game.setLevel(level);
        game.setTime(rules.getMaxTime(level));
        game.setMaxTime(rules.getMaxTime(level));
        // Each level starts with 15 moves, and the extra moves tally is zeroed with them.
        game.setMovesLeft(15);
        game.setClearsForNextLevel(rules.getClearsForNextLevel(level));

        game.setCombo(1);
        game.setLastColor(-1);

        game.setTotalExtraMoves(0);
    }

    public void pauseGame() {
        stateBeforePause = game.getState();
        game.setState(Game.State.PAUSED);
    }

    /**
     * Relies on a previous pauseGame having saved the state to restore.
     */
    public void unpauseGame() {
        game.setState(stateBeforePause);
    }

    private void finishGame() {
        game.setState(Game.State.FINISHED);

        // Only positive scores are stored, stamped with the current time and always under the
        // NORMAL difficulty.
        if (game.getScore() > 0) {
            HighScore highScore = new HighScore(game.getScore(), System.currentTimeMillis());
            highScoreManager.addHighScore(highScore, game.getGameMode(), DifficultyLevel.NORMAL);
        }
    }

    public FieldsController getFieldsController() {
        return fieldsController;
    }
}
