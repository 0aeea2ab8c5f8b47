/*
 * Declares the game's card animator, reusing the shared base unchanged.
 */
package com.calratec.nine;

import com.calratec.lib3.CardAnimatorBase;

public class CardAnimator extends CardAnimatorBase {
}
