// Stand-in for the game client: clicks a widget; on a prayer's widget that prayer is turned on or off.
package net.unethicalite.api.packets;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

public class WidgetPackets
{
	public static void widgetFirstOption(Widget widget)
	{
		Client client = Static.getClient();
		client.log("Widget " + widget.info + " first option");
		for (Prayer prayer : Prayer.values())
		{
			if (prayer.getWidgetInfo() == widget.info && !client.enabledPrayers.remove(prayer))
			{
				client.enabledPrayers.add(prayer);
			}
		}
	}
}
