/*
 * Shows a two-stage tutorial overlay, with a nine-patch background and a table holding a title, a
 * wrapped instruction text and one button. The first press turns on the auto player, unpauses the
 * game and logs a tutorial start, so the player can watch moves being made. Later a caller invokes
 * showEnding, which swaps in closing advice and sets the ending flag. After that the same button
 * starts a real game. The texts for the normal and limited-moves modes differ in whether they talk
 * about time or moves left.
 */
package com.welsanix.bubblemaster.game.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.welsanix.bubblemaster.game.GameMode;
import com.welsanix.bubblemaster.game.GameState;

public class TutorialPanel extends Group {

    private Table table;

    private final GameState gameState;
    private final ClickListener clickListener;
    private final NinePatch patch;

    private final Label label;
    private final Label howto;

    private final TextButton showMeButton;

    /**
     * Selects the button's action: false runs the demonstration, true starts the game; only
     * showEnding sets it.
     */
    private boolean ending;

    public TutorialPanel(GameState gameState, Skin skin) {
        this.gameState = gameState;
        // The listener compares against showMeButton only at click time, so creating it before the
        // button exists works.
        this.clickListener = createClickListener();

        setBounds(0f, 250f, 480f, 450f);

        patch = skin.getPatch("panel");
        label = new Label("How to play", skin.get("medium", Label.LabelStyle.class));
        // The mode is read once here, so the first text matches the mode at construction;
        // showEnding reads it again.
        if (gameState.getGame().getGameMode() == GameMode.NORMAL) {
            howto = new Label(
                    "Form rectangle of 4 same bubbles to break them. Gain score and extra time.\n" +
                            "\n" +
                            "Break more bubbles for more points and time.\n" +
                            "\n" +
                            "Break same bubbles twice or more to gain combo bonuses.\n" +
                            "\n",
                    skin.get("small", Label.LabelStyle.class));
        } else {
            howto = new Label(
                    "Form rectangle of 4 same bubbles to break them.\n" +
                            "\n" +
                            "Break more bubbles for more points.\n" +
                            "\n" +
                            "Break same bubbles twice or more to gain combo bonuses.\n" +
                            "\n" +
                            "Break bubbles for 2 000 points for extra moves!\n" +
                            "\n",
                    skin.get("small", Label.LabelStyle.class));
        }

        showMeButton = new TextButton("Show me!", skin.get(TextButton.TextButtonStyle.class));

        ending = false;

        setupActor();
    }

    private void setupActor() {
        label.setAlignment(Align.center, Align.center);
        howto.setAlignment(Align.left, Align.left);
        // Wrapping needs a width, which the label gets from the fillX column it is placed in
        // below.
        howto.setWrap(true);

        table = new Table();
        table.setBounds(0f, 0f, getWidth(), getHeight());

        // Wider side padding than the result panel keeps the wrapped text away from the nine-patch
        // edges.
        table.top().padLeft(20f).padRight(20f).padTop(10f).padBottom(10f);

        table.add(label).colspan(2).expandX().fillX().padBottom(20f).row();

        table.add(howto).colspan(2).expandX().fillX().padBottom(20f).row();

        // The single button spans both columns so center() places it in the middle of the panel.
        table.add(showMeButton).colspan(2).padBottom(20f).center().bottom().width(200f).height(60f).expandY();
        table.row();

        addActor(table);

        showMeButton.addListener(clickListener);
    }

    public void hide() {
        setVisible(false);
    }

    /**
     * Shows the panel again with closing text for the current mode and relabels the button "Play".
     * Setting ending first makes the next click start a game instead of repeating the
     * demonstration.
     */
    public void showEnding() {
        ending = true;
        if (gameState.getGame().getGameMode() == GameMode.NORMAL) {
            howto.setText(
                    "Now it's time for you to play!\n" +
                    "\n" +
                    "Watch out for remaining time.\n" +
                    "\n" +
                    "Try to break bigger rectangles and make combos.\n" +
                    "\n" +
                    "Good Luck !"
            );
        } else {
            howto.setText(
                    "Now it's time for you to play!\n" +
                    "\n" +
                    "Check how many moves you have left.\n" +
                    "\n" +
                    "Try to break bigger rectangles and make combos.\n" +
                    "\n" +
                    "Try to break for 2 000 points for extra moves."
            );
         }
        showMeButton.setText("Play");
        setVisible(true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The background covers the full bounds before the children draw, and the tint is reset to
        // opaque white afterwards.
        patch.draw(batch, getX(), getY(), getWidth(), getHeight());
        super.draw(batch, parentAlpha);

        batch.setColor(1f, 1f, 1f, 1f);
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor actor = event.getListenerActor();
                if (actor == showMeButton) {
                    // After showEnding the press starts a fresh game.
                    if (ending) {
                        gameState.startGame();
                    } else {
                        // The auto player is enabled before the game is unpaused so the
                        // demonstration starts playing as soon as steps resume; then the tutorial
                        // start is logged.
                        gameState.getAutoPlayer().enable();
                        gameState.unpauseGame();
                        gameState.getApplication().getFlurry().logEvent("tutorial_start");
                    }
                    // The panel hides itself after either action so it stops covering the grid.
                    setVisible(false);
                }
            }
        };
    }
}
