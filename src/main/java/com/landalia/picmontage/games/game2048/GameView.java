package com.landalia.picmontage.games.game2048;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The board: lines by lines Cards, cardsMap[x][y] at column x and row y. A swipe slides the cards
 * that way and merges two equal neighbours once per move.
 */
public class GameView extends GridLayout {

	/**
	 * Set when a board is created, so it holds the most recently created one.
	 */
	private static GameView gameView = null;

	private static final int LEFT = 0;
	private static final int RIGHT = 1;
	private static final int UP = 2;
	private static final int DOWN = 3;
	/**
	 * A swipe must be longer than this many pixels to count.
	 */
	private static final int MIN_SWIPE = 5;

	private Card[][] cardsMap = new Card[ConfigManager.lines][ConfigManager.lines];
	private int score = 0;
	private float startX, startY;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGameView();
	}

	public static GameView getGameViewInstance() {
		return gameView;
	}

	private void initGameView() {
		gameView = this;
		setColumnCount(ConfigManager.lines);
		setBackgroundColor(0xffbbada0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		ConfigManager.cardsWidth = (Math.min(w, h) - 10) / ConfigManager.lines;
		// The cards are made once, after the layout pass that first gives the board its size.
		post(new Runnable() {
			@Override
			public void run() {
				if (cardsMap[0][0] == null) {
					addCards(ConfigManager.cardsWidth);
					startGame();
				}
			}
		});
	}

	private void addCards(int cardWidth) {
		for (int y = 0; y < ConfigManager.lines; y++) {
			for (int x = 0; x < ConfigManager.lines; x++) {
				Card card = new Card(getContext());
				addView(card, cardWidth, cardWidth);
				cardsMap[x][y] = card;
			}
		}
	}

	private void startGame() {
		score = 0;
		MainActivity.getMainActivityInstance().setScoreTextView(score);
		for (Card[] column : cardsMap) {
			for (Card card : column) {
				card.setNum(0);
			}
		}
		addRandomNum();
		addRandomNum();
	}

	/**
	 * Puts a 2, now and then a 4, into a random empty card.
	 */
	private void addRandomNum() {
		List<Card> emptyCards = new ArrayList<Card>();
		for (Card[] column : cardsMap) {
			for (Card card : column) {
				if (card.getNum() <= 0) {
					emptyCards.add(card);
				}
			}
		}
		if (!emptyCards.isEmpty()) {
			emptyCards.get((int) (Math.random() * emptyCards.size())).setNum(Math.random() > 0.1 ? 2 : 4);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();
			startY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float offsetX = event.getX() - startX;
			float offsetY = event.getY() - startY;
			// The longer of the two offsets decides the direction.
			if (Math.abs(offsetX) > Math.abs(offsetY)) {
				if (offsetX < -MIN_SWIPE) {
					swipe(LEFT);
				} else if (offsetX > MIN_SWIPE) {
					swipe(RIGHT);
				}
			} else {
				if (offsetY < -MIN_SWIPE) {
					swipe(UP);
				} else if (offsetY > MIN_SWIPE) {
					swipe(DOWN);
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * The k-th card of a line, counted from the edge the cards slide towards.
	 */
	private Card cardAt(int direction, int line, int k) {
		int last = ConfigManager.lines - 1;
		switch (direction) {
		case LEFT:	return cardsMap[k][line];
		case RIGHT:	return cardsMap[last - k][line];
		case UP:	return cardsMap[line][k];
		default:	return cardsMap[line][last - k];
		}
	}

	private void swipe(int direction) {
		keepCards();
		boolean changed = false;
		for (int line = 0; line < ConfigManager.lines; line++) {
			for (int k = 0; k < ConfigManager.lines; k++) {
				Card card = cardAt(direction, line, k);
				for (int k1 = k + 1; k1 < ConfigManager.lines; k1++) {
					Card next = cardAt(direction, line, k1);
					if (next.getNum() > 0) {
						if (card.getNum() <= 0) {
							card.setNum(next.getNum());
							next.setNum(0);
							// The moved card stays at k and may still merge with the one after it.
							k--;
							changed = true;
						} else if (card.equals(next)) {
							card.setNum(card.getNum() * 2);
							next.setNum(0);
							score += card.getNum();
							changed = true;
						}
						break;
					}
				}
			}
		}
		if (changed) {
			MainActivity.getMainActivityInstance().setScoreTextView(score);
			addRandomNum();
			checkComplete();
		} else {
			// Nothing moved: the states kept for this swipe are dropped, so undo skips it.
			for (Card[] column : cardsMap) {
				for (Card card : column) {
					card.goBackANum();
				}
			}
		}
	}

	/**
	 * Every card keeps its state before a move, for undo.
	 */
	private void keepCards() {
		for (int x = 0; x < ConfigManager.lines; x++) {
			for (int y = 0; y < ConfigManager.lines; y++) {
				cardsMap[x][y].addCardInfor(new CardInfor(x, y, cardsMap[x][y].getNum()));
			}
		}
	}

	/**
	 * Takes every card one state back; a card with no kept state stays as it is.
	 */
	public void goBack() {
		for (Card[] column : cardsMap) {
			for (Card card : column) {
				CardInfor cardInfor = card.goBackANum();
				if (cardInfor != null) {
					cardsMap[cardInfor.X][cardInfor.Y].setNum(cardInfor.Num);
				}
			}
		}
	}

	/**
	 * The game is over when no card is empty and no two neighbours are equal.
	 */
	private void checkComplete() {
		for (int x = 0; x < ConfigManager.lines; x++) {
			for (int y = 0; y < ConfigManager.lines; y++) {
				Card card = cardsMap[x][y];
				if (card.getNum() <= 0
						|| (x < ConfigManager.lines - 1 && card.equals(cardsMap[x + 1][y]))
						|| (y < ConfigManager.lines - 1 && card.equals(cardsMap[x][y + 1]))) {
					return;
				}
			}
		}
		new AlertDialog.Builder(getContext())
				.setTitle("游戏结束")
				.setMessage("分数: " + score)
				.setPositiveButton("重新开始", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startGame();
					}
				}).setCancelable(false).show();
	}
}
