/*
 * All three public calls build the same keyframed flight in fly and differ only in the middle
 * scale and the optional lift. fly takes the card's current local transform as the start and its
 * endpoint as the finish, so setEndpoint must be called first.
 */
package com.calratec.lib3;

import com.jme3.animation.AnimChannel;
import com.jme3.animation.AnimControl;
import com.jme3.animation.AnimationFactory;
import com.jme3.animation.LoopMode;
import com.jme3.math.Transform;

/**
 * Flies a card from where it stands to its endpoint; the animation's name comes back in the
 * game's onAnimCycleDone.
 */
public class CardAnimatorBase
{
	public void animate2endpoint(Card card, float time, int fps, String name)
	{
		fly(card, time, fps, name, 1f, 0f);
	}

	/** scale: the card's size at half way. */
	public void moveOnDesk(Card card, float time, int fps, String name, float scale)
	{
		fly(card, time, fps, name, scale, 0f);
	}

	/** The card first rises by lift. */
	public void moveOnDeskPreUp(Card card, float time, int fps, String name, float scale, float lift)
	{
		fly(card, time, fps, name, scale, lift);
	}

	protected void fly(Card card, float time, int fps, String name, float scale, float lift)
	{
		// Cloned so that later changes to the geometry do not move the first keyframe.
		Transform from = card.getGe().getLocalTransform().clone(), to = card.getEndpoint();
		AnimationFactory af = new AnimationFactory(time, name, fps);
		af.addTimeTransform(0, from);
		if (lift > 0)
		{
			Transform up = from.clone();
			// With lift, the first quarter of the time is a straight rise, and the midpoint moves
			// to 60% of the time.
			up.getTranslation().z += lift;
			af.addTimeTransform(time / 4, up);
		}
		Transform mid = new Transform();
		mid.interpolateTransforms(from, to, 0.5f);
		mid.getScale().multLocal(scale);
		// The midpoint stands 0.5 higher than halfway between the ends, so the card arcs above
		// both of them.
		mid.getTranslation().z += 0.5f;
		af.addTimeTransform(lift > 0 ? time * 0.6f : time / 2, mid);
		af.addTimeTransform(time, to);
		AnimControl control = card.getGe().getControl(AnimControl.class);
		// An animation with the same name is replaced, so one name can be reused for every flight.
		if (control.getAnimationNames().contains(name)) control.removeAnim(control.getAnim(name));
		control.addAnim(af.buildAnimation());
		// Channel 0 is the one the Card created; DontLoop leaves the card resting on its endpoint.
		AnimChannel channel = control.getChannel(0);
		channel.setAnim(name);
		channel.setLoopMode(LoopMode.DontLoop);
	}
}
