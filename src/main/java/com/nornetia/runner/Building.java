/*
 * A platform made of CollisionLine segments in local coordinates, placed in world space at
 * (startX, startY). addCollisionLines builds the shape and derives its size and startY. update
 * slides it left and marks it to vanish once its right edge passes x 0. hitTest resolves a Role
 * against the segments under its x, and draw shows the pixmap or, lacking one, the segments as
 * lines.
 */
package com.nornetia.runner;

import android.util.Log;

import com.nornetia.game.framework.Graphics;
import com.nornetia.game.framework.Pixmap;

import java.util.ArrayList;
import java.util.List;

public class Building {

	protected int startX = 0;
	protected int startY = 0;
	protected int height = 0;
	protected int width = 0;
	protected boolean needVanish = false;
	protected final int index;
	protected List<CollisionLine> collisionLines;

	public Building(int index) {

		if (index < 0 || index >= Assets.BUILDING_NUM)
			throw new IllegalArgumentException();

		this.index = index;
		this.collisionLines = new ArrayList<CollisionLine>();
	}

	public void addCollisionLines(int x, int y, int dx, int dy) {
		int xa = 0;
		int ya = 0;
		// xa and ya start as the new segment's lower and right extents, y+|dy| and x+|dx|. The
		// loop raises them to the maximum over all segments, which gives the height and width.
		xa = (dy > 0) ? y + dy : y - dy;
		ya = (dx > 0) ? x + dx : x - dx;
		// Start point of the leftmost line
		int leftX = x;
		int leftY = y;
		for (CollisionLine collisionLine : collisionLines) {
			if (collisionLine.getStartX() < leftX) {
				leftY = collisionLine.getStartY();
				leftX = collisionLine.getStartX();
			}
			if (collisionLine.getDeltaX() > 0) {
				if ((collisionLine.getStartX() + collisionLine.getDeltaX()) > ya) {
					ya = collisionLine.getStartX() + collisionLine.getDeltaX();
				}
			} else {
				if (collisionLine.getStartX() - collisionLine.getDeltaX() > ya) {
					ya = collisionLine.getStartX() - collisionLine.getDeltaX();
				}
			}
			if (collisionLine.getDeltaY() > 0) {
				if ((collisionLine.getStartY() + collisionLine.getDeltaY()) > xa) {
					xa = collisionLine.getStartY() + collisionLine.getDeltaY();
				}
			} else {
				if (collisionLine.getStartY() - collisionLine.getDeltaY() > xa) {
					xa = collisionLine.getStartY() - collisionLine.getDeltaY();
				}
			}
		}

		final CollisionLine newOne = new CollisionLine(x, y, dx, dy);
		collisionLines.add(newOne);
		// int 用补码表示的，所以这里算出来的值是没有问题的
		setStartY(Assets.SCREEN_STANDY - leftY);
		Log.i("dev game building start y", "" + getStartY());
		setWidth(ya);
		setHeight(xa);
	}

	public void draw(Graphics ga, int offsetCamera) {

		if (needVanish || startX >= Assets.SCREEN_WIDTH)
			return;

		int offsetY = getStartY() - offsetCamera;

		if ((offsetY + getHeight()) <= 0
				|| offsetY >= Assets.SCREEN_HEIGHT)
			return;

		if (Assets.buildings != null && Assets.buildings[index] != null) {
			ga.drawPixmap(Assets.buildings[index], startX, offsetY);
		} else {
			for (CollisionLine collisionLine : collisionLines) {
				int xStart = startX + collisionLine.getStartX();
				int yStart = offsetY + collisionLine.getStartY();
				int xEnd = startX + collisionLine.getStartX()
						+ collisionLine.getDeltaX();
				int yEnd = offsetY + collisionLine.getStartY()
						+ collisionLine.getDeltaY();
				ga.drawLine(xStart, yStart, xEnd, yEnd, 0xffff0000);
			}
		}
	}

	public int getDeltaX() {
		return height;
	}


	public int getHeight() {
		return height;
	}

	public int getIndex() {
		return index;
	}


	public int getStartX() {
		return startX;
	}

	public int getStartY() {
		return startY;
	}


	public int getWidth() {
		return width;
	}

	public void hitTest(Role role, float fDeltaSecond) {
		
		// Role coordinates become building-local so they compare directly with segment ys, and the
		// last-frame values let a crossing between two frames be caught.
		int yTop = role.getTopY() - getStartY();
		int yBottom = role.getBottomY() - getStartY();
		int yLastTop = role.getLastTopY() - getStartY();
		int yLastBottom = role.getLastBottomY() - getStartY();
		int x = role.getX() - getStartX();

		int yStandNew = Integer.MAX_VALUE;
		boolean isStand = false;
		int yJump = Integer.MIN_VALUE;
		boolean isJump = false;

		// Segments are checked in list order, and the first one crossed decides the outcome. If
		// the head crossed it upward, OnHitTop is called; if the feet crossed it downward,
		// onBottomHit gets its world y. Otherwise the nearest segment below the feet becomes the
		// stand line and the nearest above the head becomes the jump line.
		for (CollisionLine collisionLine : collisionLines) {
			if (!collisionLine.inculdeXPos(x)) {
				continue;
			}
			int y = collisionLine.getYAtXPos(x);
			if (yLastTop >= y && yTop <= y) {
				role.OnHitTop(fDeltaSecond);
				return;
			} else if (yLastBottom <= y && yBottom >= y) {
				role.onBottomHit(y + getStartY(), fDeltaSecond);
				return;
			} else if (yBottom < y && y < yStandNew) {
				isStand = true;
				yStandNew = y;
			} else if (yTop > y && y > yJump) {
				isJump = true;
				yJump = y;
			}
		}
		
		// The role is over once its top is more than 100 below the building height with y speed
		// above 20. Otherwise onFreeUpdate gets the world-space stand and jump ys, and its flags
		// say whether any segment was found.
		if(yTop > (getHeight()+100) && role.getYSpeed() > 20.f)
			role.setOver(true);
		else
			role.onFreeUpdate(fDeltaSecond, yJump + getStartY(), isJump,
					yStandNew + getStartY(), isStand);
	}

	public boolean inculdeXPos(int x) {
		return (x > getStartX() && x < getStartX() + getWidth());
	}

	public void initialize(int startX) {
		setStartX(startX);
		needVanish = false;
	}

	public boolean isNeedVanish() {
		return needVanish;
	}

	public void setHeight(int dy) {
		this.height = dy;
	}

	public void setPixmap(Pixmap pix) {
		setHeight(pix.getHeight());
		setWidth(pix.getWidth());
	}

	public void setStartX(int startX) {
		this.startX = startX;
	}
	
	public void setStartY(int startY) {
		this.startY = startY;
	}
	

	public void setWidth(int dx) {
		if (dx <= 0)
			throw new IllegalArgumentException();
		this.width = dx;
	}

	public void update(float dTime, float fSpeedOfSlide) {
		// The step is truncated to whole pixels: dTime 0.016 at speed 200 moves 3, not 3.2.
		startX -= (int) (dTime * fSpeedOfSlide);
		if (startX + getWidth() <= 0)
			this.needVanish = true;
	}
}
