/*
 * Integer codes for the states a video can be in, with a lookup that turns a code into its name.
 */
package com.lorlevex;

class VideoState {

    public static final int IDLE = 0;
	public static final int READY = 1;
	public static final int PLAYING = 2;
	public static final int PAUSED = 3;
	public static final int COMPLETE = 4;
	public static final int BROKEN = 5;
	
	/**
	 * Codes outside 0 to 5 match no case and keep the default, so for example 7 returns UNKNOWN.
	 */
	public static String toString(int state) {
		String stateString = "UNKNOWN";
		switch (state) {
		case VideoState.IDLE:
			stateString = "IDLE";
			break;
		case VideoState.READY:
			stateString = "READY";
			break;
		case VideoState.PLAYING:
			stateString = "PLAYING";
			break;
		case VideoState.PAUSED:
			stateString = "PAUSED";
			break;
		case VideoState.COMPLETE:
			stateString = "COMPLETE";
			break;
        case VideoState.BROKEN:
            stateString = "BROKEN";
            break;
		}
		return stateString;
	}

	/**
	 * The private constructor stops instances being made, since the class holds only constants and
	 * a static method.
	 */
	private VideoState() {
	}
}
