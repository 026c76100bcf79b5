/*
 * Counts every same-coloured set of four rectangle corners on the grid, storing each match's
 * bounds in a preallocated array of 1024 reused Rectangles that the next count overwrites.
 */
package com.welsanix.bubblemaster.game.model.grid;

public class RectangleFinder {
	private final Grid grid;
	private final int width;
	private final int height;
	private int color;
	private int tlCol;
	private final Rectangle current;
	private final Rectangle[] rectangles;
	private int count;

	public RectangleFinder(Grid grid) {
		this.grid = grid;
		width = grid.getWidth();
		height = grid.getHeight();
		current = new Rectangle();

		rectangles = new Rectangle[1024]; // 32 x 32
		for (int i = 0; i < 1024; i++)
			rectangles[i] = new Rectangle();
	}

	public int countRectangles() {
		findRectangles();
		return count;
	}
	
	/**
	 * Valid only for numbers below the count returned by the latest countRectangles call.
	 */
	public Rectangle getRectangle(int number) {
		return rectangles[number];
	}

	private void findRectangles() {
		count = 0;
		for (int col = 0; col < width; col++) {
			// Row 0 is skipped because a top-left corner needs a lower row beneath it; top means
			// the higher row, as in Grid.
			for (int row = grid.getHeight() - 1; row > 0; row--) {
				color = grid.getField(col, row).getColor();
				current.cMin = col;
				current.rMax = row;
				findForTopLeft(col, row);
			}
		}
	}

	private void findForTopLeft(int col, int row) {
		tlCol = col;
		for (int i = col + 1; i < width; i++) {
			if (grid.getField(i, row).getColor() == color) {
				current.cMax = i;
				findForTopRight(i, row);
			}
		}
	}

	private void findForTopRight(int col, int row) {
		// On a 2 by 2 board of one colour, corner (0, 1) with right column 1 finds row 0 matching
		// on both sides, giving one rectangle.
		for (int i = row - 1; i >= 0; i--) {
			if (grid.getField(col, i).getColor() == color) {
				if (grid.getField(tlCol, i).getColor() == color) {
					current.rMin = i;
					rectangles[count].from(current);
					count++;
				}
			}
		}
	}
}
