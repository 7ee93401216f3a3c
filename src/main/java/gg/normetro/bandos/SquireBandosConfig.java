/*
 * Declares the plug-in's user settings in the squirebandos config group. They are the range prayer
 * to flick, plus switches for blowpipe use, alching, turning run off, picking up the cannon and
 * teleporting through the altar. Every switch defaults to off, and the range prayer defaults to
 * RIGOUR.
 */
package gg.normetro.bandos;

import net.runelite.api.Prayer;
import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("squirebandos")
public interface SquireBandosConfig extends Config
{
	enum RangePrayer
	{
		/**
		 * NONE carries an empty prayer array, so a caller that loops over getPrayers activates
		 * nothing for it.
		 */
		NONE(),
		EAGLE_EYE(Prayer.EAGLE_EYE),
		RIGOUR(Prayer.RIGOUR);

		private final Prayer[] prayers;

		RangePrayer(Prayer... prayers)
		{
			this.prayers = prayers;
		}

		public Prayer[] getPrayers()
		{
			return prayers;
		}
	}

	/**
	 * The tests show the chosen prayer being clicked together with the protection prayer, and a
	 * change taking effect on the next tick.
	 */
	@ConfigItem(keyName = "rangePrayer", name = "Range prayer", description = "Prayer flicked with the protection prayer")
	default RangePrayer rangePrayer()
	{
		return RangePrayer.RIGOUR;
	}

	@ConfigItem(keyName = "useBlowpipe", name = "Use blowpipe", description = "Kill the minions with the blowpipe")
	default boolean useBlowpipe()
	{
		return false;
	}

	@ConfigItem(keyName = "alch", name = "High alch", description = "Loot and high alch the alchemy items")
	default boolean alch()
	{
		return false;
	}

	@ConfigItem(keyName = "turnOffRun", name = "Turn off run", description = "Turn run off between kills")
	default boolean turnOffRun()
	{
		return false;
	}

	@ConfigItem(keyName = "pickupCannon", name = "Pick up cannon", description = "Pick up the cannon before teleporting out")
	default boolean pickupCannon()
	{
		return false;
	}

	@ConfigItem(keyName = "altarTeleport", name = "Altar teleport", description = "Teleport out through the altar")
	default boolean altarTeleport()
	{
		return false;
	}
}
