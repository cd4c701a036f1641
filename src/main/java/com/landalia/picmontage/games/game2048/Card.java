/*
 * A 2048 tile view: a translucent background view with a centred number label on top, both offset
 * by a 10-pixel top-left margin that leaves a gap between tiles. setNum sets the text and picks a
 * label color for each value. A per-card stack of CardInfor records lets an undo pop earlier
 * states in last-in-first-out order.
 */
package com.landalia.picmontage.games.game2048;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Stack;

public class Card extends FrameLayout {

	private int num;
	private Context context;
	private TextView label;
	private View background;
	private Stack<CardInfor> listCardInfor;
	
	public Card(Context context) {
		super(context);
		this.context = context;
		initCard();
	}
	
	public Card(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initCard();
	}
	
	public CardInfor goBackANum() {
		// Returns null instead of throwing when the stack is empty, so callers must check for
		// null.
		return listCardInfor.size() > 0 ? listCardInfor.pop() : null;
	}
	
	private void initCard() {
		background = new View(context);	
		background.setBackgroundColor(0x33FFFFFF);
		FrameLayout.LayoutParams layoutParms = new  FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParms.setMargins(10, 10, 0, 0);
		addView(background,layoutParms);
		label = new TextView(context);		
		label.setTextSize(28);
		label.setGravity(Gravity.CENTER);
		addView(label, layoutParms);
		// setNum(0) runs before the stack exists, which works because setNum never touches
		// listCardInfor.
		setNum(0);
		listCardInfor = new Stack<CardInfor>();
	}
	
	public void addCardInfor(CardInfor cardInfor){
		listCardInfor.push(cardInfor);
	}
	
	public void setNum(int num) {
		this.num = num;
		
		// Zero and negative values show no text; values not listed below, such as 4096, get the
		// default color.
		if (num <= 0) {
			label.setText("");
		} else {
			label.setText(num + "");
		}
		switch (num) {
		case 0: 	label.setBackgroundColor(0x00000000); break;
		case 2: 	label.setBackgroundColor(0xffeee4da); break;
		case 4: 	label.setBackgroundColor(0xffede0c8); break;
		case 8: 	label.setBackgroundColor(0xfff2b179); break;
		case 16: 	label.setBackgroundColor(0xfff59563); break;
		case 32: 	label.setBackgroundColor(0xfff67c5f); break;
		case 64:	label.setBackgroundColor(0xfff65e3b); break;
		case 128:	label.setBackgroundColor(0xffedcf72); break;
		case 256:	label.setBackgroundColor(0xffedcc61); break;
		case 512:	label.setBackgroundColor(0xffedc850); break;
		case 1024:	label.setBackgroundColor(0xffedc53f); break;
		case 2048:	label.setBackgroundColor(0xffedc22e); break;
		default:	label.setBackgroundColor(0xffff1401); break;
		}	
	}
	
	public int getNum() {
		return num;
	}
	
	/**
	 * An overload, not an override of Object.equals: it compares numbers only, so two tiles with
	 * the same value are equal, and a null argument throws.
	 */
	public boolean equals(Card o) {
		return getNum() == o.getNum();
	}
}
