/*
 * Describes one round of an exchange between two sides, using parallel field groups prefixed init
 * and rec (id, aid, hp, star, isdamaged), plus actiontext. Everything is plain String state,
 * filled either by the seven-argument constructor or by setters.
 */
package com.nornetia.heaton.model;

public class Round {
	private String initid;
	private String initaid;
	private String inithp;
	private String initstar;
	private String initisdamaged;
	private String recid;
	private String recaid;
	private String rechp;
	private String recstar;
	private String recisdamaged;
	private String actiontext;
	
	/**
	 * Leaves all eleven fields null.
	 */
	public Round(){
		
	}
	/**
	 * Sets id, aid and hp for each side plus actiontext. The star and isdamaged fields of both
	 * sides are not parameters and stay null until setInitstar, setInitisdamaged, setRecstar and
	 * setRecisdamaged are called.
	 */
	public Round(String initid, String initaid, String inithp, String recid, String recaid, String rechp, String actiontext) {
		super();
		this.initid = initid;
		this.initaid = initaid;
		this.inithp = inithp;
		this.recid = recid;
		this.recaid = recaid;
		this.rechp = rechp;
		this.actiontext = actiontext;
	}
	/**
	 * Getters return the stored text unchanged. hp values must be parsed before any arithmetic.
	 */
	public String getActiontext() {
		return actiontext;
	}
	
	public String getInitaid() {
		return initaid;
	}
	public String getInithp() {
		return inithp;
	}
	public String getInitid() {
		return initid;
	}
	public String getInitisdamaged() {
		return initisdamaged;
	}
	public String getInitstar() {
		return initstar;
	}
	public String getRecaid() {
		return recaid;
	}
	public String getRechp() {
		return rechp;
	}
	public String getRecid() {
		return recid;
	}
	public String getRecisdamaged() {
		return recisdamaged;
	}
	public String getRecstar() {
		return recstar;
	}
	public void setActiontext(String actiontext) {
		this.actiontext = actiontext;
	}
	public void setInitaid(String initaid) {
		this.initaid = initaid;
	}
	public void setInithp(String inithp) {
		this.inithp = inithp;
	}
	public void setInitid(String initid) {
		this.initid = initid;
	}
	public void setInitisdamaged(String initisdamaged) {
		this.initisdamaged = initisdamaged;
	}
	public void setInitstar(String initstar) {
		this.initstar = initstar;
	}
	public void setRecaid(String recaid) {
		this.recaid = recaid;
	}
	public void setRechp(String rechp) {
		this.rechp = rechp;
	}
	public void setRecid(String recid) {
		this.recid = recid;
	}
	public void setRecisdamaged(String recisdamaged) {
		this.recisdamaged = recisdamaged;
	}
	public void setRecstar(String recstar) {
		this.recstar = recstar;
	}
}
