/*
 * End-to-end tests that drive the plug-in through the World harness one tick at a time. They check
 * overlay registration, shutdown, a config switch reaching its task, the info box's rendered
 * pixels, and the task loop's priority order, sleeping, blocking and exception handling.
 */
package gg.normetro.bandos;

import static gg.normetro.bandos.World.HOME;
import static gg.normetro.bandos.World.ROOM;
import static gg.normetro.bandos.World.START;
import static gg.normetro.bandos.World.has;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.bandos.overlay.BandosInfoBox;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.events.NpcDespawned;
import net.runelite.client.RuneLite;
import net.runelite.client.ui.overlay.OverlayManager;

import org.junit.jupiter.api.Test;

class PluginTest
{
	@Test
	void startsTasksAndTrackersThenStops() throws Exception
	{
		World world = new World(ROOM);
		NPC boss = world.boss();
		OverlayManager overlays = world.injector.getInstance(OverlayManager.class);
		// Startup adds the info box as the first overlay, and the first tick both walks to START
		// and picks up the boss as the target.
		assertInstanceOf(BandosInfoBox.class, overlays.getOverlays().get(0));

		assertTrue(world.tick().contains("Walk to " + START));
		assertSame(boss, world.tracker.getTarget().getNpc());

		// Once shut down, neither ticks nor despawn events reach anything, so the kill count stays
		// at zero even though the player is in the room.
		world.plugin.shutDown();
		assertTrue(overlays.getOverlays().isEmpty());
		world.client.localPlayer.worldLocation = ROOM;
		world.post(new NpcDespawned(boss));
		assertEquals(List.of(), world.tick());
		assertEquals(0, world.tracker.getDespawnCount());
	}

	@Test
	void settingReachesTask() throws Exception
	{
		World world = new World(ROOM);
		// Item 1127 in slot 4 is cast on only after the alch switch is turned on, which shows that
		// a setting changed at runtime reaches the task.
		world.give(4, 1127, "");
		assertFalse(has(world.tick(), "Cast"));

		world.set("alch", true);
		assertTrue(world.tick().contains("Cast HIGH_LEVEL_ALCHEMY"));
	}

	@Test
	void infoBoxShowsTaskKillsAndRespawn() throws Exception
	{
		World world = new World(ROOM);
		NPC boss = world.boss();
		world.tick();
		world.client.npcs.remove(boss);
		world.post(new NpcDespawned(boss));
		world.tick();
		// Varbit 3975 feeds the killcount line. The expected image redraws the same five lines in
		// the default font so the two can be compared pixel by pixel.
		world.client.varbits.put(3975, 7);

		BufferedImage expected = new BufferedImage(240, 120, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = expected.createGraphics();
		graphics.setColor(Color.DARK_GRAY);
		graphics.fillRect(0, 0, 240, 120);
		graphics.setColor(Color.WHITE);
		FontMetrics metrics = graphics.getFontMetrics();
		int y = 0;
		// The respawn line reads 149 because the despawn set the countdown to 150 and one tick has
		// passed since.
		for (String line : new String[]{"Squire Bandos", "Task: Moving to starting tile", "Kills: 1", "Respawn in: 149 ticks", "Killcount: 7"})
		{
			y += metrics.getHeight();
			graphics.drawString(line, 0, y - metrics.getDescent());
		}

		BufferedImage shown = RuneLite.render(world.injector);
		assertArrayEquals(expected.getRGB(0, 0, 240, 120, null, 0, 240), shown.getRGB(0, 0, 240, 120, null, 0, 240));
	}

	@Test
	void runsTasksByPriorityWithSleepBlockingAndFailures() throws Exception
	{
		World world = new World(ROOM);
		world.give(0, 385, "");
		// At 79 hitpoints the eat task acts with item 385, as in the eating test, and the
		// Steelwill at HOME gives the minion task a target.
		world.client.boostedLevels.put(Skill.HITPOINTS, 79);
		world.npc(2217, "Steelwill", HOME);

		// Eating (30), flicking (25), moving (0), then the minion (0) after the range potion task (0) threw
		List<String> lines = world.tick();
		int eat = lines.indexOf("Item 385 '' at slot 0: Eat");
		int flick = lines.indexOf("Widget PRAYER_RIGOUR first option");
		int walk = lines.indexOf("Walk to " + START);
		int minion = lines.indexOf("NPC 2217 'Steelwill' at " + HOME + ": null");
		// The order of the log lines follows the task priorities, and a task that throws is
		// recorded in errors while the later tasks still run.
		assertTrue(0 <= eat && eat < flick && flick < walk && walk < minion, lines::toString);
		assertTrue(world.errors.contains("DrinkRangePotionTask"));
		assertEquals("Killing minions", world.plugin.getCurrentTask());

		// The minion task slept two ticks
		assertFalse(has(world.tick(), "NPC 2217"));
		assertFalse(has(world.tick(), "NPC 2217"));
		assertTrue(has(world.tick(), "NPC 2217"));

		// Placing the cannon base blocks the lower tasks
		world.client.localPlayer.worldLocation = ROOM;
		// A cannon base in the inventory makes its blocking task act, which ends the round before
		// the lower-priority walk to START.
		world.give(1, 6, "Cannon base");
		lines = world.tick();
		assertTrue(lines.contains("Walk to " + HOME));
		assertFalse(lines.contains("Walk to " + START));
		assertEquals("Placing cannon base", world.plugin.getCurrentTask());
	}
}
