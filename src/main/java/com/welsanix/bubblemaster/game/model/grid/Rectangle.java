/*
 * Mutable column and row bounds; from copies all four from another Rectangle.
 */
package com.welsanix.bubblemaster.game.model.grid;

public class Rectangle {
	public int cMin, cMax, rMin, rMax;

	public void from(Rectangle rect) {
		this.cMin = rect.cMin;
		this.cMax = rect.cMax;
		this.rMin = rect.rMin;
		this.rMax = rect.rMax;
	}
}
