// Stand-in for the game client: finds the object nearest to the local player.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.function.Predicate;

import net.runelite.api.TileObject;
import net.unethicalite.client.Static;

public class TileObjects
{
	/**
	 * Private in this stub; the library's predicate overload is public.
	 */
	private static TileObject getNearest(Predicate<TileObject> filter)
	{
		return Static.getClient().tileObjects.stream()
				.filter(filter)
				.min(Comparator.comparingInt(object -> object.getWorldLocation().distanceTo(Players.getLocal())))
				.orElse(null);
	}

	public static TileObject getNearest(String... names)
	{
		return getNearest(object -> Arrays.asList(names).contains(object.getName()));
	}

	public static TileObject getNearest(int... ids)
	{
		return getNearest(object -> Arrays.stream(ids).anyMatch(id -> id == object.getId()));
	}
}
