/*
 * Exercises the grid model on its own, without the application. It checks which fields may be
 * selected and lit, how many single-colour rectangles the finder counts, that the Randomizer
 * recolours only what it is asked to, and the fixed numbers that Rules returns.
 */
package com.welsanix.bubblemaster.game.model.grid;

import com.welsanix.bubblemaster.game.Rules;
import com.welsanix.nebengine.utils.ArrayUtils;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GridRulesTest {
    /**
     * JUnit builds a new instance for each test, so every test starts from an untouched 8x8 grid.
     */
    private final Grid grid = new Grid(8, 8);

    private int highlighted() {
        int count = 0;
        for (Field field : grid.getFields()) {
            if (field.isHighlighted()) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void selectionMustFormTheCornersOfARectangle() {
        grid.selectField(grid.getField(0, 0));
        grid.selectField(grid.getField(2, 0));
        // (0,0) and (2,0) share row 0, so a third field must lie in column 0 or 2 on another row:
        // (1,0) and (1,3) fail, while (0,3) fits.
        assertFalse(grid.canSelect(grid.getField(1, 0)));
        assertFalse(grid.canSelect(grid.getField(1, 3)));
        assertTrue(grid.canSelect(grid.getField(0, 3)));

        grid.selectField(grid.getField(0, 3));
        assertFalse(grid.canSelect(grid.getField(2, 2)));
        assertFalse(grid.isRectangleSelected());
        grid.selectField(grid.getField(2, 3));
        assertTrue(grid.isRectangleSelected());
        Rectangle r = grid.getRectangle();
        // The rectangle prints as cMin cMax rMin rMax.
        assertEquals("0 2 0 3", r.cMin + " " + r.cMax + " " + r.rMin + " " + r.rMax);
        assertFalse(grid.canSelect(grid.getField(5, 5)));
    }

    @Test
    public void oneFieldLightsItsRowAndColumnTwoLightTheirBox() {
        grid.selectField(grid.getField(2, 3));
        // Column 2 and row 3 hold 8 fields each and share (2,3): 8 + 8 - 1 = 15.
        assertEquals(15, highlighted());
        assertTrue(grid.getField(7, 3).isHighlighted() && grid.getField(2, 7).isHighlighted());

        grid.selectField(grid.getField(5, 6));
        // Columns 2 to 5 and rows 3 to 6 form a 4x4 box. Only its border of 12 fields is lit, so
        // the inner field (3,4) stays dark.
        assertEquals(12, highlighted());
        assertFalse(grid.getField(3, 4).isHighlighted());
    }

    @Test
    public void finderCountsEveryRectangleOfOneColour() {
        Grid small = new Grid(3, 3);
        // On a fresh 3x3 grid, 3 column pairs times 3 row pairs gives 9 rectangles. Recolouring
        // (0,0) removes the 2 x 2 = 4 rectangles that have it as a corner, leaving 5.
        assertEquals(9, small.getRectangleFinder().countRectangles());
        small.getField(0, 0).setColor(1);
        assertEquals(5, small.getRectangleFinder().countRectangles());
    }

    @Test
    public void randomizerKeepsABoardWithAtMostFifteenRectanglesAndRecoloursOnlyQueuedFields() {
        Randomizer randomizer = new Randomizer(grid, grid.getRectangleFinder());
        randomizer.randomizeAll();
        assertTrue(grid.getRectangleFinder().countRectangles() <= 15);

        int[] colors = new int[64];
        for (int i = 0; i < 64; i++) {
            colors[i] = grid.getField(i).getColor();
        }
        randomizer.addField(grid.getField(9));
        randomizer.randomize();
        for (int i = 0; i < 64; i++) {
            // Only field 9, the one queued, may change colour.
            assertTrue(i == 9 || colors[i] == grid.getField(i).getColor());
        }

        assertEquals(2, ArrayUtils.getKeyOfMaxValue(new int[]{20, 12, 15, 3}, 15));
        // With 15 as the limit, {20,12,15,3} gives index 2, which holds 15. When every value
        // exceeds 15, as in {30,17,22}, index 1, holding the smallest, is returned.
        assertEquals(1, ArrayUtils.getKeyOfMaxValue(new int[]{30, 17, 22}, 15));
    }

    @Test
    public void rulesForLevelsTimeScoreAndCombos() {
        Rules rules = new Rules();
        assertEquals(20, rules.getClearsForNextLevel(3));
        assertEquals(120f, rules.getMaxTime(1), 0);
        assertEquals(25f, rules.getMaxTime(12), 0);
        assertEquals(1200, rules.getScore(12));
        assertEquals(12f, rules.getExtraTime(12), 0);
        assertEquals(3000, rules.getLevelScore(3));
        assertEquals(2f, rules.getComboMultiplier(3), 0);
    }
}
