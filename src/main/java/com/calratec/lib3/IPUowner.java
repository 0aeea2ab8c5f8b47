/*
 * Both calls get the popup and the name of its pressed button, such as pubtn_left.
 */
package com.calratec.lib3;

/**
 * Told of a press of a popup's button: popUpClosing, then popUpClosed, after the popup closed.
 */
public interface IPUowner
{
	void popUpClosing(Wnd wnd, String button);
	void popUpClosed(Wnd wnd, String button);
}
