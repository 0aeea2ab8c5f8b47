/*
 * Receives a button's action after a release over it, chosen by the button's type, and names the
 * node each new button hangs under.
 */
package com.calratec.lib3;

import com.jme3.animation.AnimEventListener;
import com.jme3.scene.Node;

public interface ButtonListener
{
	void clickButton(String name);
	Node getParentNode(String name);
	void selectRadio(String name);
	void changeCheckbox(String name, boolean state);
	AnimEventListener getAEL();
}
