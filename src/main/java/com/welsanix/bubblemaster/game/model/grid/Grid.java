/*
 * Stores a width by height board of Field objects in one row-major array, where a field sits at
 * index width*row+col, and tracks which fields the player has selected. Neighbour lookups return
 * null past an edge, and Top means the next higher row. selectField asks the owned
 * RectangleChecker whether a third or fourth field keeps the selection on the corners of a
 * rectangle, then refreshes highlights through the owned HighLighter. RectangleFinder and
 * HighLighter read the board back through this object.
 */
package com.welsanix.bubblemaster.game.model.grid;

import java.util.ArrayList;
import java.util.Random;

public class Grid {
	private final int width;
	private final int height;
	private final Field[] fields;
	
	private int currentColor;
	
	private final ArrayList<Field> selectedFields;
	private boolean rectangleSelected;
	private final RectangleChecker rectangleChecker;
	private final RectangleFinder rectangleFinder;
	private final HighLighter highLighter;

	public Grid(int width, int height) {
		this.width = width;
		this.height = height;
		fields = createFields();
		
		selectedFields  = new ArrayList<Field>();
		rectangleChecker = new RectangleChecker(width, height);
		rectangleFinder = new RectangleFinder(this);
		highLighter = new HighLighter(this);
	}

	/**
	 * Columns run in the outer loop, but the index formula still places each field row-major;
	 * every field starts in State.NONE.
	 */
	private Field[] createFields() {
	    Field[] fields = new Field[width * height];
		
		for (int col = 0; col < width; col++) {
			for (int row = 0; row < height; row++) {
				final Field f = new Field(col, row);
				f.setState(Field.State.NONE);
				fields[width * row + col] = f;
			}
		}
		
		return fields;
	}

	public Field getField(int i) {
		return fields[i];
	}
	
	public Field getField(int col, int row) {
		return fields[width * row + col];
	}
	
	public int getFieldIndex(Field field) {
		return field.getCol() + field.getRow() * width;
	}

	/**
	 * Chained choice with Left as the final branch for any value that is not Top, Right or Bottom.
	 */
	public Field getField(Field field, Direction dir) {
		return dir == Direction.Top ? getTopField(field): 
			dir == Direction.Right? getRightField(field):
				dir == Direction.Bottom ? getBottomField(field): getLeftField(field);
	}
	
	public Field getTopField(Field field) {
		final int row = field.getRow();
		final int col = field.getCol();
		return row < height-1 ? getField(col, row+1): null;
	}

	public Field getRightField(Field field) {
		final int row = field.getRow();
		final int col = field.getCol();
		return col < width-1 ? getField(col + 1, row): null;
	}

	public Field getBottomField(Field field) {
		final int row = field.getRow();
		final int col = field.getCol();
		return row > 0 ? getField(col, row-1): null;
	}

	public Field getLeftField(Field field) {
		final int row = field.getRow();
		final int col = field.getCol();
		return col > 0 ? getField(col - 1, row): null;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
	public Field[] getFields() {
		return fields;
	}

	public boolean onBorder(Field f) {
		final int c = f.getCol();
		final int r = f.getRow();
		
		return c == 0 || c == width-1 || r == 0 || r == height - 1;
	}
	
	/**
	 * On an 8 by 8 board, field (7, 0) is a corner, while (7, 3) is only on the border.
	 */
	public boolean onCorner(Field f) {
		final int c = f.getCol();
		final int r = f.getRow();
		
		return (c == 0 || c == width-1) && (r == 0 || r == height - 1);
	}

	public void randomize() {
		Random random = new Random();
		for (int i = 0; i < fields.length; i++)
			fields[i].setColor(random.nextInt(4));
	}

	public int getCurrentColor() {
		return currentColor;
	}
	
	public void setCurrentColor(int currentColor) {
		this.currentColor = currentColor;
	}
	
	/**
	 * The first two picks are always allowed; from the third on the checker decides, and a fifth
	 * is always refused because the checker accepts only three or four fields.
	 */
	public boolean canSelect(Field field) {
		if (selectedFields.size() < 2)
			return true;
		return rectangleChecker.check(selectedFields, field);
	}
	
	public void selectField(Field field) {
		if (field.isSelected())
			return;
		if (canSelect(field)) {
			field.setSelected(true);
			selectedFields.add(field);
			// rectangleSelected changes only here, so unselecting leaves its last value until the
			// next accepted pick.
			if (selectedFields.size() == 4)
				rectangleSelected = true;
			else
				rectangleSelected = false;
			
			currentColor = field.getColor();
			
			highLighter.update();
		}
	}
	
	public void unselectField(Field field) {
		if (field.isSelected()) {
			field.setSelected(false);
			selectedFields.remove(field);
			highLighter.update();
		}
	}
	
	/**
	 * Does not refresh highlights; call updateHighlights afterwards if they must match the cleared
	 * selection.
	 */
	public void unselectAll() {
		for (int i = 0; i < selectedFields.size(); i++)
			selectedFields.get(i).setSelected(false);
		selectedFields.clear();
	}
	
	public void updateHighlights() {
		highLighter.update();
	}

	public boolean isRectangleSelected() {
		return rectangleSelected; 
	}

	/**
	 * Bounds come from the latest check, including a rejected candidate, and the checker returns
	 * the same Rectangle instance each time.
	 */
	public Rectangle getRectangle() {
		return rectangleChecker.getRectangle();
	}

	public RectangleFinder getRectangleFinder() {
		return rectangleFinder;
	}
	
	public ArrayList<Field> getSelectedFields() {
		return selectedFields;
	}

	public void setStateNone() {
		for (int i = 0; i < fields.length; i++)
			fields[i].setState(Field.State.NONE);
	}
}
