/*
 * Ties a card list to a scene node: adding and removing cards attaches and detaches their
 * geometry, and the layout methods set each card's endpoint, which is then applied at once or
 * animated. The rank searches all go through one scan with exclusive bounds, and forSaveCards
 * writes each card's state as one string into a settings map.
 */
package com.calratec.nine;

import com.jme3.math.FastMath;
import com.jme3.math.Transform;
import com.jme3.scene.Node;
import com.calratec.lib3.Card;
import com.calratec.lib3.CardSetBase;

import java.util.Comparator;
import java.util.Map;

/**
 * A seat's hand, the table or the beaten cards: the cards hang under the set's node.
 */
public class CardSet extends CardSetBase
{
	private final Main app;
	private final Node node;

	public CardSet(Main app, Node node)
	{
		this.app = app;
		this.node = node;
	}

	public Node getNode()
	{
		return node;
	}

	public void add(Card card)
	{
		cards.add(card);
		node.attachChild(card.getGe());
	}

	public void remove(Card card)
	{
		cards.remove(card);
		card.getGe().removeFromParent();
	}

	public void clear()
	{
		for (Card c : cards) c.getGe().removeFromParent();
		cards.clear();
	}

	public boolean isMy(String name)
	{
		return find(name) != null;
	}

	/**
	 * Bounds rank - 1 and rank + 1 leave only rank itself; null when the card is not held.
	 */
	public Card find(int rank, int suit) { return extreme(suit, rank - 1, rank + 1, true); }
	public Card hiCard(int suit) { return extreme(suit, 0, 99, true); }
	public Card loCard(int suit) { return extreme(suit, 0, 99, false); }
	/** The lowest card of the suit above rank. */
	public Card nextHiCard(int suit, int rank) { return extreme(suit, rank, 99, false); }
	/** The highest card of the suit below rank. */
	public Card nextLoCard(int suit, int rank) { return extreme(suit, 0, rank, true); }

	/** Of the suit's cards ranked between lo and hi (both left out), the highest or the lowest. */
	private Card extreme(int suit, int lo, int hi, boolean highest)
	{
		Card res = null;
		// The test (c above res) == highest keeps larger ranks when true and smaller or equal ones
		// when false.
		for (Card c : cards)
			if (c.getSuit() == suit && c.getRank() > lo && c.getRank() < hi
					&& (res == null || c.getRank() > res.getRank() == highest)) res = c;
		return res;
	}

	/** Fans the hand by suit and rank: the player's face up and large, the others face down. */
	public void Distribute(boolean animated)
	{
		boolean my = app.GAME.getCS('D') == this;
		// step is the angle between neighbours, chosen so that on a fan of radius veerPoint they
		// sit 0.5 * scale apart along the arc.
		float scale = my ? Sett.scaleMy : Sett.scaleOther, step = 0.5f * scale / Sett.veerPoint;
		// Sorting by suit * 100 + rank groups the suits and orders the ranks within each.
		cards.sort(Comparator.comparingInt(c -> c.getSuit() * 100 + c.getRank()));
		for (int i = 0; i < cards.size(); i++)
		{
			Card c = cards.get(i);
			// Angles are centred on the middle card: five cards get -2, -1, 0, 1 and 2 steps.
			float a = (i - (cards.size() - 1) / 2f) * step;
			// The point lies on a circle of radius veerPoint centred veerPoint below the set's
			// origin, so the middle card sits at the origin and the outer ones drop and tilt by
			// -a; z rises by Sett.th per card.
			c.setEndpoint(Sett.veerPoint * FastMath.sin(a), Sett.veerPoint * (FastMath.cos(a) - 1), i * Sett.th, -a, scale, my);
			if (animated) app.getAnimator().animate2endpoint(c, Sett.animTime, 20, "Distrib");
			else c.applyEndpoint();
		}
	}

	/** The table's cards face up in a ring (the screen between games). */
	public void putRound()
	{
		for (int i = 0; i < cards.size(); i++)
		{
			// Angle 0 is straight up at (0, 2) and later cards go clockwise; an empty set skips
			// the loop, so there is no division by zero.
			float a = FastMath.TWO_PI * i / cards.size();
			cards.get(i).setEndpoint(2f * FastMath.sin(a), 2f * FastMath.cos(a), i * Sett.th, -a, Sett.scaleDesk * 0.8f, true);
			cards.get(i).applyEndpoint();
		}
	}

	/** A played card's place: a column a suit, the nine in the middle, higher cards up, lower down. */
	public void generateEndpointDT9(Card card)
	{
		int d = card.getRank() - 9;
		// Suits 1 to 4 get columns at x -1.95, -0.65, 0.65 and 1.95; rank 12 sits at y 0.9 and
		// rank 6 at -0.9, and z grows with the distance from the nine.
		card.setEndpoint((card.getSuit() - 2.5f) * 1.3f, d * 0.3f, Math.abs(d) * Sett.th + Sett.dh, 0, Sett.scaleDesk, true);
	}

	/** Adds an entry a card: key the card's name, value its set, owner, side, transform and weight. */
	public Map<String, Object> forSaveCards(Map<String, Object> settings, char set)
	{
		for (Card c : cards)
		{
			Transform t = c.getGe().getLocalTransform();
			// Translation, rotation and scale follow each other in their toString forms with no
			// separator; the map is returned for chaining.
			settings.put(c.getName(), "C:" + set + "_O:" + c.getOwner() + "_S:" + (c.isFace() ? "FACE" : "BACK")
					+ "_T:" + t.getTranslation() + t.getRotation() + t.getScale() + "_W:" + c.getWeight() + "_Y");
		}
		return settings;
	}
}
