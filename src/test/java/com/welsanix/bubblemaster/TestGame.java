/*
 * Gives tests one running game to drive through its real input path. The constructor replaces the
 * backend's graphics, input and GL globals, and newSession builds and creates Application. Every
 * later helper reaches the game through the InputMultiplexer set as the input processor: its first
 * processor is the top state and its second is that state's stage. frames calls render directly,
 * so nothing moves unless a test asks. press and tap turn button texts and world points into touch
 * events, while texts and find walk the stage's visible actors.
 */
package com.welsanix.bubblemaster;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.welsanix.bubblemaster.application.Application;
import com.welsanix.bubblemaster.game.DifficultyLevel;
import com.welsanix.bubblemaster.game.GameMode;
import com.welsanix.bubblemaster.game.GameState;
import com.welsanix.bubblemaster.game.model.grid.Rectangle;
import com.welsanix.bubblemaster.game.renderer.GridLayout;
import com.welsanix.bubblemaster.highscore.HighScore;
import com.welsanix.bubblemaster.stubs.NoGpuGL20;
import com.welsanix.nebengine.application.BaseState;
import com.welsanix.nebengine.nativeui.NativeUi;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Builds Application as the launchers do, on libGDX's headless backend with the GL stand-in, on a
 * 480x800 screen with fresh preferences, and drives it: each frame lasts 1/30 s.
 */
public class TestGame {
    /**
     * One string per analytics event, built in newSession; tests compare these strings.
     */
    public final List<String> events = new ArrayList<String>();
    /**
     * Counts calls of the banner callback passed to Application in newSession.
     */
    public int bannersShown;
    public boolean exited;
    public Application app;
    private final HeadlessApplication headless;

    public TestGame(NativeUi nativeUi) {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative rate turns off the headless loop's own updates, so the game advances only
        // through frames(); no frame runs behind a test's back.
        config.updatesPerSecond = -1;
        // Headless preferences are resolved under the home directory, so the target folder is
        // given relative to it. A random UUID gives each TestGame empty preferences, and
        // newSession keeps using that same folder.
        config.preferencesDirectory = Paths.get(System.getProperty("user.home"))
                .relativize(Paths.get("target", "prefs", UUID.randomUUID().toString()).toAbsolutePath()) + "/";
        // The backend's own listener is empty, because Application is created and rendered by
        // hand. exit is overridden to set a flag that tests can read, instead of stopping
        // anything.
        headless = new HeadlessApplication(new ApplicationAdapter() {
        }, config) {
            @Override
            public void exit() {
                exited = true;
            }
        };
        // These globals are set after the HeadlessApplication is built, as its constructor
        // installs its own and would otherwise replace them.
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 480;
            }

            @Override
            public int getHeight() {
                return 800;
            }

