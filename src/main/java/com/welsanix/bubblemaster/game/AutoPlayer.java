/*
 * Drives the tutorial demonstration: a finger image walks to the four corners of a randomly chosen
 * grid rectangle and taps each one through the fields controller, as a player would. Updates are
 * skipped while the game is clearing or leveling. Each update advances one step only when the
 * finger's previous move has finished, so the taps are spaced by the move animations. After the
 * fourth tap the rectangle is dropped and the cleared count, which GameState reads, goes up.
 */
package com.welsanix.bubblemaster.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.welsanix.bubblemaster.assets.AssetManager;
import com.welsanix.bubblemaster.game.controller.GameController;
import com.welsanix.bubblemaster.game.model.Game;
import com.welsanix.bubblemaster.game.model.grid.Rectangle;
import com.welsanix.bubblemaster.game.renderer.Renderer;

import java.util.Random;

public class AutoPlayer {
    private final GameState gameState;
    private final Game game;
    private final GameController gameController;
    private final Renderer renderer;
    private final Random random;
    private final Image tutorialFinger;
    private Rectangle tutorialRectangle;
    private int tutorialBubble;
    private int cleared;

    public AutoPlayer(GameState gameState, AssetManager assetManager) {
        this.gameState = gameState;
        this.game = gameState.getGame();
        this.gameController = gameState.getGameController();
        this.renderer = gameState.getRenderer();

        random = new Random();

        tutorialFinger = new Image(assetManager.getAtlas().findRegion("finger"));

        cleared = 0;
    }

    public void enable() {
        tutorialFinger.setPosition(240, 400);
        gameState.getStage().addActor(tutorialFinger);
    }

    public void disable() {
        gameState.getStage().getRoot().removeActor(tutorialFinger);
    }

    public void update() {
        if (!game.isStateClearing() && !game.isStateLeveling()) {
            if (tutorialRectangle == null) {
                int rectangleCount = game.getGrid().getRectangleFinder().countRectangles();
                // Needs at least one rectangle on the grid, because nextInt throws when the count
                // is zero.
                tutorialRectangle = game.getGrid().getRectangleFinder().getRectangle(random.nextInt(rectangleCount));
                tutorialBubble = 0;
            }

            if (tutorialFinger.getActions().size == 0) {
                // The image sits 15 left of and 100 below the finger tip; adding this offset back
                // gives the point that gets tapped.
                float x = tutorialFinger.getX() + 15;
                float y = tutorialFinger.getY() + 100;
                Vector2 fingerPosition = new Vector2(x, y);

                // Steps run from 0 to 4. Step 0 only moves; steps 1 to 3 tap the corner just
                // reached and move on; step 4 taps the last corner and ends. The four taps hit
                // (cMin,rMax), (cMax,rMax), (cMax,rMin) and (cMin,rMin) in that order.
                if (tutorialBubble > 0) {
                    gameController.getFieldsController().touchDown(x, y);
                    if (tutorialBubble == 4) {
                        tutorialRectangle = null;
                        ++cleared;
                        return;
                    }
                }

                int column, row;
                if (tutorialBubble == 0) {
                    column = tutorialRectangle.cMin;
                    row = tutorialRectangle.rMax;
                } else if (tutorialBubble == 1) {
                    column = tutorialRectangle.cMax;
                    row = tutorialRectangle.rMax;
                } else if (tutorialBubble == 2) {
                    column = tutorialRectangle.cMax;
                    row = tutorialRectangle.rMin;
                } else {
                    column = tutorialRectangle.cMin;
                    row = tutorialRectangle.rMin;
                }

                x = renderer.getGridLayout().getFieldCenterX(column, row) - 15;
                y = renderer.getGridLayout().getFieldCenterY(column, row) - 100;

                // The duration is the distance divided by 200, a speed of 200 units per second, so
                // a 300-unit move takes 1.5 seconds.
                tutorialFinger.addAction(
                        Actions.moveTo(x, y, fingerPosition.dst(x, y) / 200.0f)
                );

                tutorialBubble++;
            }
        }
    }

    public int getCleared() {
        return cleared;
    }
}
