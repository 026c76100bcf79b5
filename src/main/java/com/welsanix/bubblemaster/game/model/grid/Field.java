/*
 * A grid cell with a fixed column and row and a changeable colour, clearing state and selection
 * and highlight flags. Until the setters run, state is null, colour is 0 and both flags are false.
 * The tests count the fields in CLEARING to learn how many bubbles the last clear took.
 */
package com.welsanix.bubblemaster.game.model.grid;

/**
 * One cell of the grid, holding a bubble of colour 0 to 3.
 */
public class Field {
	public enum State {
		NONE,
		CLEARING
	}

	private final int col;
	private final int row;
	private State state;
	private int color;
	private boolean selected;
	private boolean highlighted;

	public Field(int col, int row) {
		this.col = col;
		this.row = row;
	}

	public int getCol() {
		return col;
	}

	public int getRow() {
		return row;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}
}
