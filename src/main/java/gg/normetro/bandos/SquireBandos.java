package gg.normetro.bandos;

import bandos.tasks.AttackBandosTask;
import bandos.tasks.DrinkRangePotionTask;
import bandos.tasks.DrinkStaminaTask;
import bandos.tasks.EatTask;
import bandos.tasks.EquipBowfaTask;
import bandos.tasks.HighAlchTask;
import bandos.tasks.KillcountTask;
import bandos.tasks.LootTask;
import bandos.tasks.MinionKillTask;
import bandos.tasks.MoveToStartTileTask;
import bandos.tasks.NpcTracker;
import bandos.tasks.PlaceCannonTask;
import bandos.tasks.PotionSettings;
import bandos.tasks.PrayerFlickTask;
import bandos.tasks.PrayerSwitchTracker;
import bandos.tasks.RestTask;
import bandos.tasks.SpecTask;
import bandos.tasks.TeleportOutTask;

import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.normetro.bandos.overlay.BandosInfoBox;
import gg.normetro.client.plugins.SquirePlugin;

import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

@PluginDescriptor(
	name = "Squire Bandos",
	enabledByDefault = false
)
public class SquireBandos extends SquirePlugin
{
	@Inject private OverlayManager overlayManager;
	@Inject private EventBus eventBus;
	@Inject private NpcTracker npcTracker;
	@Inject private PrayerSwitchTracker prayerSwitchTracker;
	@Inject private BandosInfoBox infoBox;

	@Override
	protected void onStart()
	{
		eventBus.register(npcTracker);
		eventBus.register(prayerSwitchTracker);
		overlayManager.add(infoBox);
	}

	@Override
	protected void onStop()
	{
		eventBus.unregister(npcTracker);
		eventBus.unregister(prayerSwitchTracker);
		overlayManager.remove(infoBox);
	}

	@Provides
	SquireBandosConfig provideConfig(ConfigManager manager)
	{
		return manager.getConfig(SquireBandosConfig.class);
	}

	@Override
	protected Class<?>[] tasks()
	{
		return new Class<?>[]{
			PlaceCannonTask.class,
			AttackBandosTask.class,
			PotionSettings.class,
			PrayerFlickTask.class,
			LootTask.class,
			RestTask.class,
			EatTask.class,
			HighAlchTask.class,
			MoveToStartTileTask.class,
			DrinkRangePotionTask.class,
			TeleportOutTask.class,
			SpecTask.class,
			DrinkStaminaTask.class,
			MinionKillTask.class,
			KillcountTask.class,
			EquipBowfaTask.class
		};
	}


	// Array size and slot indices of the task list
	private static void initTaskTable()
	{
		taskTable = new int[17];
		taskTable[0] = 16;
		taskTable[1] = 0;
		taskTable[2] = 1 + 0;
		taskTable[3] = 1 + 1;
		taskTable[4] = 1 + 1 + 1;
		taskTable[5] = 4;
		taskTable[6] = 5;
		taskTable[7] = 6;
		taskTable[8] = 7;
		taskTable[9] = 8;
		taskTable[10] = 9;
		taskTable[11] = 10;
		taskTable[12] = 11;
		taskTable[13] = 121 ^ 117;
		taskTable[14] = 143 ^ 130;
		taskTable[15] = 14;
		taskTable[16] = 15;
	}

	private static int[] taskTable = null;

	static {
		initTaskTable();
	}
}
