/*
 * Turns taps into bubble selections and handles the clearing and refilling of fields. touchDown
 * builds a selection in the Grid; once a rectangle is complete, clearFields marks its fields as
 * CLEARING and moves the game into its CLEARING state. It also scores the rectangle, updates the
 * combo and grants extra moves or time. When GameController's clearing countdown runs out it calls
 * fillCleared, which gives the emptied fields new random colors through the Randomizer.
 */
package com.welsanix.bubblemaster.game.controller;

import com.welsanix.bubblemaster.game.GameMode;
import com.welsanix.bubblemaster.game.Rules;
import com.welsanix.bubblemaster.game.model.Game;
import com.welsanix.bubblemaster.game.model.grid.Field;
import com.welsanix.bubblemaster.game.model.grid.Grid;
import com.welsanix.bubblemaster.game.model.grid.Randomizer;
import com.welsanix.bubblemaster.game.model.grid.Rectangle;
import com.welsanix.bubblemaster.game.renderer.GridLayout;
import com.welsanix.bubblemaster.game.soundsplayer.SoundsPlayer;

public class FieldsController {

    private final Game game;
    private final GridLayout gridLayout;
    private final Rules rules;
    private final SoundsPlayer soundsPlayer;
    /**
     * Shares the game's grid and rectangle finder; fields handed to it by addField are recolored
     * by the next randomize call.
     */
    private final Randomizer randomizer;

    public FieldsController(Game game, GridLayout gridLayout, Rules rules, SoundsPlayer soundsPlayer) {
        this.game = game;
        this.gridLayout = gridLayout;
        this.rules = rules;
        this.soundsPlayer = soundsPlayer;
        this.randomizer = new Randomizer(game.getGrid(), game.getGrid().getRectangleFinder());
    }

    public void step() {

    }

    /**
     * Every CLEARING field goes back to NONE and is queued, so the randomizer recolors only the
     * cleared rectangle. It also counts one clear toward the next level and refreshes highlights
     * for the new colors.
     */
    public void fillCleared() {
        Field[] fields = game.getGrid().getFields();
        for (Field field : fields) {
            if (field.getState() == Field.State.CLEARING) {
               field.setState(Field.State.NONE);
               randomizer.addField(field);
            }
        }

        randomizer.randomize();

        game.subClearsForNextLevel();
        game.getGrid().updateHighlights();
    }

    public void startGame() {
        randomizer.randomizeAll();
    }

    public void startNewLevel() {
        randomizer.randomizeAll();
    }

    /**
     * Returns true only while playing, when the tap lands on the grid and the field is in state
     * NONE; taps on fields still clearing are ignored.
     */
    public boolean touchDown(float screenX, float screenY) {
        if (!game.isStatePlaying() || !gridLayout.pointedOnGrid(screenX, screenY)) {
            return false;
        }

        Grid grid = game.getGrid();

        Field field = grid.getField(gridLayout.getPointedCol(screenX), gridLayout.getPointedRow(screenY));
        int currentColor = grid.getCurrentColor();
        if (field.getState() == Field.State.NONE) {
            // Tapping an already selected field deselects it.
            if (field.isSelected()) {
                grid.unselectField(field);
                soundsPlayer.addSelect();
            } else {
                // A different color, or a field the grid refuses to add, drops the old selection
                // so this field starts a new one.
                if ((field.getColor() != currentColor) || !grid.canSelect(field)) {
                    grid.unselectAll();
                }

                grid.selectField(field);
                // Completing a rectangle clears it right away; the selection is then emptied for
                // the next rectangle.
                if (grid.isRectangleSelected()) {
                    clearFields();
                    soundsPlayer.addClear();
                    grid.unselectAll();
                } else {
                    soundsPlayer.addSelect();
                }
            }

            return true;
        } else {
            return false;
        }
    }

    public boolean touchDragged(float screenX, float screenY) {
        return false;
    }

    private void clearFields() {
        Grid grid = game.getGrid();
        Rectangle rectangle = grid.getRectangle();
        int selected = 0;

        Field[] fields = game.getGrid().getFields();
        for (Field field : fields) {
            // selected counts the fields inside the rectangle, e.g. a 2x3 rectangle gives 6, which
            // drives both score and extra time.
            if (inRectangle(rectangle, field)) {
                field.setState(Field.State.CLEARING);
                field.setHighlighted(true);
                selected++;
            }
        }

        game.setState(Game.State.CLEARING);
        // Starts the clearing countdown that GameController decrements each step before it calls
        // fillCleared; the second counter keeps the last score available longer.
        game.getStateFramesCounter().set(1 * 60);
        game.getLastScoreFramesCounter().set(4 * 60);

        int score = rules.getScore(selected);
        float multiplier = 1;
        // A negative last color marks the first clear since startLevel. A clear in the same color
        // as the last one raises the combo and its multiplier, and a new color resets the combo to
        // 1 with multiplier 1.
        if (game.getLastColor() < 0) {
            game.setLastColor(grid.getCurrentColor());
        } else if (game.getLastColor() == grid.getCurrentColor()) {
            game.setCombo(game.getCombo() + 1);
            multiplier = rules.getComboMultiplier(game.getCombo());
        } else {
            game.setLastColor(grid.getCurrentColor());
            game.setCombo(1);
        }

        game.addScore((int) (score * multiplier));
        // The unmultiplied score is stored, while the total received score times multiplier, e.g.
        // 100 at 1.5 adds 150.
        game.setLastScore(score);
        game.setLastComboMultiplier(multiplier);
        game.setLastRectangle(rectangle);

        if (game.getGameMode() == GameMode.LIMITED) {
            game.setMovesLeft(game.getMovesLeft() - 1);
            // Every full 2000 of multiplied score earns one move after the move is spent: 5 moves
            // left and 4500 points gives 5 - 1 + 2 = 6.
            int extraMoves = ((int)(score * multiplier) / 2000) * 1;
            game.setMovesLeft(game.getMovesLeft() + extraMoves);
            game.setLastExtraMoves(extraMoves);
            game.setTotalExtraMoves(game.getTotalExtraMoves() + extraMoves);
        } else {
            float extraTime = rules.getExtraTime(selected);
            game.addTime(extraTime);
        }
    }

    /**
     * Both bounds are inclusive, so a rectangle with cMin 2 and cMax 3 covers two columns.
     */
    private boolean inRectangle(Rectangle rectangle, Field field) {
        int col = field.getCol();
        int row = field.getRow();

        return col >= rectangle.cMin && col <= rectangle.cMax &&
                row >= rectangle.rMin && row <= rectangle.rMax;
    }
}
