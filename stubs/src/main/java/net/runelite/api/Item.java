// Stand-in for the game client: an item in the inventory.
package net.runelite.api;

import java.util.Arrays;
import java.util.function.Predicate;

import net.unethicalite.client.Static;

public class Item
{
	public final int id;
	public final String name;
	public int quantity = 1;
	public String[] actions;

	public Item(int id, String name, String... actions)
	{
		this.id = id;
		this.name = name;
		this.actions = actions;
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

	public int getSlot()
	{
		return Arrays.asList(Static.getClient().inventory).indexOf(this);
	}

	public boolean hasAction(Predicate<String> filter)
	{
		return Arrays.stream(actions).anyMatch(filter);
	}

	public void interact(String action)
	{
		// Only writes a journal line; unlike the client, no menu action is sent.
		Static.getClient().log("Item", id, name, "slot " + getSlot(), action);
	}

	public void interact(int identifier, int opcode, int param0, int param1)
	{
		Static.getClient().log("Item", id, name, "slot " + getSlot(), "menu " + identifier + " " + opcode + " " + param0 + " " + param1);
	}
}
