// Stand-in for the game client: running and walking.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

public class Movement
{
	public static boolean isRunEnabled()
	{
		return Static.getClient().runEnabled;
	}

	public static void toggleRun()
	{
		Client client = Static.getClient();
		// Flips the flag at once, whereas the real client sends a click and waits for the server.
		client.runEnabled = !client.runEnabled;
		client.log("Toggle run");
	}

	public static int getRunEnergy()
	{
		return Static.getClient().runEnergy;
	}

	public static boolean isStaminaBoosted()
	{
		return Static.getClient().staminaBoosted;
	}

	// The player is put on the tile at once
	public static void walkTo(WorldPoint point)
	{
		Static.getClient().log("Walk to " + point);
		Players.getLocal().worldLocation = point;
	}

	public static boolean shouldWalk()
	{
		return !Players.getLocal().isMoving();
	}
}
