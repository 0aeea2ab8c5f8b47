/*
 * Holds every on-screen text under a numeric id as an English and a Russian string, filled once by
 * the static block. A text is picked by Sett.lang at each lookup, so a language change needs no
 * reload. Also builds the default player list.
 */
package com.calratec.nine;

import com.calratec.lib3.ToolsBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The game's texts in English and Russian, and the library's helpers.
 */
public class Tools extends ToolsBase
{
	/**
	 * Each value is a two-element array with English at index 0 and Russian at index 1. Some texts
	 * carry format specifiers such as %s and %+d.
	 */
	private static final Map<Integer, String[]> TEXTS = new HashMap<>();

	static
	{
		text(1, "OK", "ОК");
		text(2, "Cancel", "Отмена");
		text(3, "Continue", "Дальше");
		text(4, "Menu", "Меню");
		text(5, "Party over", "Партия окончена");
		text(6, "%s won the party and takes %d", "%s выиграл партию и забирает %d");
		text(7, "Game over", "Игра окончена");
		text(8, "Winners: %s, %+d", "Победители: %s, %+d");
		text(9, "New game", "Новая игра");
		text(10, "Start a new game? This one will be lost.", "Начать новую игру? Эта будет потеряна.");
		text(11, "The party is over.", "Партия окончена.");
		text(12, "Winners: %s, %+d. Your %+d is place %d:", "Победители: %s, %+d. Ваши %+d - место %d:");
		text(13, "Records", "Рекорды");
		text(100, "New game", "Новая игра");
		text(101, "Options", "Настройки");
		text(102, "Quit", "Выход");
		text(103, "Each player gets 12 cards; the nine of diamonds starts. Play a nine, or a card one rank above"
				+ " or below its suit's cards on the table. With no such card you pay 10 to the table. The first"
				+ " to empty the hand takes the table's money. The game ends when a player has no money left.",
				"Каждому 12 карт; начинает девятка бубен. Ходят девяткой или картой на ранг выше или ниже карт"
				+ " её масти на столе. Без такой карты платят 10 на стол. Первый, кто избавится от карт, забирает"
				+ " деньги стола. Игра кончается, когда у игрока не осталось денег.");
		text(104, "Continue game", "Продолжить игру");
		text(105, "Rules", "Правила");
		text(301, "Card back", "Рубашка карт");
		text(302, "Your name", "Ваше имя");
		text(303, "OK", "ОК");
		text(304, "Cancel", "Отмена");
		text(305, "Show moves", "Показывать ходы");
		text(306, "Keep screen on", "Не гасить экран");
		text(400, "Pass", "Пас");
		text(500, "New game", "Новая игра");
		text(501, "Show ad", "Реклама");
		text(502, "Rate", "Оценить");
		text(503, "Records", "Рекорды");
		text(504, "Close", "Закрыть");
		text(505, "Main menu", "Главное меню");
	}

	private static void text(int id, String en, String ru)
	{
		// A repeated id overwrites the earlier pair.
		TEXTS.put(id, new String[] {en, ru});
	}

	/** The text in the language of Sett.lang ("ru" or English). */
	public static String getText(int id)
	{
		// For an id with no entry, TEXTS.get returns null and this line throws a
		// NullPointerException.
		return TEXTS.get(id)[Sett.lang.equals("ru") ? 1 : 0];
	}

	/** You, then the left and the right player. */
	public static void initPlayers()
	{
		// Builds a new mutable list on each call; index 0 is the name that OptionAppState replaces
		// on OK.
		Sett.players = new ArrayList<>(Arrays.asList(Sett.youName, "Tom", "Ann"));
	}
}
