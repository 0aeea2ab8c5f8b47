/*
 * An immutable record of one input: its type, the object touched, a flag and a name, queued by
 * GameInput and polled from Tools.inputEvents.
 */
package com.calratec.lib3;

public class InputEvent
{
	public enum ETYPE { BACK, BUTTON_DOWN, BUTTON_UP, CLICK_MENU, CLICK_COIN, CLICK_NAME, CARD_DOWN, CARD_UP, CLICK_MULTIPANEL, NEW_GAME, F10 }

	private final ETYPE eType;
	private final Object eventObject;
	/**
	 * For BUTTON_UP, whether the release landed on the button that was pressed; false for the
	 * other types GameInput queues.
	 */
	private final boolean boolParam;
	private final String name;

	public InputEvent(ETYPE eType, Object eventObject, boolean boolParam, String name)
	{
		this.eType = eType;
		this.eventObject = eventObject;
		this.boolParam = boolParam;
		this.name = name;
	}
	public ETYPE geteType() { return eType; }
	public Object getEventObject() { return eventObject; }
	public boolean isBoolParam() { return boolParam; }
	public String getName() { return name; }
}
