/*
 * Loads the table from RECORDS once, in the constructor, and rewrites the whole setting after each
 * entry. regRecord inserts in descending order and keeps ten rows, and getReg remembers the place
 * of the last entry.
 */
package com.calratec.lib3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The local record table: the best ten net scores with the player's name, kept in the settings
 * under RECORDS as lines of "score:name".
 */
public class HBoard
{
	static final int SIZE = 10;
	private final AppBase app;
	private final List<String[]> rows = new ArrayList<>();
	private int reg;

	public HBoard(AppBase app)
	{
		this.app = app;
		// On desktop the load returns "" and the table starts empty; lines without a colon are
		// skipped, and split with limit 2 keeps any later colons in the name.
		for (String line : app.loadSettStr("RECORDS", "").split("\n"))
			if (line.contains(":")) rows.add(line.split(":", 2));
	}

	/** Enters a score; gives its place 1..10, or 0 when it is not among the best ten. */
	public int regRecord(int score)
	{
		int place = 0;
		while (place < rows.size() && Integer.parseInt(rows.get(place)[0]) >= score) place++;
		if (place >= SIZE)
		{
			reg = 0;
			return 0;
		}
		rows.add(place, new String[] {"" + score, SettBase.youName});
		// After an insert into a full table, the eleventh row drops off.
		if (rows.size() > SIZE) rows.remove(SIZE);
		StringBuilder saved = new StringBuilder();
		// Line breaks in the name become spaces, so each row is still one line when loaded again.
		for (String[] r : rows) saved.append(r[0]).append(':').append(r[1].replace('\n', ' ')).append('\n');
		app.saveSettingsMap(Collections.singletonMap("RECORDS", saved.toString()));
		reg = place + 1;
		return reg;
	}

	/** The table, a line a place: "1. name score". */
	public String getTable()
	{
		StringBuilder table = new StringBuilder();
		for (int i = 0; i < rows.size(); i++)
			table.append(i + 1).append(". ").append(rows.get(i)[1]).append("  ").append(rows.get(i)[0]).append('\n');
		return table.toString();
	}

	/** The place of the last record, which is also its line when one line stands above the table; 0 for none. */
	public int getReg()
	{
		return reg;
	}
}
