/*
 * Keeps a fixed pool of Assets.BUILDING_NUM buildings behind one lazily created instance and
 * reuses them instead of allocating new ones. Building 0 is the starting platform at x 0 and never
 * enters the free list. initFactory fills that list with the others, getBuilding takes a random
 * one out and places it past the right edge, and FreeBuilding puts it back.
 */
package com.nornetia.runner;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BuildFactory {
	
	private Building[] buildings;
	private Random random;
	private List<Building> validateBuildings;
	private static final int INIT_SPACE_DIST = 30;
	private static final int DELTA_SPACE_DIST = 30;
	
	private static BuildFactory instance = null;
	
	public static BuildFactory getInstance()
	{
		if(null == instance)
			instance = new BuildFactory();
		
		return instance;
	}
	
	private BuildFactory()
	{
		buildings = new Building[Assets.BUILDING_NUM];
		validateBuildings = new ArrayList<Building>();
		random = new Random();
		
		for(int i = 0;i<Assets.BUILDING_NUM;++i)
			buildings[i] = new Building(i);
	}
	
	public Building getInitBuilding()
	{
		buildings[0].initialize(0);
		return buildings[0];
	}
	
	public void initFactory()
	{
		validateBuildings.clear();
		for(int i = 1;i<Assets.BUILDING_NUM;++i)
			validateBuildings.add(buildings[i]);
	}
	
	public void FreeBuilding(Building build)
	{
		if(build.getIndex()!=0)
			validateBuildings.add(build);
	}
	
	public Building getBuilding()
	{
		int randIndex = random.nextInt(validateBuildings.size());
		Building build = validateBuildings.remove(randIndex);
		// Places it at x 510 to 539: nextInt(30) gives 0 to 29, plus 480, plus 30. Random.nextInt
		// throws when the free list is empty, so initFactory must run first.
		build.initialize(random.nextInt(DELTA_SPACE_DIST)+
				Assets.SCREEN_WIDTH + INIT_SPACE_DIST);
		return build;
	}
	
	public Building getBuildingAt(int index)
	{
		if(index>=0 && index<Assets.BUILDING_NUM)
			return buildings[index];
		else
			return null;
	}
}
