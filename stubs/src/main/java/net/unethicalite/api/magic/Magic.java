// Stand-in for the game client: casts a spell.
package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

public class Magic
{
	public static void cast(SpellBook.Standard spell)
	{
		Static.getClient().log("Cast " + spell);
	}
}
