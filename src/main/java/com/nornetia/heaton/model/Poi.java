package com.nornetia.heaton.model;

import java.util.ArrayList;

public class Poi {

	private String address = "";
	private String distance = "";
	private String lat = "";
	private String lng = "";
	private String my_fav = "";
	private String poi_id = "";
	private String poi_name = "";
	private String type_id = "";
	private String type_name = "";
	private String hot = "";
	private String status = "";

	/**
	 * brand is public and starts as an empty list, so other code can read or change it directly as
	 * well as through getBrand and setBrand.
	 */
	public ArrayList<Brand> brand = new ArrayList<Brand>();

	public Poi() {
	}

	/**
	 * The parameter order differs from the field order, with address last. status is not a
	 * parameter and stays "" until setStatus is called.
	 */
	public Poi(String distance, String lat, String lng, String my_fav,
			String poi_id, String poi_name, String type_id, String type_name,
			String hot, String address) {
		this.distance = distance;
		this.lat = lat;
		this.lng = lng;
		this.my_fav = my_fav;
		this.poi_id = poi_id;
		this.poi_name = poi_name;
		this.type_id = type_id;
		this.type_name = type_name;
		this.hot = hot;
		this.address = address;
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @return the brand
	 */
	public ArrayList<Brand> getBrand() {
		// Returns the list itself, not a copy, so adding to it or removing from it changes this
		// Poi.
		return brand;
	}

	/**
	 * @return the distance
	 */
	public String getDistance() {
		return distance;
	}

	/**
	 * @return the hot
	 */
	public String getHot() {
		return hot;
	}

	/**
	 * @return the lat
	 */
	public String getLat() {
		return lat;
	}

	/**
	 * @return the lng
	 */
	public String getLng() {
		return lng;
	}

	/**
	 * @return the my_fav
	 */
	public String getMy_fav() {
		return my_fav;
	}

	/**
	 * @return the poi_id
	 */
	public String getPoi_id() {
		return poi_id;
	}

	/**
	 * @return the poi_name
	 */
	public String getPoi_name() {
		return poi_name;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return the type_id
	 */
	public String getType_id() {
		return type_id;
	}

	/**
	 * @return the type_name
	 */
	public String getType_name() {
		return type_name;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @param brand
	 *            the brand to set
	 */
	public void setBrand(ArrayList<Brand> brand) {
		// Stores the given list reference, so a later change to that list shows up in this Poi;
		// passing null leaves brand null.
		this.brand = brand;
	}

	/**
	 * @param distance
	 *            the distance to set
	 */
	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * @param hot
	 *            the hot to set
	 */
	public void setHot(String hot) {
		this.hot = hot;
	}

	/**
	 * @param lat
	 *            the lat to set
	 */
	public void setLat(String lat) {
		this.lat = lat;
	}

	/**
	 * @param lng
	 *            the lng to set
	 */
	public void setLng(String lng) {
		this.lng = lng;
	}

	/**
	 * @param my_fav
	 *            the my_fav to set
	 */
	public void setMy_fav(String my_fav) {
		this.my_fav = my_fav;
	}

	/**
	 * @param poi_id
	 *            the poi_id to set
	 */
	public void setPoi_id(String poi_id) {
		this.poi_id = poi_id;
	}

	/**
	 * @param poi_name
	 *            the poi_name to set
	 */
	public void setPoi_name(String poi_name) {
		this.poi_name = poi_name;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @param type_id
	 *            the type_id to set
	 */
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	/**
	 * @param type_name
	 *            the type_name to set
	 */
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

}
