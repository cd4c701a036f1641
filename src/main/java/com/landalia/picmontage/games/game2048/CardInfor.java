/*
 * Plain holder for X, Y and Num values that Card pushes and pops.
 */
package com.landalia.picmontage.games.game2048;

public class CardInfor {

	public int X;
	
	public int Y;
	
	public int Num;
	
	public CardInfor() {}
	
	public CardInfor(int x, int y, int num) {
		this.X = x;
		this.Y = y;
		this.Num = num;
	}
}
