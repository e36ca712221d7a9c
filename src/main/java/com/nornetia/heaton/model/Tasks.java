/*
 * Plain string holder for one task row; each field starts as an empty string rather than null, so
 * any getter is safe to compare or show before a setter runs.
 */
package com.nornetia.heaton.model;

/**
 * A guide or daily task of /tasks/tasklist ("tasksdata"). status "1" means done.
 */
public class Tasks {
	private String id = "";
	private String name = "";
	private String description = "";
	private String status = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * The value is taken as given, so passing null replaces the empty-string default.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
}
