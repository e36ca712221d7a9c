/*
 * Models the runner's vertical motion, forward speed and score, with the character's centre kept
 * at screen y 192 by a moving camera offset. update grows distance and speed, then continues a
 * timed flight, lets the current building's hitTest call back into onBottomHit, OnHitTop or
 * onFreeUpdate, or falls freely when no building is given. A jump requested with setJump only
 * counts during the next update, which clears roleJump at its end. Each position change goes
 * through setY, which keeps the previous top, bottom and centre for collision checks.
 */
package com.nornetia.runner;

import com.nornetia.game.framework.Graphics;

public class Role {
	
	private final static float INIT_X_SPEED = 60.f;				//- X方向初始速度
	private final static float INIT_Y_SPEED = -350.f;			//- y方向初始速度
	private final static float MAX_X_SPEED = 700.f;				//- x方向最大速度	
	private final static float DELTA_X_SPEED = 50.f;			//- x方向增加的初始速度的大小	
	private final static float DELTA_Y_SPEED = 400.f;			//- y方向初始速度每秒增加的大小	
	private final static float MAX_Y_UPSPEED = -350.f;				//- 最大y正向速度
	public static int ROLE_STATUS_RUNNING = 1;
	public static int ROLE_STATUS_JUMPING = 2;
	public static int ROLE_STATUS_FLYING = 3;
	public static int ROLE_STATUS_DOWNING = 4;

	private Player player;
	private final int x;
	private final int drawX;
	private int y = 0;
	private int topY = 0;
	private int bottomY = 0;
	
	/**
	 * Values from before the latest setY, exposed through the getters so collision code can
	 * compare old and new positions.
	 */
	private int lastY = 0;
	private int lastTopY = 0;
	private int lastBottomY = 0;
	private float xSpeed = 0;
	private float ySpeed = 0;
	private float flyTime = 0.f;
	private int status = ROLE_STATUS_RUNNING;
	private int score = 0;
	private float distance = 0.f;
	/**
	 * Camera offset: draw subtracts it, so the top is drawn at 192 minus half the height and the
	 * centre stays at 192.
	 */
	private int minScreenY = 0;
	private int jumpTime = 0;
	private final static int MAX_JUMP_TIME = 2;
	private boolean roleJump = false;
	private boolean bOver = false;
	public Role(int x){
		player = new Player();		
		this.x = x;
		xSpeed = INIT_X_SPEED;
		
		drawX = this.x - player.getWidth()/2;
		initY();
	}
	private void CopyLastY(){
		lastY = y;
		lastTopY = topY;
		lastBottomY = bottomY;
	}
	/**
	 * Upward speed is cleared so the fall starts from rest; a role already moving down keeps its
	 * speed and animation.
	 */
	private void fallDown(){
		status = ROLE_STATUS_DOWNING;
		if(ySpeed < 0.f){
			ySpeed = 0.f;
			if(player.getCurrentAction() != Player.PLAYER_JUMP_DOWN){
				player.setCurrentAction( Player.PLAYER_JUMP_DOWN);
			}
		}
	}

	private void initY(){
		
		y = 192 - player.getHeight()/2;
		minScreenY = y - 192;
		
		bottomY = 192;
		topY = 192 - player.getHeight();
		
		CopyLastY();
		
	}

	
	/**
	 * Allows a double jump: the first adds -350 and the second -175, halved by the power of 0.5,
	 * with the sum clamped at -350. Jumps are refused after two or while falling, and jumpTime
	 * resets only on landing in onBottomHit.
	 */
	private void setJumpUp(){
		if(jumpTime == MAX_JUMP_TIME || status == ROLE_STATUS_DOWNING){
			return;
		}
		status = ROLE_STATUS_JUMPING;
		jumpTime++;
		ySpeed += INIT_Y_SPEED * Math.pow(0.5f, jumpTime-1);
		if(ySpeed < MAX_Y_UPSPEED){
			ySpeed = MAX_Y_UPSPEED;
		}
		if(ySpeed < 0.f && player.getCurrentAction() != Player.PLAYER_JUMP_UP){
			player.setCurrentAction(Player.PLAYER_JUMP_UP);
		}
	}
	public void OnHitTop(float deltaTime){
		updateJump(deltaTime);
	}
	public void draw(Graphics g){
		player.setX(drawX);
		player.setY(topY - minScreenY);
		player.draw(g.getCanvas(), g.getPaint());
	}
	
