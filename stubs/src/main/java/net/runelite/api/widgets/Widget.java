// Stand-in for the game client: a widget of the game's interface.
package net.runelite.api.widgets;

public class Widget
{
	public final WidgetInfo info;

	public Widget(WidgetInfo info)
	{
		this.info = info;
	}
}
