/*
 * Converts between screen coordinates and grid cells. updateLayout picks a cell size and left
 * offset from the column count. The hit-test, row/column and center methods then use those two
 * values, together with a fixed bottom edge at y 220, to map touch points to cells and cells to
 * pixel centers.
 */
package com.welsanix.bubblemaster.game.renderer;

public class GridLayout {
	private int width;
	private int height;
	
	private float fieldSize;
	
	private final float gridY = 220f;
	private float gridX;
	
	/**
	 * Only column counts 8, 9 and 10 set fieldSize and gridX; any other width leaves them as they
	 * were. For example, width 9 gives a grid 9 * 53 = 477 wide starting at x 1.
	 */
	public void updateLayout(final int width, final int height) {
		this.width = width;
		this.height = height;
		switch (width) {
			case 8:
				fieldSize = 60f;
				gridX = 0f;
				break;
			case 9:
				fieldSize = 53f;
				gridX = 1f;
				break;
			case 10:
				fieldSize = 48f;
				gridX = 0f;
				break;
		}
	}
	
	/**
	 * Both edges are inclusive, so a point exactly on the right or top border passes here, and
	 * getPointedCol or getPointedRow then clamps it to the last cell.
	 */
	public boolean pointedOnGrid(float x, float y) {
		if (x < gridX) return false;
		if (x > gridX + width * fieldSize) return false;
		
		if (y < gridY) return false;
		if (y > gridY + height * fieldSize) return false;
		return true;
	}
	
	/**
	 * Truncation picks the cell, and the min keeps border points inside. For example, width 8 with
	 * x 480 gives 480 / 60 = 8, which is clamped to 7. The result is only meaningful for points
	 * that pointedOnGrid accepted.
	 */
	public int getPointedCol(float x) {
		return Math.min((int) ((x - gridX) / fieldSize), width - 1);
	}

	public int getPointedRow(float y) {
		return Math.min((int) ((y - gridY) / fieldSize), height - 1);
	}

	public float getFieldSize() {
		return fieldSize;
	}
	
	public float getGridX() {
		return gridX;
	}
	
	public float getGridY() {
		return gridY;
	}

	public float translateX(float x) {
		return x - gridX;
	}

	public float translateY(float y) {
		return y - gridY;
	}

	
	/**
	 * Left edge of the column plus half a cell; for example, column 2 at width 8 gives 2 * 60 + 30
	 * + 0 = 150.
	 */
	public float getFieldCenterX(int col, int row) {
		return col * fieldSize + fieldSize / 2f + gridX;
	}
	
	public float getFieldCenterY(int col, int row) {
		return row * fieldSize + fieldSize / 2f + gridY;
	}

}
