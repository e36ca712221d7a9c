package com.nornetia.heaton.model;

/**
 * A story chapter task of "storytasks". id is numeric (15-18 are the chapters).
 */
public class StoryTasks {
	private String id = "";
	private String status = "";

	public String getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}
}
