package com.obrelia.crackedscreenprankapp;

public class DeveloperKey {

	/**
	 * Static final constant that holds the Developer key.
	 */
	public static final String DEVELOPER_KEY = "YOUR_API_KEY";
}