            @Override
            public float getDeltaTime() {
                return 1 / 30f;
            }
        };
        // MockInput drops the processor it is given, so this one keeps it; without it input()
        // would find no multiplexer.
        Gdx.input = new MockInput() {
            private InputProcessor processor;

            @Override
            public void setInputProcessor(InputProcessor processor) {
                this.processor = processor;
            }

            @Override
            public InputProcessor getInputProcessor() {
                return processor;
            }
        };
        Gdx.gl = Gdx.gl20 = NoGpuGL20.create();
        newSession(nativeUi);
    }

    /** Starts the app again on the same preferences. */
    public void newSession(NativeUi nativeUi) {
        // The third argument is null. An event named n with parameters a and b is stored as "n a
        // b"; with no parameters the trailing space is trimmed, leaving "n".
        app = new Application(nativeUi, () -> bannersShown++, null,
                (name, parameters) -> events.add(String.join(" ", name, String.join(" ", parameters)).trim()));
        app.create();
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            app.render();
        }
    }

    /** Long enough for a 0.5 s slide, also while the frames are clamped to 1/60 s. */
    public void slide() {
        // At 1/60 s a 0.5 s slide takes 30 frames, and the 31st leaves one to spare; at 1/30 s it
        // takes only 15.
        frames(31);
    }

    /** From the main menu to a game of the mode that the button names, entered. */
    public GameState play(String mode) {
        press("Play");
        slide();
        press(mode);
        slide();
        slide();
        return game();
    }

    /** Stores a local top-ten score of the mode, as a finished game does. */
    public void seedScore(GameMode mode, int score) {
        app.getHighScoreManager().addHighScore(new HighScore(score, 1), mode, DifficultyLevel.NORMAL);
    }

    /** Lets the clock of the running time-attack game run out, and the finishing fade end. */
    public void runOutOfTime() {
        // 0.1 s runs out within 3 frames of 1/30 s; the rest of the 140 frames, about 4.6 s, is
        // left for the finish.
        game().getGame().setTime(0.1f);
        frames(140);
    }

    public void runPosted() {
        // Runs, on the calling thread, the Runnables posted to the headless app.
        headless.executeRunnables();
    }

    private InputMultiplexer input() {
        return (InputMultiplexer) Gdx.input.getInputProcessor();
    }

    public BaseState top() {
        // Index 0 of the multiplexer is read as the top state, and index 1 as its stage.
        return (BaseState) input().getProcessors().get(0);
    }

    public Stage stage() {
        return (Stage) input().getProcessors().get(1);
    }

    public GameState game() {
        return (GameState) top();
    }

    public void key(int keycode) {
        // Only a key down is sent, never a key up.
        input().keyDown(keycode);
    }

    /** A touch down and up at a point of the 480x800 world, whose y runs up. */
    public void tap(float x, float y) {
        // Screen y runs down, so the world point (100, 100) becomes the touch (100, 700); pointer
        // 0 and button 0 are used.
        input().touchDown((int) x, (int) (800 - y), 0, 0);
        input().touchUp((int) x, (int) (800 - y), 0, 0);
    }

    /** Draws a frame, which lays the tables out, then taps the button. */
    public void press(String text) {
        // Without this frame the button may still have its unlaid size and position, and the tap
        // would miss it.
        frames(1);
        TextButton button = find(stage().getRoot(), text);
        if (button == null) {
            throw new AssertionError("no button " + text + " in " + texts());
        }
        // The button's middle, converted to stage coordinates, is the world point that tap
        // expects.
        Vector2 center = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
        tap(center.x, center.y);
    }

    private TextButton find(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            // The search is depth first in child order and returns the first visible button whose
            // text matches exactly. An invisible group is skipped along with all its children.
            if (actor instanceof TextButton && actor.isVisible() && ((TextButton) actor).getText().toString().equals(text)) {
                return (TextButton) actor;
            }
            if (actor instanceof Group && actor.isVisible()) {
                TextButton found = find((Group) actor, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible labels of the top state's stage. */
    public List<String> texts() {
        List<String> texts = new ArrayList<String>();
        collect(stage().getRoot(), texts);
        return texts;
    }

    private void collect(Group group, List<String> texts) {
        for (Actor actor : group.getChildren()) {
            // A TextButton is a Group holding a Label, so button texts are collected too, which
            // lets the error in press list them.
            if (actor instanceof Label && actor.isVisible()) {
                texts.add(((Label) actor).getText().toString());
            } else if (actor instanceof Group && actor.isVisible()) {
                collect((Group) actor, texts);
            }
        }
    }

    /** Taps the corners of a rectangle of the running game, as AutoPlayer does. */
    public void clearRectangle() {
        GameState state = game();
        // The count runs on the current board before the first rectangle is read from the finder.
        state.getGame().getGrid().getRectangleFinder().countRectangles();
        Rectangle r = state.getGame().getGrid().getRectangleFinder().getRectangle(0);
        // The taps go round the rectangle, so each one shares a row or column with the tap before
        // it, as the selection rules need.
        int[][] corners = {{r.cMin, r.rMax}, {r.cMax, r.rMax}, {r.cMax, r.rMin}, {r.cMin, r.rMin}};
        for (int[] corner : corners) {
            tapField(corner[0], corner[1]);
        }
    }

    public void tapField(int col, int row) {
        GridLayout layout = game().getRenderer().getGridLayout();
        // The layout gives the field centre in world coordinates, and tap flips its y.
        tap(layout.getFieldCenterX(col, row), layout.getFieldCenterY(col, row));
    }
}
