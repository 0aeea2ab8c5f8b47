/*
 * Loads each named sound once in init, keyed by the map's key; playSound plays a fresh instance,
 * so overlapping plays do not cut each other off.
 */
package com.calratec.lib3;

import com.jme3.audio.AudioData;
import com.jme3.audio.AudioNode;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's sounds, from Sounds/<file>.wav, played while SettBase.sound_on. Where the
 * application has no audio renderer (a headless start) nothing is loaded or played.
 */
public class SoundBase
{
	private final AppBase app;
	private final Map<String, AudioNode> sounds = new HashMap<>();

	public SoundBase(AppBase app)
	{
		this.app = app;
	}

	public void init(Map<String, String> files)
	{
		if (app.getAudioRenderer() == null) return;
		for (Map.Entry<String, String> e : files.entrySet())
		{
			AudioNode node = new AudioNode(app.getAssetManager(), "Sounds/" + e.getValue() + ".wav", AudioData.DataType.Buffer);
			// Non-positional, so the volume does not depend on the listener's place.
			node.setPositional(false);
			sounds.put(e.getKey(), node);
		}
	}

	public void playSound(String name)
	{
		AudioNode node = sounds.get(name);
		// An unknown name, or any name after a headless init, plays nothing.
		if (SettBase.sound_on && node != null) node.playInstance();
	}
}
