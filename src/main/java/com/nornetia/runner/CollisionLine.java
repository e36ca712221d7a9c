/*
 * A straight segment stored as a start point plus signed deltas in a building's local coordinates.
 * Building asks it whether an x lies strictly inside its span and what y it has there.
 */
package com.nornetia.runner;

public class CollisionLine {
	protected int deltaX;
	protected int deltaY;
	protected int startX;
	protected int startY;

	public CollisionLine(int startX, int startY, int dx, int dy) {
		setStartX(startX);
		setStartY(startY);
		setDeltaX(dx);
		setDeltaY(dy);
	}

	public int getDeltaX() {
		return deltaX;
	}

	public int getDeltaY() {
		return deltaY;
	}

	public int getStartX() {
		return startX;
	}

	public int getStartY() {
		return startY;
	}

	public int getYAtXPos(int x) {
		int Y = startY;
		// Linear interpolation in float, truncated toward zero: start (0, 40), delta (100, -20)
		// and x 50 give 40 + (int)(-10.0) = 30.
		if (deltaY != 0)
			Y += (int) ((float) deltaY / deltaX * (x - startX));
		return Y;
	}

	public boolean inculdeXPos(int x) {
		return (x > startX && x < startX + deltaX);
	}

	public void setDeltaX(int dx) {
		if (dx == 0)
			throw new IllegalArgumentException();
		this.deltaX = dx;
	}

	public void setDeltaY(int dy) {
		this.deltaY = dy;
	}

	public void setStartX(int startX) {
		this.startX = startX;
	}

	public void setStartY(int startY) {
		this.startY = startY;
	}
}
