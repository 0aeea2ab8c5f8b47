/*
 * Holds a seat's cards in order and its running points; getCards gives the live list, so callers
 * change the set through it.
 */
package com.calratec.lib3;

import java.util.ArrayList;

/**
 * A set of cards with the points of its seat.
 */
public class CardSetBase
{
	protected final ArrayList<Card> cards = new ArrayList<>();
	protected int points;

	public int length() { return cards.size(); }
	public ArrayList<Card> getCards() { return cards; }
	public int getPoints() { return points; }
	public void setPoints(int points) { this.points = points; }
	public void addPoints(int points) { this.points += points; }

	/**
	 * A linear search by a name such as "9D"; returns null when the card is absent.
	 */
	public Card find(String name)
	{
		for (Card c : cards)
			if (c.getName().equals(name)) return c;
		return null;
	}
}
