/*
 * Tests the engine layer. One test pushes recording states onto a real TestGame and checks the
 * order of lifecycle calls, input and frame times. The others test Counter, FixedDeltaController
 * and Formatter directly.
 */
package com.welsanix.nebengine;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.welsanix.bubblemaster.TestGame;
import com.welsanix.bubblemaster.menu.MainMenuState;
import com.welsanix.bubblemaster.stubs.DesktopNativeUi;
import com.welsanix.nebengine.application.BaseState;
import com.welsanix.nebengine.controller.FixedDeltaController;
import com.welsanix.nebengine.math.Counter;
import com.welsanix.nebengine.utils.Formatter;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EngineTest {
    /**
     * Shared by every RecordingState of a test, so the order across states is kept in one list.
     */
    private final List<String> calls = new ArrayList<String>();

    /**
     * Records each lifecycle call under its name. activateState adds a fresh key processor each
     * time the state becomes active.
     */
    private class RecordingState extends BaseState {
        private final String name;

        RecordingState(TestGame game, String name) {
            super(game.app);
            this.name = name;
        }

        @Override
        public void initializeState() {
            calls.add(name + " initialize");
        }

        @Override
        public void activateState() {
            calls.add(name + " activate");
            getApplication().addInputProcessor(new InputAdapter() {
                @Override
                public boolean keyDown(int keycode) {
                    calls.add(name + " processor key");
                    return true;
                }
            });
        }

        @Override
        public void pauseState() {
            calls.add(name + " pause");
        }

        @Override
        public boolean keyDown(int keycode) {
            calls.add(name + " key");
            // Returning false lets the key go on to the processor added in activateState, which
            // consumes it; that gives the pair "b key", "b processor key".
            return false;
        }

        @Override
        public void updateState(float delta) {
            // 1/30 s rounds to 30 and 1/60 s to 60, so the list shows which frame time each update
            // got.
            calls.add(name + " update " + Math.round(1 / delta));
        }

        @Override
        public void renderState(float delta) {
        }
    }

    @Test
    public void stateStackRunsOnlyTheTopStateAndTheLastPopEndsTheApp() {
        TestGame game = new TestGame(new DesktopNativeUi());
        RecordingState a = new RecordingState(game, "a");
        RecordingState b = new RecordingState(game, "b");
        // a goes on top of the main menu state that Application starts with.
        game.top().pushState(a);
        a.pushState(b);
        game.frames(1);
        game.key(Input.Keys.BACK);
        game.app.pause();
        b.popState();
        game.app.clampFpsForNextFrames(1, 60);
        game.frames(2);
        // Pushing b records no pause of a, and app.pause reaches only the top state. Popping b
        // reactivates a without initializing it again. clampFpsForNextFrames(1, 60) makes only the
        // next frame 1/60 s, after which 1/30 s returns.
        assertEquals(List.of("a initialize", "a activate", "b initialize", "b activate", "b update 30",
                "b key", "b processor key", "b pause", "a activate", "a update 60", "a update 30"), calls);

        a.popState();
        assertTrue(game.top() instanceof MainMenuState);
        assertFalse(game.exited);
        // Popping the last state ends the app, which the overridden exit records.
        game.top().popState();
        assertTrue(game.exited);
    }

    @Test
    public void countersRunDownToZeroAndStepsAreSixtiethsOfASecond() {
        Counter counter = new Counter();
        counter.set(2);
        // From 2, the first dec leaves 1 and returns true, and the second leaves 0 and returns
        // false. Later calls stay at 0 and keep returning false.
        assertTrue(counter.dec());
        assertFalse(counter.dec());
        assertFalse(counter.dec());
        assertEquals(0, counter.get());

        int[] steps = {0};
        FixedDeltaController controller = new FixedDeltaController() {
            @Override
            protected void step(float deltaSeconds) {
                assertEquals(1 / 60f, deltaSeconds, 0);
                steps[0]++;
            }
        };
        // One second is split into 60 steps of 1/60 s. Two updates of 1/120 s add up to exactly
        // one more step, so time below a step is carried over, not lost.
        controller.update(1f);
        assertEquals(60, steps[0]);
        controller.update(1 / 120f);
        controller.update(1 / 120f);
        assertEquals(61, steps[0]);
    }

    @Test
    public void formatterGroupsDigitsByThreesAndWritesDates() {
        assertEquals("0", Formatter.formatNumber(0));
        assertEquals("999", Formatter.formatNumber(999));
        assertEquals("2 000", Formatter.formatNumber(2000));
        assertEquals("-1 234 567", Formatter.formatNumber(-1234567));
        StringBuffer buffer = new StringBuffer("old");
        // formatNumber replaces the buffer's old content with "12 000". appendNumber then adds 5
        // without a separator, giving "12 0005".
        Formatter.formatNumber(12000, buffer);
        Formatter.appendNumber(5, buffer);
        assertEquals("12 0005", buffer.toString());
        // The date is written as year-month-day, with month and day padded to two digits.
        assertEquals("2026-03-04", Formatter.formatDate(new GregorianCalendar(2026, Calendar.MARCH, 4).getTime()));
    }
}
