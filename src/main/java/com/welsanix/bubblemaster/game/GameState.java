/*
 * Runs one game screen in a 480 by 800 world, with the game on an 8 by 8 grid, its layout,
 * controller and renderer, and a stage for the result panel, tutorial panel and auto player.
 * initializeState slides the board in from the right and starts a game. It also starts the
 * tutorial when this mode has no recorded score above zero. Each update animates the slide-in,
 * animates the slide-out before leaving, or advances the controller and, in tutorial mode, the
 * auto player. A top strip toggles pause, and other touches go to the fields controller.
 */
package com.welsanix.bubblemaster.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.bubblemaster.application.Application;
import com.welsanix.bubblemaster.application.State;
import com.welsanix.bubblemaster.game.actor.ResultPanel;
import com.welsanix.bubblemaster.game.actor.TutorialPanel;
import com.welsanix.bubblemaster.game.controller.GameController;
import com.welsanix.bubblemaster.game.model.Game;
import com.welsanix.bubblemaster.game.renderer.GridLayout;
import com.welsanix.bubblemaster.game.renderer.Renderer;
import com.welsanix.bubblemaster.game.soundsplayer.SoundsPlayer;
import com.welsanix.bubblemaster.highscore.HighScore;
import com.welsanix.bubblemaster.ranker.Ranker;
import com.welsanix.nebengine.nativeui.ClickListener;

public class GameState extends State {
    private final OrthographicCamera camera;
    private final Stage stage;
    private final Renderer renderer;
    private final Game game;
    private final GridLayout gridLayout;
    private final GameController gameController;
    private final SoundsPlayer soundsPlayer;
    private final ResultPanel resultPanel;
    private final TutorialPanel tutorialPanel;
    private final AutoPlayer autoPlayer;

    private boolean tutorialMode;

    private float enteringTimer;
    private final Vector3 tmpVector3;

    private float popStateIn;
    private boolean popState;

    public GameState(final Application application, GameMode mode) {
        super(application);

        this.game = new Game(mode);
        this.game.createGrid(8, 8);

        camera = new OrthographicCamera(480, 800);
        camera.position.set(240, 400, 0);
        camera.update();

        gridLayout = new GridLayout();
        gridLayout.updateLayout(8, 8);

        soundsPlayer = getApplication().getSoundsPlayer();
        gameController = new GameController(game, gridLayout, soundsPlayer, application.getHighScoreManager());

        renderer = new Renderer(game, camera, gridLayout, getAssetManager());
        renderer.updateLayout();
        tmpVector3 = new Vector3();

        stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
        resultPanel = new ResultPanel(this, getAssetManager().getUiSkin());
        tutorialPanel = new TutorialPanel(this, getAssetManager().getUiSkin());
        autoPlayer = new AutoPlayer(this, getAssetManager());

        setupStage();
    }

    public Game getGame() {
        return game;
    }

    private void setupStage() {
        stage.addActor(resultPanel);
    }

    @Override
    public boolean keyDown(int keycode) {
        // No key is handled while the board slides in or out, and every key is reported as
        // consumed.
        if (enteringTimer > 0 || popState) {
            return true;
        }

        if (keycode == Input.Keys.BACK || keycode == Input.Keys.P) {
            // In tutorial mode the back key ends the tutorial while playing; in any other game
            // state it leaves the screen at once, without the slide-out.
            if (tutorialMode) {
                if (game.isStatePlaying()) {
                    endTutorial();
                } else {
                    popState();
                }
            } else {
                if(game.isStatePlaying()) {
                    pauseGame();
                } else if (game.isStatePaused()) {
                    unpauseGame();
                }
            }
        }

        return true;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        tmpVector3.set(x, y, 0);
        // Converts screen pixels to world units, so the checks below use the 480 by 800 world
        // whatever the display size.
        camera.unproject(tmpVector3);

        if (tutorialMode) {
            // During the tutorial, any touch while playing ends it; in other game states the touch
            // is left unhandled here.
            if (game.isStatePlaying()) {
                endTutorial();
            } else {
                return false;
            }
        } else {
            if (enteringTimer > 0 || popState) {
                return true;
            }

            // The top 80 world units toggle pause, with the select sound, while the game is
            // playing or paused.
            if (tmpVector3.y > 720 && (game.isStatePlaying() || game.isStatePaused())) {
                getApplication().getSoundsPlayer().addSelect();

                if (!game.isStatePaused()) {
                    pauseGame();
                } else {
                    unpauseGame();
                }
            } else {
                return gameController.getFieldsController().touchDown(tmpVector3.x, tmpVector3.y);
            }
        }
        return true;
    }

    private void pauseGame() {
        gameController.pauseGame();
        resultPanel.showPause();
    }

    public void unpauseGame() {
        gameController.unpauseGame();
        resultPanel.hide();
    }

