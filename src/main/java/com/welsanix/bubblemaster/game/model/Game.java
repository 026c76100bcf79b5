/*
 * Holds the mutable state of one game session for other code to read and update: the mode, grid,
 * level, score and combo bookkeeping, time, moves and the current phase. Only addTime, subTime and
 * subClearsForNextLevel do more than store or return a value. Nothing is set up beyond the mode
 * and the two frame counters. The grid stays null until createGrid or setGrid is called. The state
 * stays null until setStatePlaying or setState is called, and every isState check returns false
 * before then.
 */
package com.welsanix.bubblemaster.game.model;

import com.welsanix.bubblemaster.game.GameMode;
import com.welsanix.bubblemaster.game.model.grid.Grid;
import com.welsanix.bubblemaster.game.model.grid.Rectangle;
import com.welsanix.nebengine.math.Counter;

public class Game {
	/**
	 * Phases of a session; the class only stores the current one and never moves between them
	 * itself.
	 */
	public enum State {
		PAUSED,
		PLAYING,
		FINISHING,
		FINISHED,
		CLEARING,
		LEVELING
	}
	
	private final GameMode gameMode;
	
	private Grid grid;
	private int level;
	private float time;
	private float maxTime;
	private int score;
	private int lastScore;
	private int lastLevelScore;
	private int clearsForNextLevel;
	private int lastColor;
	private int combo;
	private float lastComboMultiplier;
	private Rectangle lastRectangle;
	private State state;
	/**
	 * Created once and handed out by the getters, so callers advance and reset these shared
	 * counters in place.
	 */
	private final Counter stateFramesCounter;
	private final Counter lastScoreFramesCounter;
	
	private int movesLeft;
	private int lastExtraMoves;
	private int totalExtraMoves;

	public Game(GameMode mode) {
		gameMode = mode;
		stateFramesCounter = new Counter();
		lastScoreFramesCounter = new Counter();
	}

	public void createGrid(int width, int height) {
		grid = new Grid(width, height);
	}

	public void setStatePlaying() {
		state = State.PLAYING;
	}

	public State getState() {
		return state;
	}
	
	public void setState(State state) {
		this.state = state;
	}
	
	public boolean isStatePaused() {
		return state == State.PAUSED;
	}

	public boolean isStatePlaying() {
		return state == State.PLAYING;
	}

	public boolean isStateFinishing() {
		return state == State.FINISHING;
	}
	
	public boolean isStateFinished() {
		return state == State.FINISHED;
	}
	
	public boolean isStateClearing() {
		return state == State.CLEARING;
	}

	public boolean isStateLeveling() {
		return state == State.LEVELING;
	}

	public Grid getGrid() {
		return grid;
	}

	public void setGrid(Grid grid) {
		this.grid = grid;
	}

	public Counter getStateFramesCounter() {
		return stateFramesCounter;
	}

	public Counter getLastScoreFramesCounter() {
		return lastScoreFramesCounter;
	}

	public void setLevel(int level) {
		this.level = level;
	}
	
	public int getLevel() {
		return level;
	}
	
	public void setTime(float time) {
		this.time = time;
	}
	
	public float getTime() {
		return time;
	}
	
	/**
	 * Clamps at maxTime, so setMaxTime must come first: with maxTime 60 and time 55, adding 10
	 * gives 60, while with maxTime still 0 the result is at most 0.
	 */
	public void addTime(float time) {
		this.time = Math.min(maxTime, this.time + time);
	}

	/**
	 * Floors at zero: time 3 minus delta 5 gives 0, never a negative value.
	 */
	public void subTime(float delta) {
		time = Math.max(0, time - delta);
	}

	public void setMaxTime(float maxTime) {
		this.maxTime = maxTime;
	}
	
	public float getMaxTime() {
		return maxTime;
	}
	
	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}

	public void addScore(int score) {
		this.score += score;
	}

	public void setClearsForNextLevel(int clearsForNextLevel) {
		this.clearsForNextLevel = clearsForNextLevel;
	}
	
	public int getClearsForNextLevel() {
		return clearsForNextLevel;
	}
	
	/**
	 * No lower bound; repeated calls take the count below zero.
	 */
	public void subClearsForNextLevel() {
		clearsForNextLevel--;
	}
	
	public void setLastScore(int lastScore) {
		this.lastScore = lastScore;
	}
	
	public int getLastScore() {
		return lastScore;
	}
	
	/**
	 * Keeps the reference as given; a Rectangle that its producer reuses, like the one
	 * Grid.getRectangle returns, changes with it unless copied through Rectangle.from.
	 */
	public void setLastRectangle(Rectangle lastRectangle) {
		this.lastRectangle = lastRectangle;
	}
	
	public Rectangle getLastRectangle() {
		return lastRectangle;
	}
	
	public void setLastLevelScore(int lastLevelScore) {
		this.lastLevelScore = lastLevelScore;
	}
	
	public int getLastLevelScore() {
		return lastLevelScore;
	}
	
	public void setLastColor(int lastColor) {
		this.lastColor = lastColor;
	}
	
	public int getLastColor() {
		return lastColor;
	}

	public void setCombo(int combo) {
		this.combo = combo;
	}
	
	public int getCombo() {
		return combo;
	}

	public void setLastComboMultiplier(float multiplier) {
		this.lastComboMultiplier = multiplier;
	}
	
	public float getLastComboMultiplier() {
		return lastComboMultiplier;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public int getMovesLeft() {
		return movesLeft;
	}

	public void setMovesLeft(int movesLeft) {
		this.movesLeft = movesLeft;
	}

	public void setLastExtraMoves(int lastExtraMoves) {
		this.lastExtraMoves = lastExtraMoves;
	}
	
	public int getLastExtraMoves() {
		return lastExtraMoves;
	}

	public int getTotalExtraMoves() {
		return totalExtraMoves;
	}

	public void setTotalExtraMoves(int totalExtraMoves) {
		this.totalExtraMoves = totalExtraMoves;
	}

}
