// Stand-in for the game client: the prayers that are on and the prayer points.
package net.unethicalite.api.widgets;

import net.runelite.api.Prayer;
import net.unethicalite.client.Static;

public class Prayers
{
	public static boolean isEnabled(Prayer prayer)
	{
		return Static.getClient().enabledPrayers.contains(prayer);
	}

	public static int getPoints()
	{
		return Static.getClient().prayerPoints;
	}
}
