/*
 * Builds the game-over and pause overlay: a nine-patch background with a table holding a title,
 * score and record rows, and two buttons. Callers store the best score with setCurrentRecord, then
 * open the panel with showResult or showPause. Both of these set the pause flag before update
 * reads it to choose the texts. One shared click listener tells the buttons apart and, depending
 * on the same flag, asks GameState to restart, resume or quit.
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
import com.welsanix.bubblemaster.game.GameState;
import com.welsanix.nebengine.utils.Formatter;

public class ResultPanel extends Group {

    /**
     * Best score used for comparison; only setCurrentRecord changes it, so it must be set before
     * showResult for the title and record row to be right.
     */
    private int currentRecord;

    /**
     * True while the panel serves as a pause menu; it decides both the texts in update and what
     * the first button does.
     */
    protected boolean pause;

    private final GameState gameState;
    private final ClickListener clickListener;
    private final NinePatch patch;

    private final Label label;
    private final Label scoreLabel;
    private final Label scoreValueLabel;
    private final Label recordLabel;
    private final Label recordValueLabel;

    private final TextButton restartButton;
    private final TextButton quitButton;


    public ResultPanel(GameState gameState, Skin skin) {
        this.gameState = gameState;
        // The listener reads the button fields only when a click arrives, so it can be built
        // before the buttons are assigned below.
        this.clickListener = createClickListener();

        // Bounds are in the parent's coordinates; the table below uses the same size from the
        // local origin so it covers the whole panel.
        setBounds(0f, 300f, 480f, 300f);

        patch = skin.getPatch("panel");
        label = new Label("Game Over", skin.get("medium", Label.LabelStyle.class));

        scoreLabel = new Label("Score", skin.get("medium", Label.LabelStyle.class));
        scoreValueLabel = new Label("", skin.get("medium", Label.LabelStyle.class));

        recordLabel = new Label("Record", skin.get("medium", Label.LabelStyle.class));
        recordValueLabel = new Label("", skin.get("medium", Label.LabelStyle.class));

        restartButton = new TextButton("Restart", skin.get(TextButton.TextButtonStyle.class));
        quitButton = new TextButton("Quit", skin.get(TextButton.TextButtonStyle.class));

        setupActor();
    }

    private void setupActor() {
        label.setAlignment(Align.center, Align.center);

        Table table = new Table();
        table.setBounds(0f, 0f, getWidth(), getHeight());

        table.top().padLeft(10f).padRight(10f).padTop(10f).padBottom(10f);

        // The title spans both columns so each following row can put a name on the left and its
        // value on the right.
        table.add(label).colspan(2).expandX().fillX().padBottom(20f).row();

        table.add(scoreLabel).padLeft(10f).left().padBottom(10f);
        table.add(scoreValueLabel).padRight(10f).right().padBottom(10f);
        table.row();

        table.add(recordLabel).padLeft(10f).left();
        table.add(recordValueLabel).padRight(10f).right();
        table.row();

        // expandY gives this row the spare height, and bottom() keeps the buttons at its lower
        // edge.
        table.add(restartButton).padBottom(20f).center().bottom().width(200f).height(60f).expandY();
        table.add(quitButton).padBottom(20f).center().bottom().width(200f).height(60f).expandY();
        table.row();

        addActor(table);

        restartButton.addListener(clickListener);
        quitButton.addListener(clickListener);
    }

    public void hide() {
        setVisible(false);
    }

    public void showResult() {
        setVisible(true);
        this.pause = false;
        update();
    }

    public void showPause() {
        setVisible(true);
        this.pause = true;
        update();
    }

    /**
     * Refreshes both values from the game's current score and the stored record. In pause mode
     * only the title and first button change. Otherwise a score strictly above the record (1500
     * against 1200) shows "New Record!", while an equal score (1200 against 1200) shows "Game
     * Over".
     */
    public void update() {
        int score = gameState.getGame().getScore();
        scoreValueLabel.setText(Formatter.formatNumber(score));
        recordValueLabel.setText(Formatter.formatNumber(currentRecord));

        if (pause) {
            label.setText("Paused");
            restartButton.setText("Resume");
        } else {
            restartButton.setText("Restart");
            if (score > currentRecord) {
                label.setText("New Record!");
                recordLabel.setText("Previous record");
            } else {
                label.setText("Game Over");
                recordLabel.setText("Actual record");
            }
        }
    }

    /**
     * The nine-patch is drawn first so the table's children render over it; the batch tint is then
     * reset to opaque white for whatever draws next.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        patch.draw(batch, getX(), getY(), getWidth(), getHeight());
        super.draw(batch, parentAlpha);

        batch.setColor(1f, 1f, 1f, 1f);
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor actor = event.getListenerActor();
                // getListenerActor is the button the listener is attached to, which lets one
                // listener serve both buttons; each branch plays the select sound first.
                if (actor == restartButton) {
                    gameState.getApplication().getSoundsPlayer().addSelect();
                    // The same button restarts after a finished game but resumes when the panel
                    // was opened through showPause.
                    if (!pause) {
                        gameState.startGame();
                    } else {
                        gameState.unpauseGame();
                    }
                }
                if (actor == quitButton) {
                    gameState.getApplication().getSoundsPlayer().addSelect();
                    gameState.quit();
                }
            }
        };
    }

    public void setCurrentRecord(int currentRecord) {
        this.currentRecord = currentRecord;
    }
}
