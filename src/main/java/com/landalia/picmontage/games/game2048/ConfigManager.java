/*
 * Shared static settings: a fixed lines value of 4 and a mutable cardsWidth.
 */
package com.landalia.picmontage.games.game2048;

public class ConfigManager {

	public static final int lines = 4;
	public static int cardsWidth = 0;
	
}
