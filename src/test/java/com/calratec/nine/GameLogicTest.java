/*
 * Tests GameLogic on hand-built card sets. A headless Main, started once for the class, supplies
 * the deck. set copies named cards from its stock into a new CardSet and puts it in the seat map
 * that the GameLogic under test shares. Each set call therefore replaces that seat's hand and
 * points before the next check.
 */
package com.calratec.nine;

import com.calratec.lib3.Card;
import com.calratec.lib3.CardSetBase;
import com.jme3.scene.Node;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the table rests on: legal moves, the computer's choice, party and game end, the saved card. */
public class GameLogicTest
{
	private static Headless h;
	private final HashMap<Character, CardSetBase> sets = new HashMap<>();
	private final GameLogic logic = new GameLogic(sets);

	@BeforeClass
	public static void start()
	{
		h = new Headless().start();
	}

	@AfterClass
	public static void stop()
	{
		h.stop();
	}

	private CardSet set(char seat, int points, String... cards)
	{
		CardSet set = new CardSet(h.app, new Node());
		for (String name : cards)
			for (Card c : h.app.GAME.getStock().getCards())
				if (c.getName().equals(name)) set.add(c);
		set.setPoints(points);
		sets.put(seat, set);
		return set;
	}

	private HashSet<String> legal(char seat)
	{
		HashSet<String> names = new HashSet<>();
		for (Card c : logic.refreshLegalMoves(seat)) names.add(c.getName());
		return names;
	}

	@Test
	public void legalMovesStartWithTheNineOfDiamondsThenNinesAndRunsByOne()
	{
		set('D', 90, "9D", "9S", "10D", "8H");
		set('T', 0);
		// With an empty table only 9D is legal, even though D also holds 9S.
		assertEquals(new HashSet<>(Arrays.asList("9D")), legal('D'));
		set('D', 90, "9S", "10D", "JD", "8D", "7S", "6H", "10H");
		set('T', 0, "9D", "9H", "8H");
		// The table holds 9D, 9H and 8H. 9S is a nine, 10D and 8D are next to 9D, and 10H is above
		// 9H. JD, 7S and 6H touch no table card of their suit.
		assertEquals(new HashSet<>(Arrays.asList("9S", "10D", "8D", "10H")), legal('D'));
	}

	@Test
	public void theComputerKeepsTheMoveThatLeavesTheWidestGaps()
	{
		set('R', 90, "10D", "KD", "8D", "7D");
		set('T', 0, "9D");
		// Of R's cards only 10D and 8D touch 9D, and the choice is 10D.
		assertEquals("10D", logic.getMove('R').getName());
		set('R', 90, "6S");
		// With no legal card, getMove returns null.
		assertEquals(null, logic.getMove('R'));
	}

	@Test
	public void anEmptyHandTakesTheTableAndASeatAtZeroEndsTheGameWithTiedWinners()
	{
		set('D', 90);
		set('L', 90, "6S");
		set('R', 120, "7S");
		set('T', 30, "9D");
		assertTrue(logic.partyIsOver());
		// D's empty hand takes the table: 90 + 30 = 120, and the table drops to 0.
		assertEquals(120, sets.get('D').getPoints());
		assertEquals(0, sets.get('T').getPoints());
		// Every seat still has money, so the game goes on.
		assertFalse(logic.gameIsOver());
		sets.get('L').setPoints(0);
		assertTrue(logic.partyIsOver());
		// With L at 0 the game ends. The second partyIsOver finds the table empty, so D stays at
		// 120 and ties R.
		assertTrue(logic.gameIsOver());
		assertEquals(new HashSet<>(Arrays.asList('D', 'R')), new HashSet<>(logic.getWinners()));
	}

	@Test
	public void aSavedCardReadsBackAsItStood() throws Exception
	{
		CardSet set = set('L', 0, "QH");
		Card card = set.getCards().get(0);
		card.setOwner('L');
		card.setWeight(-3);
		set.Distribute(false);
		// The record's regex groups are set, owner, face state, transform and weight; groups 2 to
		// 5 feed setStateStr.
		Map<String, Object> saved = set.forSaveCards(new HashMap<>(), 'L');
		Matcher m = Pattern.compile("C:([\\w]{1})_O:([\\w]{1})_S:([FACEBK]{4})_T:([\\(\\)\\.\\d,\\-E ]+)_W:([-\\d]+)_Y")
				.matcher((String) saved.get("QH"));
		assertTrue(m.find());
		card.setOwner('D');
		card.getGe().setLocalTranslation(0, 0, 0);
		// Owner and position are spoiled first, so the checks below pass only if setStateStr
		// restores them.
		card.setStateStr(m.group(2), m.group(3), m.group(4), m.group(5));
		assertEquals('L', card.getOwner());
		assertFalse(card.isFace());
		assertEquals(-3, card.getWeight());
		assertEquals(0f, card.getDistance(), 1e-6f);
		assertTrue(card.getGe().getLocalRotation().equals(card.getEndpoint().getRotation()));
	}
}
