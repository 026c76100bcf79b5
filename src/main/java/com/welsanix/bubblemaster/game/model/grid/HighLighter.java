/*
 * Marks the outline of the selection's bounding box on the grid: update clears every highlight,
 * then, if any field is selected, highlights the box's two bounding rows and two bounding columns.
 */
package com.welsanix.bubblemaster.game.model.grid;

import java.util.ArrayList;

public class HighLighter {
	private final Grid grid;
	private final int width;
	private final int height;
	private int cMin, cMax, rMin, rMax;

	public HighLighter(Grid grid) {
		this.grid = grid;
		width = grid.getWidth();
		height = grid.getHeight();
	}

	public void update() {
		unhighlightAll();
		if (analyzeAxes()) {
			// A box one column wide stretches its rows across the whole board, and one row high
			// stretches its columns; a single field at (2, 3) therefore lights all of row 3 and
			// column 2.
			if (cMin == cMax) {
				hightlightRow(rMin, 0, width - 1);
				hightlightRow(rMax, 0, width - 1);
			}
			else {
				hightlightRow(rMin, cMin, cMax);
				hightlightRow(rMax, cMin, cMax);
			}
			if (rMin == rMax) {
				hightlightCol(cMin, 0, height - 1);
				hightlightCol(cMax, 0, height - 1);
			}
			else {
				hightlightCol(cMin, rMin, rMax);
				hightlightCol(cMax, rMin, rMax);
			}
		}
	}

	private void hightlightRow(int row, int cStart, int cEnd) {
		for (int c = cStart; c <= cEnd; c++)
			grid.getField(c, row).setHighlighted(true);
	}

	private void hightlightCol(int col, int rStart, int rEnd) {
		for (int r = rStart; r <= rEnd; r++)
			grid.getField(col, r).setHighlighted(true);
	}
	
	private void unhighlightAll() {
		Field[] fields = grid.getFields();
		int length = fields.length;
		for (int i = 0; i < length; i++)
			fields[i].setHighlighted(false);
	}

	private boolean analyzeAxes() {
		boolean result = false;

		final ArrayList<Field> selected = grid.getSelectedFields();
		final int size = selected.size();
		if (size == 0)
			return result;

		// Starting the maxima at 0 works because column and row indices are never negative.
		cMin = Integer.MAX_VALUE;
		cMax = 0;
		rMin = Integer.MAX_VALUE;
		rMax = 0;

		for (int i = 0; i < size; i++) {
			final Field f = selected.get(i);
			final int c = f.getCol();
			final int r = f.getRow();
			cMin = Math.min(cMin, c);
			cMax = Math.max(cMax, c);
			rMin = Math.min(rMin, r);
			rMax = Math.max(rMax, r);
		}
		
		return true;
	}
}
