/*
 * Mutable record of an occupied place: ids, the place's name, address and category, the occupier's
 * name, avatar and declaration, and timing fields such as period, update time, expiry and purchase
 * time. All fields are public, so they can be read or written directly as well as through the
 * accessors.
 */
package com.nornetia.heaton.model;

public class Brand 
{
	/**
	 * id, poid and userid start as null, since the constructor does not set them.
	 */
	public String id;
	public String poid;
	public String userid;
	
	public String poiname;		// 地点名称
	public String nickname;		// 占领者名字
	public String avatar;		// 占领者头像
	public String declaration;	// 占领者宣言
	
	public String period;	// 交易周期
	public String updatetime;// 更新时间
	public String expire;	// 归零时间
	public String liveness;
	public String dateline;	// 买入时间
	
	public String poiaddr;	// 地点地址
	public String poicate;	// 地点类别
	
	
	/**
	 * Gives the place name and the occupier's name, avatar and declaration an empty default; the
	 * period, timing, liveness, address and category fields stay null.
	 */
	public Brand()
	{
		poiname = "";
		nickname = "";
		avatar = "";
		declaration = "";
	}
	
	public String getAvatar() {
		return avatar;
	}
	public String getDateline() {
		return dateline;
	}
	public String getDeclaration() {
		return declaration;
	}
	public String getExpire() {
		return expire;
	}
	public String getId() {
		return id;
	}
	public String getLiveness() {
		return liveness;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPeriod() {
		return period;
	}
	public String getPoiaddr() {
		return poiaddr;
	}
	public String getPoicate() {
		return poicate;
	}
	public String getPoid() {
		return poid;
	}
	public String getPoiname() {
		return poiname;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public String getUserid() {
		return userid;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public void setDeclaration(String declaration) {
		this.declaration = declaration;
	}
	public void setExpire(String expire) {
		this.expire = expire;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLiveness(String liveness) {
		this.liveness = liveness;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	public void setPoiaddr(String poiaddr) {
		this.poiaddr = poiaddr;
	}
	public void setPoicate(String poicate) {
		this.poicate = poicate;
	}
	public void setPoid(String poid) {
		this.poid = poid;
	}
	public void setPoiname(String poiname) {
		this.poiname = poiname;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	
	/**
	 * Lists every field in declaration order, and null fields print as the text "null", so a fresh
	 * instance shows id=null but an empty poiname.
	 */
	@Override
	public String toString() {
		return "Brand [id=" + id + ", poid=" + poid + ", userid=" + userid
				+ ", poiname=" + poiname + ", nickname=" + nickname
				+ ", avatar=" + avatar + ", declaration=" + declaration
				+ ", period=" + period + ", updatetime=" + updatetime
				+ ", expire=" + expire + ", liveness=" + liveness
				+ ", dateline=" + dateline + ", poiaddr=" + poiaddr
				+ ", poicate=" + poicate + "]";
	}

}
