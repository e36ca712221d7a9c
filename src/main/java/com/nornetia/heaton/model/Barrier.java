package com.nornetia.heaton.model;

/**
 * A barrier of a place (barriers.barrierData). type 1 NPC, 2 task, 3 mini game, 4 boss, 5 box;
 * status "2" means passed.
 */
public class Barrier {
	private String id = "";
	private String type = "";
	private String name = "";
	private String level = "";
	private String money = "";
	private String activity = "";
	private String status = "";
	private String targetid = "";

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getLevel() {
		return level;
	}

	public String getMoney() {
		return money;
	}

	public String getActivity() {
		return activity;
	}

	public String getStatus() {
		return status;
	}

	public String getTargetid() {
		return targetid;
	}
}
