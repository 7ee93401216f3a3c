// Stand-in for the game client: an item lying on the ground.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileItem
{
	public final int id;
	public final String name;
	public final WorldPoint worldLocation;
	public int quantity = 1;
	public boolean stackable;

	public TileItem(int id, String name, WorldPoint worldLocation)
	{
		this.id = id;
		this.name = name;
		this.worldLocation = worldLocation;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public int getQuantity()
	{
		return quantity;
	}

	public boolean isStackable()
	{
		return stackable;
	}

	public WorldPoint getWorldLocation()
	{
		return worldLocation;
	}

	public void interact(String action)
	{
		// Only writes a journal line; the client would send a menu action.
		Static.getClient().log("Ground item", id, name, worldLocation, action);
	}
}
