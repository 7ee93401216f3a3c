// Stand-in for the game client: a non-player character.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class NPC extends Actor
{
	public final int id;
	public boolean dead;

	public NPC(int id, String name, WorldPoint worldLocation)
	{
		this.id = id;
		this.name = name;
		this.worldLocation = worldLocation;
	}

	public int getId()
	{
		return id;
	}

	public boolean isDead()
	{
		return dead;
	}

	public void interact(String action)
	{
		// Only writes a journal line; no action reaches the game.
		Static.getClient().log("NPC", id, name, worldLocation, action);
	}
}
