/*
 * Four grid directions plus None; dirs() returns a new array without None, and getOpposite keeps
 * None unchanged.
 */
package com.welsanix.bubblemaster.game.model.grid;

public enum Direction {
	None,
	Top,
	Right,
	Bottom,
	Left;

	public static Direction[] dirs() {
		Direction[] dirs = {Top, Right, Bottom, Left};
		return dirs;
	}
	
	public Direction getOpposite() {
		return this == None ? None: 
			this == Top ? Bottom: 
				this == Bottom ? Top: 
					this == Right ? Left: Right;
	}
}
