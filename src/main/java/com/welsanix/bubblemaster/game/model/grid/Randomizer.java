/*
 * Rerolls board colours in up to MAX_TRIES attempts, snapshotting each attempt's colours and its
 * RectangleFinder count. If no attempt hits the target exactly, it keeps the attempt that
 * ArrayUtils picks from those counts. randomizeAll recolours every field, while randomize
 * recolours only those queued with addField.
 */
package com.welsanix.bubblemaster.game.model.grid;

import com.welsanix.nebengine.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.Random;

public class Randomizer {
	static int MAX_TRIES = 10;

	private final Grid grid;
	private final RectangleFinder rectangleFinder;
	private final Random random;
	private final ArrayList<Field> fields;
	/**
	 * One colour snapshot per try, each sized to the board at construction.
	 */
	private final int[][] colors;
	private final int[] results;
	private final int maxSolutions;

	public Randomizer(Grid grid, RectangleFinder rectangleFinder) {
		this.grid = grid;
		this.rectangleFinder = rectangleFinder;
		random = new Random();
		fields = new ArrayList<Field>();
		colors = prepareColorTables();
		results = new int[MAX_TRIES];
		maxSolutions = 15;
	}

	private int[][] prepareColorTables() {
		final int[][] colors = new int[MAX_TRIES][];
		final int length = grid.getWidth() * grid.getHeight();
		for (int i = 0; i < MAX_TRIES; i++)
			colors[i] = new int[length];
		return colors;
	}

	public void randomizeAll() {
		for (int i = 0; i < MAX_TRIES; i++) {
			randomizeAllColors();
			final int solutions = remember(i);
			// Stops only on exactly maxSolutions; the board already holds that attempt, so nothing
			// is restored, and a count above 15 keeps trying.
			if (solutions == maxSolutions)
				return;
		}
		final int topVariant = ArrayUtils.getKeyOfMaxValue(results, maxSolutions);
		restore(topVariant);
	}

	public void randomize() {
		for (int i = 0; i < MAX_TRIES; i++) {
			randomizeColors();
			final int solutions = remember(i);
			if (solutions == maxSolutions) {
				fields.clear();
				return;
			}
		}
		final int topVariant = ArrayUtils.getKeyOfMaxValue(results, maxSolutions);
		restore(topVariant);
		// The queue empties on both exits, so each call needs fresh addField calls.
		fields.clear();
	}

	private int remember(int t) {
		final Field[] fields = grid.getFields();
		for (int i = 0; i < fields.length; i++)
			colors[t][i] = fields[i].getColor();
		results[t] = rectangleFinder.countRectangles();
		return results[t];
	}

	private void restore(int t) {
		final Field[] fields = grid.getFields();
		for (int i = 0; i < fields.length; i++)
			fields[i].setColor(colors[t][i]);
	}

	private void randomizeAllColors() {
		final Field[] fields = grid.getFields();
		for (int i = 0; i < fields.length; i++)
			fields[i].setColor(random.nextInt(4));
	}

	/**
	 * Colours are drawn from 0 to 3, as in Grid.randomize.
	 */
	private void randomizeColors() {
		final int size = fields.size();
		for (int i = 0; i < size; i++)
			fields.get(i).setColor(random.nextInt(4));
	}

	public void addField(Field f) {
		fields.add(f);
	}
}
