/*
 * Keeps the seats' sets by letter, filled by the caller and shared by reference, plus the lists
 * legalMoves and winners that subclasses refill. getWinnerPoints reads the first winner's set and
 * gives 0 while winners is empty; getMyPoints needs a set stored under D.
 */
package com.calratec.lib3;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The rules' frame: the seats' sets (D is the player), the legal moves and the game's winners.
 */
public abstract class GameLogicBase
{
	protected final HashMap<Character, CardSetBase> csets;
	protected final ArrayList<Card> legalMoves = new ArrayList<>();
	protected final ArrayList<Character> winners = new ArrayList<>();

	public GameLogicBase(HashMap<Character, CardSetBase> csets)
	{
		this.csets = csets;
	}

	public ArrayList<Card> getLegalMoves() { return legalMoves; }
	public ArrayList<Character> getWinners() { return winners; }
	public int getMyPoints() { return csets.get('D').getPoints(); }
	public int getWinnerPoints() { return winners.isEmpty() ? 0 : csets.get(winners.get(0)).getPoints(); }

	public abstract boolean partyIsOver();
	public abstract boolean gameIsOver();
	public abstract void initWinners();
	public abstract ArrayList<Card> refreshLegalMoves(Character who);
	public abstract Card getMove(Character who);
	public abstract void newGame();
	public abstract void newParty();
}
