// Stand-in for the game client: finds the items on the ground.
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.TileItem;
import net.unethicalite.client.Static;

public class TileItems
{
	public static List<TileItem> getAll(Predicate<TileItem> filter)
	{
		return Static.getClient().tileItems.stream().filter(filter).collect(Collectors.toList());
	}

	public static TileItem getNearest(Predicate<TileItem> filter)
	{
		return getAll(filter).stream()
				.min(Comparator.comparingInt(item -> item.getWorldLocation().distanceTo(Players.getLocal())))
				.orElse(null);
	}
}
