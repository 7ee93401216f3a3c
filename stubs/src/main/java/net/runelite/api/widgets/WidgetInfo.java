// Stand-in for the game client: the widgets the plug-in names, each with a packed group and child id.
package net.runelite.api.widgets;

public enum WidgetInfo
{
	INVENTORY(1, 0),
	PRAYER_PROTECT_ITEM(2, 1),
	PRAYER_EAGLE_EYE(2, 2),
	PRAYER_PROTECT_FROM_MAGIC(2, 3),
	PRAYER_PROTECT_FROM_MISSILES(2, 4),
	PRAYER_PROTECT_FROM_MELEE(2, 5),
	PRAYER_RIGOUR(2, 6);

	private final int groupId;
	private final int childId;

	WidgetInfo(int groupId, int childId)
	{
		this.groupId = groupId;
		this.childId = childId;
	}

	public int getId()
	{
		return groupId << 16 | childId;
	}
}
