// Stand-in for the game client: a tile of the game world.
package net.runelite.api.coords;

import java.util.Collection;
import java.util.List;

import net.runelite.api.Actor;
import net.runelite.api.Client;

public record WorldPoint(int x, int y, int plane)
{
	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getPlane()
	{
		return plane;
	}

	public int distanceTo(WorldPoint other)
	{
		if (other.plane != plane)
		{
			return Integer.MAX_VALUE;
		}
		return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
	}

	public int distanceTo(Actor actor)
	{
		return distanceTo(actor.getWorldLocation());
	}

	public float distanceTo2DHypotenuse(WorldPoint other)
	{
		return (float) Math.hypot(other.x - x, other.y - y);
	}

	public double distanceToHypotenuse(WorldPoint other)
	{
		return other.plane != plane ? Double.MAX_VALUE : distanceTo2DHypotenuse(other);
	}

	// Nothing is instanced here: the point itself
	public static Collection<WorldPoint> toLocalInstance(Client client, WorldPoint point)
	{
		// The client is never read; inside an instance RuneLite returns each instanced copy
		// instead.
		return List.of(point);
	}

	@Override
	public String toString()
	{
		return "(" + x + ", " + y + ", " + plane + ")";
	}
}
