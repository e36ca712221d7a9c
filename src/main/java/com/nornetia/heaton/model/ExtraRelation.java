/*
 * Holds one public relation string, which is null until set.
 */
package com.nornetia.heaton.model;

public class ExtraRelation 
{
	public String relation;

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}
}
