/*
 * Runs one frame of the runner scene. `update` scrolls three background layers at a speed raised
 * by the role's horizontal speed, moves buildings and recycles them, then hands the role the
 * building under it. `draw` paints the backgrounds, then the buildings, then the role, so the role
 * is on top. Buildings come from a shared factory and go back to it, and the factory is
 * initialized before its first building is taken.
 */
package com.nornetia.runner;

import com.nornetia.game.framework.Graphics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class World {
	//移动时，背景之间的相对速度差
	private static final float BACKGROUND_MUL=0.1f;
	
	//背景的速度--默认速度，随角色移动速度，会适当增加
	private static final int BACKGROUND1_SPEED=40;
	private static final int BACKGROUND2_SPEED=50;
	private static final int BACKGROUND3_SPEED=80;
	
	//主角
	private Role role;
	
	//背景
	private MovePixmap mBackground1;
	private MovePixmap mBackground2;
	private MovePixmap mBackground3;
	
	//当前屏幕所显示的建筑物集合
	private List<Building> buildings;
	//建筑物工厂
	private BuildFactory buildFactory;

	
	public World() {
		role=new Role(96);
		
		buildings = new ArrayList<Building>();
		
		buildFactory=BuildFactory.getInstance();
		buildFactory.initFactory();
		buildings.add(buildFactory.getInitBuilding());
		
		mBackground1 = new MovePixmap(Assets.background1.getBitmap());
		mBackground1.setDstRect(0, 0, 480, 320);
		mBackground1.setSpeed(BACKGROUND1_SPEED);
		
		mBackground2 = new MovePixmap(Assets.background2.getBitmap());
		mBackground2.setDstRect(0, 0, 480, 320);
		mBackground2.setSpeed(BACKGROUND2_SPEED);
		
		mBackground3 = new MovePixmap(Assets.background3.getBitmap());
		mBackground3.setDstRect(0, 0, 480, 320);
		mBackground3.setSpeed(BACKGROUND3_SPEED);
		
	}

	public void draw(Graphics g){
		//绘制背景
		mBackground1.draw(g.getCanvas(), g.getPaint());
		mBackground2.draw(g.getCanvas(), g.getPaint());
		mBackground3.draw(g.getCanvas(), g.getPaint());
		
		int yStart=role.getMinScreenY();
		for(Building build:buildings){
			build.draw(g,yStart);
		}
		
		//绘制主角
		role.draw(g);
	}
	
	public int getScore() {
		return role.getScore();
	}
	

	public boolean isOver() {
		return role.isOver();
	}
	
	public void setJump(){
		role.setJump();		
	}

	/**
	 * Each layer moves at its default speed plus a tenth of the role's x speed; for example, x
	 * speed 300 gives speedUp 30, so layer 1 moves at 70. All three layers shift up by the role's
	 * minimum screen y.
	 */
	public void update(float dt){		
		//设置背景图移动速度
		//同时，设置背景图纵向位移
		int speedUp=(int)(role.getXSpeed()*BACKGROUND_MUL);
		mBackground1.setSpeed(speedUp+BACKGROUND1_SPEED);
		mBackground1.setDstRectY(-role.getMinScreenY());
		mBackground1.update(dt);
		
		mBackground2.setSpeed(speedUp+BACKGROUND2_SPEED);
		mBackground2.setDstRectY(-role.getMinScreenY());
		mBackground2.update(dt);
		
		mBackground3.setSpeed(speedUp+BACKGROUND3_SPEED);
		mBackground3.setDstRectY(-role.getMinScreenY());
		mBackground3.update(dt);
		
		
		// A new building is added only when no remaining building's right edge passes x=480. A
		// building at 300 with width 150 ends at 450, so on its own it still lets one be added;
		// removed buildings skip this check through the continue.
		boolean needAdd=true;//是否需要添加建筑物
		Building building=null;
		Iterator<Building> iter=buildings.iterator();
		while(iter.hasNext()){
			Building build=iter.next();
			build.update(dt,role.getXSpeed());
			
			if(build.isNeedVanish()){//不需要就回收到工厂
				buildFactory.FreeBuilding(build);
				iter.remove();
				continue;
			}
			else if(build.inculdeXPos(role.getX())){
				// The last building that spans the role's x is the one passed to role.update; it
				// is null when no building does.
				building=build;
			}
			
			//判断是否需要添加新Building
			int xStart=build.getStartX();
			int xEnd=xStart+build.getWidth();
			if(xEnd>480)
				needAdd=false;
		}
		
		//添加新的Building
		if(needAdd||buildings.size()==0) buildings.add(buildFactory.getBuilding());
		
		//主角更新
		role.update(dt,building);
	}
}