	public int getBottomY() {
		return bottomY;
	}
	public int getLastBottomY() {
		return lastBottomY;
	}

	public int getLastTopY() {
		return lastTopY;
	}
	
	public int getMinScreenY() {
		return minScreenY;
	}
	public int getScore() {
		return score;
	}

	public int getTopY() {
		return topY;
	}
	
	public int getX() {
		return x;
	}
	public float getXSpeed() {
		return xSpeed;
	}

	public float getYSpeed() {
		return ySpeed;
	}
	
	public boolean isOver(){
		return bOver;
	}

	/**
	 * A running role either starts a pending jump or is snapped onto the surface at y. Otherwise a
	 * rising role keeps its arc, and a descending one lands: state, jump count and vertical speed
	 * reset before the snap, and a pending jump can relaunch at once.
	 */
	public void onBottomHit(int y, float deltaTime){
		if(status == ROLE_STATUS_RUNNING){
			if(roleJump){
				setJumpUp();
			}else{
					//落在平房上
				setBottomY(y);
			}
		}else{//else: 撞在楼的底下
			if(ySpeed < 0.f){
				//RoleJumping
				updateJump(deltaTime);
			}else{
				status = ROLE_STATUS_RUNNING;
				jumpTime = 0;
				ySpeed = 0.f;
				player.setCurrentAction(Player.PLAYER_RUN);
				setBottomY(y);
				if(roleJump){
					setJumpUp();
				}
			}
		}
		
	}
	
	
	public void onFreeUpdate(
			 float deltaTime,
			 int screenTop, 
			 boolean screenTopFixed, 
			 int screenHeight,
			 boolean screenBottomFixed
	){
		
		// The bottom is only tested when fixed, by comparing the next centre y + ySpeed*dt with
		// the lowest allowed centre. With no building, update passes false, so a running role
		// starts falling and an airborne one keeps its arc.
		if(screenBottomFixed && y + (int) (ySpeed * deltaTime )> screenHeight - player.getHeight()/2){
			onBottomHit(screenHeight, deltaTime);
		}
		
		else if(status == ROLE_STATUS_RUNNING){
			fallDown();
		}else{
			updateJump(deltaTime);
		}
		return;
		
	}
	
	public void setBottomY(int y){
		   if( status == ROLE_STATUS_RUNNING){
	                setY(y - player.getHeight()/2);
		   }
	}
	
	
	public void setJump(){
		roleJump = true;
	}
	
	public void setOver(boolean value){
		bOver = value;
	}
	
	public void setY(int value){
		CopyLastY();
		y = value;
		minScreenY = y - 192;
		topY = y - player.getHeight()/2;
		bottomY = player.getHeight()/2 + y;
	}
	
	
	public void update(float deltaTime,Building building){
		// Score is the whole part of the distance, which is accumulated with its fraction.
		distance += xSpeed * deltaTime;
		score = (int)distance;
		
		// Forward speed grows by 50 per second until it reaches 700; the step that crosses 700 can
		// leave it slightly above that value.
		if(xSpeed < MAX_X_SPEED){
			xSpeed += DELTA_X_SPEED * deltaTime;
		}
		
		if(status == ROLE_STATUS_FLYING ){
			updateFly(deltaTime);
			
		}else if(building != null){
			building.hitTest(this,deltaTime);
		}else{
			onFreeUpdate(deltaTime,Integer.MIN_VALUE,false,Integer.MAX_VALUE,false);
		}
		
		roleJump = false;
	}
	
	/**
	 * Flight moves at a constant ySpeed with no gravity until flyTime runs out, and then the role
	 * starts falling.
	 */
	public void updateFly(float deltaTime){
		setY(y + (int)(ySpeed * deltaTime));
		flyTime -= deltaTime;
		if(flyTime  <= 0.f ){
			fallDown();
		}
	}
	
	/**
	 * Gravity adds 400 per second after the move: at ySpeed -350 and dt 0.1 the role rises 35
	 * pixels and ySpeed becomes -310; once it is positive the jump-down animation starts.
	 */
	public void updateJump(float deltaTime){
		setY(y + (int)(ySpeed * deltaTime));

		ySpeed += DELTA_Y_SPEED * deltaTime;
		
		if(ySpeed > 0.f  && player.getCurrentAction() != Player.PLAYER_JUMP_DOWN){
			player.setCurrentAction( Player.PLAYER_JUMP_DOWN);
		}
		if (roleJump) {
			setJumpUp();
		}
	}
}
