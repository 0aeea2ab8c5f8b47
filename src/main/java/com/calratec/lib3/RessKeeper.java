/*
 * Hands library pieces the shared resources and a named button's listener.
 */
package com.calratec.lib3;

public interface RessKeeper
{
	RessBase getRess();
	ButtonListener getButtonListener(String name);
}
