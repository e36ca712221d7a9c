package com.nornetia.gameplus.model;

/**
 * An error answer's message.
 */
public class Login {

	private String message = "";

	public String getMessage() {
		return message;
	}
}
