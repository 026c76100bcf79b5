/*
 * Decides whether a selection plus one candidate field forms three or four corners of an
 * axis-aligned rectangle, by counting how many fields lie on each edge of their bounding box.
 */
package com.welsanix.bubblemaster.game.model.grid;

import java.util.ArrayList;

public class RectangleChecker {
	private final ArrayList<Field> fields = new ArrayList<Field>();
	private final int[] axes;
	private int cMin, cMax, rMin, rMax;
	private final Rectangle rectangle;

	public RectangleChecker(int width, int height) {
		axes = new int[4];
		rectangle = new Rectangle();
	}

	public boolean check(ArrayList<Field> selectedFields, Field field) {
		boolean valid = true;
		fields.clear();
		fields.addAll(selectedFields);
		fields.add(field);
		analyzeAxes();
		// Three corners at (0,0), (3,0) and (3,2) give edge counts 1, 2, 2, 1, so two ones and two
		// twos pass; three in a line give 1, 1, 3, 3 and fail.
		if (fields.size() == 3) {
			if (getAxesWithCount(1) != 2 || getAxesWithCount(2) != 2)
				valid = false;
		}
		else if (fields.size() == 4) {
			// Four corners put exactly two fields on every edge.
			if (getAxesWithCount(2) != 4)
				valid = false;
		}
		else
			valid = false;
		return valid;
	}

	private void analyzeAxes() {
		cMin = Integer.MAX_VALUE;
		cMax = 0;
		rMin = Integer.MAX_VALUE;
		rMax = 0;
		int i, j;
		for (i = 0; i < fields.size(); i++) {
			final Field f = fields.get(i);
			final int c = f.getCol();
			final int r = f.getRow();
			cMin = Math.min(cMin, c);
			cMax = Math.max(cMax, c);
			rMin = Math.min(rMin, r);
			rMax = Math.max(rMax, r);
		}
		for (i = 0; i < 4; i++) {
			axes[i] = 0;
			for (j = 0; j < fields.size(); j++) {
				final Field f = fields.get(j);
				final int c = f.getCol();
				final int r = f.getRow();
				if (i == 0 && c == cMin)
					axes[i]++;
				if (i == 1 && c == cMax)
					axes[i]++;
				if (i == 2 && r == rMin)
					axes[i]++;
				if (i == 3 && r == rMax)
					axes[i]++;
			}
		}
	}

	private int getAxesWithCount(int count) {
		int ret = 0;
		for (int i = 0; i < 4; i++)
			if (axes[i] == count)
				ret++;
		return ret;
	}

	/**
	 * Writes the latest bounds into one reused instance and returns it.
	 */
	public Rectangle getRectangle() {
		rectangle.cMin = cMin;
		rectangle.cMax = cMax;
		rectangle.rMin = rMin;
		rectangle.rMax = rMax;
		return rectangle;
	}

}
