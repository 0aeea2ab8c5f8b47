/*
 * Keeps two lists: cards, every card made once, and work, the shuffled pile that pop deals from
 * its end. mix refills work from cards, so a new deal reuses the same Card objects.
 */
package com.calratec.lib3;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The deck: every card from minRank to the ace in four suits, and the pile that is dealt from.
 */
public class Stock
{
	private final ArrayList<Card> cards = new ArrayList<>();
	private final ArrayList<Card> work = new ArrayList<>();
	private int background;

	public Stock(AppBase app, int minRank, int background, boolean jokers)
	{
		this.background = background;
		for (int suit = 1; suit <= 4; suit++)
			for (int rank = minRank; rank <= 14; rank++) cards.add(new Card(app, rank, suit, background));
		mix();
	}

	/** Gathers every card into the pile and shuffles it. */
	public void mix()
	{
		work.clear();
		work.addAll(cards);
		Collections.shuffle(work);
	}

	/**
	 * Null once the pile is empty.
	 */
	public Card pop() { return work.isEmpty() ? null : work.remove(work.size() - 1); }
	public int workSize() { return work.size(); }
	public ArrayList<Card> getCards() { return cards; }
	public int getBackground() { return background; }

	public void setBackground(int background)
	{
		this.background = background;
		// Changes every card made, whether dealt or not.
		for (Card c : cards) c.setBackground(background);
	}
}
