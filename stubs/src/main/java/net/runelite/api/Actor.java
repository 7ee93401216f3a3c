// Stand-in for the game client: a character of the game world.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

/**
 * Here a class with settable fields; RuneLite's Actor is an interface.
 */
public abstract class Actor
{
	public String name;
	public WorldPoint worldLocation;
	public int animation = -1;
	public Actor interacting;

	public String getName()
	{
		return name;
	}

	public WorldPoint getWorldLocation()
	{
		return worldLocation;
	}

	public int getAnimation()
	{
		return animation;
	}

	public Actor getInteracting()
	{
		return interacting;
	}

	public int distanceTo(Actor other)
	{
		return worldLocation.distanceTo(other);
	}

	public int distanceTo(WorldPoint point)
	{
		return worldLocation.distanceTo(point);
	}
}
