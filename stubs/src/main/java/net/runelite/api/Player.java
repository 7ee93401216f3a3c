// Stand-in for the game client: the local player.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class Player extends Actor
{
	public boolean moving;

	public Player(WorldPoint worldLocation)
	{
		this.worldLocation = worldLocation;
	}

	public boolean isMoving()
	{
		return moving;
	}
}