    @Override
    public void initializeState() {
        enteringTimer = 0.5f;
        renderer.setXOffset(480);

        startGame();
        if (shouldStartTutorial()) {
            startTutorial();
        }
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);
    }

    @Override
    public void pauseState() {
        // A pause that arrives during the slide-in is ignored; otherwise the game pauses and shows
        // the pause panel unless it is already paused.
        if (enteringTimer > 0) {
            return;
        }

        if (!game.isStatePaused()) {
            pauseGame();
        }
    }

    @Override
    public void updateState(float delta) {
        // This is read before the controller update, so handleGameFinish runs on the frame the
        // game changes to finished and not on later frames.
        boolean finished = game.isStateFinished();

        // Acts with libGDX's default frame delta, so panel animations advance even while a slide
        // plays.
        stage.act();

        if (enteringTimer > 0) {
            updateStateEntering(delta);
        } else if (popState) {
            updateStatePop(delta);
        } else {
            if (tutorialMode && !game.isStatePaused()) {
                // Five rectangles cleared by the auto player end the tutorial, but only once the
                // game is playing.
                if (autoPlayer.getCleared() == 5 && game.isStatePlaying()) {
                    endTutorial();
                } else {
                    autoPlayer.update();
                }
            }

            gameController.update(delta);

            if (!finished && game.isStateFinished()) {
                handleGameFinish();
            }
        }
    }

    private void updateStatePop(float delta) {
        popStateIn -= delta;
        // popStateIn falls from 0.5, so the factor rises from 0 to 1, and pow5In raises it to the
        // fifth power. With 0.25 seconds left the factor is 0.5, giving an offset of 480 × 0.03125
        // = 15, so the board starts slowly and then speeds off to the right.
        float interpolateFactor = (0.5f - popStateIn) / 0.5f;
        interpolateFactor = Interpolation.pow5In.apply(interpolateFactor);
        renderer.setXOffset(480 * interpolateFactor);

        if (popStateIn <= 0) {
            popState();
        }
    }

    private void updateStateEntering(float delta) {
        enteringTimer -= delta;
        // The factor falls from 1 to 0 as the timer runs down and is clamped at 0 on the last
        // frame, so the board ends at offset 0.
        float interpolateFactor = Math.max(0, enteringTimer / 0.5f);
        interpolateFactor = Interpolation.pow5In.apply(interpolateFactor);
        renderer.setXOffset(480 * interpolateFactor);
    }

    private void handleGameFinish() {
        int score = game.getScore();

        Ranker ranker = getApplication().getRanker();
        ranker.setScore(score);

        // The event key embeds the mode's string form. Normal mode reports the level reached and
        // other modes report the total extra moves, each with the ranker's score range, read after
        // the ranker is given the score.
        String key = "finished_" + game.getGameMode() + "_normal";
        if (game.getGameMode() == GameMode.NORMAL) {
            getApplication().getFlurry().logEvent(key, "score_range", ranker.getTopRange(score), "level", String.valueOf(game.getLevel()));
        } else {
            getApplication().getFlurry().logEvent(key, "score_range", ranker.getTopRange(score), "extra_moves", String.valueOf(game.getTotalExtraMoves()));
        }

        getApplication().getRateAsker().ask();

        resultPanel.showResult();
    }

    @Override
    public void renderState(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        renderer.render();
        stage.draw();
    }

    public void startGame() {
        tutorialMode = false;
        gameController.startGame();
        resultPanel.hide();

        // The record shown is the local top score for this mode at normal difficulty, or 0 when
        // none exists.
        int score = 0;
        HighScore topHighScore = getApplication().getHighScoreManager().getLocalTopHighScore(game.getGameMode(), DifficultyLevel.NORMAL);
        if (topHighScore != null) {
            score = topHighScore.score;
        }
        resultPanel.setCurrentRecord(score);
    }

    public void askForQuit() {
        getApplication().getNativeUi().showQuestionBox("Quit?", "You sure you want to quit game?\n\nYour score will be lost.", "Yes", "No", null, new ClickListener() {
            @Override
            public void onClick() {
                // The Yes callback posts quit to the application instead of running it inside the
                // dialog callback.
                getApplication().postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        quit();
                    }
                });
            }
        }, null, null);
    }

    public void quit() {
        // Unpauses the game and hides the panels, then starts the 0.5-second slide-out;
        // updateStatePop pops the state when it ends.
        unpauseGame();
        resultPanel.hide();
        popState = true;
        popStateIn = 0.5f;
    }

    private boolean shouldStartTutorial() {
        HighScore topHighScore = getApplication().getHighScoreManager().getLocalTopHighScore(game.getGameMode(), DifficultyLevel.NORMAL);
        // A missing record counts as a score of 0.
        return (topHighScore != null ? topHighScore.score : 0) == 0;
    }

    private void startTutorial() {
        // Pauses through the controller directly, so no pause panel appears, and the tutorial
        // panel slides in from x 480 to 0 over half a second.
        gameController.pauseGame();

        tutorialMode = true;
        stage.addActor(tutorialPanel);
        tutorialPanel.setX(480);

        Action action = Actions.moveTo(0, tutorialPanel.getY(), 0.5f, Interpolation.pow5Out);
        tutorialPanel.addAction(action);
    }

    private void endTutorial() {
        // tutorialMode stays true here, but the auto player stops updating because the game is now
        // paused.
        gameController.pauseGame();
        autoPlayer.disable();
        tutorialPanel.showEnding();
    }

    /**
     * Each game builds its own renderer and stage, so their batches are freed when it leaves.
     */
    @Override
    public void popState() {
        super.popState();
        renderer.dispose();
        stage.dispose();
    }

    public Stage getStage() {
        return stage;
    }

    public GameController getGameController() {
        return gameController;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public AutoPlayer getAutoPlayer() {
        return autoPlayer;
    }
}
