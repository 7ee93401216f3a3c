/*
 * Per-task behaviour tests run through the World harness. Each test sets up client state, ticks
 * the plug-in and checks the logged actions, the current task name, the recorded errors or client
 * fields. Tasks that look up hidden item names are detected by their class name showing up in
 * world.errors, which proves they got past their guards.
 */
package gg.normetro.bandos;

import static gg.normetro.bandos.World.HOME;
import static gg.normetro.bandos.World.OUTSIDE;
import static gg.normetro.bandos.World.ROOM;
import static gg.normetro.bandos.World.START;
import static gg.normetro.bandos.World.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bandos.tasks.PotionSettings;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.function.IntPredicate;
import java.util.stream.Collectors;

import net.runelite.api.ChatMessageType;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.NpcDespawned;
import net.runelite.client.ui.overlay.OverlayManager;

import org.junit.jupiter.api.Test;

class TaskTest
{
	@Test
	void teleportsOutAndStopsOutsideTheRegion() throws Exception
	{
		World world = new World(ROOM);
		// A public chat line is ignored; only the death game message starts the teleport.
		world.post(new ChatMessage(ChatMessageType.PUBLICCHAT, "hi"));
		assertFalse(has(world.tick(), "Cast"));
		world.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "Oh dear, you are dead!"));
		assertTrue(world.tick().contains("Cast TELEPORT_TO_HOUSE"));
		assertEquals("Teleporting out", world.plugin.getCurrentTask());
		// With the house teleport in slot 3, the item is used instead of the spell being cast.
		world.give(3, 8013, "Teleport to house");
		assertEquals(List.of("Item 8013 'Teleport to house' at slot 3: null"), world.tick());
		world.set("pickupCannon", true);
		// No cannon placed, or already picked up
		assertEquals(List.of("Item 8013 'Teleport to house' at slot 3: null"), world.tick());
		// Object 7 at HOME counts as a placed cannon, and with pickupCannon on it is picked up
		// before teleporting.
		world.client.tileObjects.add(new TileObject(7, "", HOME));
		assertEquals(List.of("Object 7 '' at " + HOME + ": null"), world.tick());

		// No item left
		World empty = new World(ROOM);
		// With an empty inventory the spell is cast.
		Arrays.fill(empty.client.inventory, null);
		assertEquals(List.of("Cast TELEPORT_TO_HOUSE"), empty.tick());

		// Outside the region the plug-in stops itself, cleanly, from inside the round
		empty.client.mapRegions = new int[]{12850};
		assertEquals(List.of(), empty.tick());
		assertEquals("", empty.errors);
		// The empty overlay list confirms that the self-stop went through shutDown.
		assertTrue(empty.injector.getInstance(OverlayManager.class).getOverlays().isEmpty());
		// Coming back to region 11347 does not restart the plug-in, so the tick logs nothing.
		empty.client.mapRegions = new int[]{11347};
		assertEquals(List.of(), empty.tick());
	}

	private static List<String> widgets(List<String> lines)
	{
		// Prayer toggles show up in the log as widget clicks, so this keeps only those lines.
		return lines.stream().filter(line -> line.startsWith("Widget")).collect(Collectors.toList());
	}

	@Test
	void flicksRangePrayerWithProtection() throws Exception
	{
		World world = new World(ROOM);
		NPC boss = world.boss();
		world.tick();
		world.tick();
		// Protection from melee before the boss engages
		assertEquals(List.of("Widget PRAYER_RIGOUR first option", "Widget PRAYER_RIGOUR first option",
				"Widget PRAYER_PROTECT_FROM_MELEE first option"), widgets(world.tick()));
		assertEquals(EnumSet.of(Prayer.RIGOUR, Prayer.PROTECT_FROM_MELEE), world.client.enabledPrayers);

		// The predicted protection with the chosen range prayer
		world.client.npcs.remove(boss);
		world.post(new NpcDespawned(boss));
		// The new range prayer is used on the next flick without a restart.
		world.set("rangePrayer", SquireBandosConfig.RangePrayer.EAGLE_EYE);
		NPC steelwill = world.npc(2217, "Steelwill", ROOM);
		// Animation 6154 on Steelwill maps through AttackProfile to protect from magic, which is
		// the prayer expected below.
		steelwill.animation = 6154;
		world.post(new AnimationChanged(steelwill));
		world.client.tickCount += 3;
		assertEquals(List.of("Widget PRAYER_EAGLE_EYE first option", "Widget PRAYER_PROTECT_FROM_MAGIC first option"),
				widgets(world.tick()));

		// Outside the room, once one tick has passed, no prayer widget is clicked.
		world.client.localPlayer.worldLocation = OUTSIDE;
		world.tick();
		assertEquals(List.of(), widgets(world.tick()));
	}

	@Test
	void placesCannonBaseAndPicksItUpWhenDue() throws Exception
	{
		World world = new World(ROOM);
		// Over three ticks the cannon base is walked to HOME, placed, and then the player walks
		// back to START.
		world.give(0, 6, "Cannon base");
		assertTrue(world.tick().contains("Walk to " + HOME));
		assertTrue(world.tick().contains("Item 6 'Cannon base' at slot 0: null"));
		assertTrue(world.tick().contains("Walk to " + START));

		World due = new World(ROOM);
		// At tick count 400 the placed cannon, object 7 at HOME, is due to be handled.
		due.client.tickCount = 400;
		due.client.tileObjects.add(new TileObject(7, "", HOME));
		assertTrue(due.tick().contains("Object 7 '' at " + HOME + ": "));
		// The coins fill 27 slots and the peach takes slot 5; the check is that eating comes
		// before the cannon interaction.
		for (int slot = 0; slot < 27; slot++)
		{
			due.give(slot, 995, "Coins");
		}
		due.give(5, 6883, "Peach");
		List<String> lines = due.tick();
		int eat = lines.indexOf("Item 6883 'Peach' at slot 5: ");
		assertTrue(0 <= eat && eat < lines.indexOf("Object 7 '' at " + HOME + ": "), lines::toString);

		// Only the other object that counts as the cannon
		World other = new World(ROOM);
		other.client.tickCount = 400;
		other.client.tileObjects.add(new TileObject(43029, "", HOME));
		// Object id 43029 at HOME is handled in the same way as object 7.
		assertTrue(other.tick().contains("Object 43029 '' at " + HOME + ": "));
	}

	@Test
	void attacksBossFromStartTile() throws Exception
	{
		World world = new World(START);
		NPC boss = world.boss();
		world.tick();
		List<String> lines = world.tick();
		// On the second tick from START, run is switched on and the boss, NPC 2215, is attacked.
		assertTrue(lines.contains("Toggle run"));
		assertTrue(lines.contains("NPC 2215 '' at (2868, 5360, 2): null"));
		assertTrue(world.client.runEnabled);

		// Not while already fighting, nor off the start tile
		world.tick();
		world.tick();
		world.tick();
		// Interacting with the boss already, or standing in ROOM instead of on the start tile,
		// prevents a new attack.
		world.client.localPlayer.interacting = boss;
		assertFalse(has(world.tick(), "NPC 2215"));
		world.client.localPlayer.interacting = null;
		world.client.localPlayer.worldLocation = ROOM;
		assertFalse(has(world.tick(), "NPC 2215"));
	}

	@Test
	void staminaGuards() throws Exception
	{
		World world = new World(ROOM);
		world.boss();
		world.tick();
		// Off the route; past its guards the task reaches the hidden potion name
		world.client.localPlayer.worldLocation = ROOM;
		// Energy 29 lets the task past its guard and energy 30 does not; an active stamina boost
		// also stops it at 29.
		world.client.runEnergy = 29;
		world.tick();
		assertTrue(world.errors.contains("DrinkStaminaTask"));
		world.client.runEnergy = 30;
		world.tick();
		assertFalse(world.errors.contains("DrinkStaminaTask"));
		world.client.runEnergy = 29;
		world.client.staminaBoosted = true;
		world.tick();
		assertFalse(world.errors.contains("DrinkStaminaTask"));

		// A prayer dose blocks it
		world.client.staminaBoosted = false;
		world.client.prayerPoints = 10;
		// At 10 prayer points the prayer potion task drinks, and the stamina task does not reach
		// its potion lookup that tick.
		world.give(1, 2434, "Prayer potion(4)");
		assertTrue(world.tick().contains("Item 2434 'Prayer potion(4)' at slot 1: Drink"));
		assertFalse(world.errors.contains("DrinkStaminaTask"));
	}

	@Test
	void lootsHeldStackOnOwnTileAfterGuards() throws Exception
	{
		World world = new World(START);
		world.set("alch", true);
		TileItem stack = new TileItem(995, "", START);
		stack.stackable = true;
		world.client.tileItems.add(stack);
		// Filling all 28 slots with coins means the only thing that can be picked up is the
		// stackable coin stack the player already holds.
		for (int slot = 0; slot < 28; slot++)
		{
			world.give(slot, 995, "Coins");
		}
		String pickup = "Ground item 995 '' at " + START + ": ";

		// No kill yet: the respawn is not 20 ticks away
		assertFalse(world.tick().contains(pickup));
		// A boss despawn counts as a kill and starts the respawn countdown, but a living Grimspike
		// holds looting back until it is removed.
		world.post(new NpcDespawned(new NPC(2215, "", ROOM)));
		NPC sergeant = world.npc(2218, "Grimspike", ROOM);
		assertFalse(world.tick().contains(pickup));
		world.client.npcs.remove(sergeant);
		assertTrue(world.tick().contains(pickup));

		// After the boss is tracked again, looting stops.
		world.boss();
		world.tick();
		assertFalse(world.tick().contains(pickup));
	}

	@Test
	void highAlchsWithLevelAndNoMinions() throws Exception
	{
		World world = new World(ROOM);
		world.set("alch", true);
		world.give(4, 1127, "");
		// Magic 54 does not cast and 55 does, but only once no minion is present.
		world.client.levels.put(Skill.MAGIC, 54);
		assertFalse(has(world.tick(), "Cast"));
		world.client.levels.put(Skill.MAGIC, 55);
		NPC sergeant = world.npc(2218, "Grimspike", ROOM);
		assertFalse(has(world.tick(), "Cast"));
		world.client.npcs.remove(sergeant);
		List<String> lines = world.tick();
		int cast = lines.indexOf("Cast HIGH_LEVEL_ALCHEMY");
		// The cast is followed straight away by a click on the item in slot 4.
		assertTrue(cast >= 0 && lines.get(cast + 1).equals("Item 1127 '' at slot 4: menu 0 1 4 65536"), lines::toString);
	}

	@Test
	void killcountThresholdsAndSkips() throws Exception
	{
		World world = new World(OUTSIDE);
		world.boss();
		world.tick();
		// Only the killcount search asks this NPC's name once the boss is tracked
		int[] asked = {0};
		world.client.npcs.add(new NPC(3, "Guard", OUTSIDE)
		{
			@Override
			public String getName()
			{
				asked[0]++;
				return super.getName();
			}
		});
		// Sets the killcount varbit, runs one tick and reports whether the extra NPC's name was
		// read, which shows that the search ran.
		IntPredicate searches = killcount ->
		{
			world.client.varbits.put(3975, killcount);
			asked[0] = 0;
			world.tick();
			return asked[0] > 0;
		};
		// With no other varbits set, the search runs below killcount 40 and stops at 40.
		assertTrue(searches.test(39));
		assertFalse(searches.test(40));
		// Setting a paired varbit to 2 lowers the cutoff; for example, with 12868 set, killcount
		// 14 searches and 15 does not.
		int[][] thresholds = {{12868, 15}, {12867, 25}, {12866, 30}, {12865, 35}};
		for (int[] threshold : thresholds)
		{
			world.client.varbits.put(threshold[0], 2);
			assertTrue(searches.test(threshold[1] - 1));
			assertFalse(searches.test(threshold[1]));
			world.client.varbits.remove(threshold[0]);
		}

		// Interacting with an NPC, standing in the room, or being in region 12850 each stop the
		// search, even at killcount 0.
		world.client.localPlayer.interacting = world.client.npcs.get(0);
		assertFalse(searches.test(0));
		world.client.localPlayer.interacting = null;
		world.client.localPlayer.worldLocation = ROOM;
		assertFalse(searches.test(0));
		world.client.localPlayer.worldLocation = OUTSIDE;
		world.client.mapRegions = new int[]{12850};
		assertFalse(searches.test(0));
	}

	@Test
	void movesToStartTileWhenBossIsDown() throws Exception
	{
		World world = new World(ROOM);
		// A player who is moving gets no new walk, and once stopped walks to START.
		world.client.localPlayer.moving = true;
		assertFalse(has(world.tick(), "Walk"));
		world.client.localPlayer.moving = false;
		assertTrue(world.tick().contains("Walk to " + START));

		World alive = new World(ROOM);
		alive.boss();
		alive.tick();
		// While the boss is alive there is no walk, even from inside the room.
		alive.client.localPlayer.worldLocation = ROOM;
		assertFalse(has(alive.tick(), "Walk"));
	}

	@Test
	void rangePotionGuards() throws Exception
	{
		World world = new World(START);
		// Past its guards the task reaches the hidden potion name
		world.tick();
		assertTrue(world.errors.contains("DrinkRangePotionTask"));
		// Outside the room, or while the boss is alive, the task stops before its potion lookup.
		world.client.localPlayer.worldLocation = OUTSIDE;
		world.tick();
		assertFalse(world.errors.contains("DrinkRangePotionTask"));
		world.client.localPlayer.worldLocation = START;
		NPC boss = world.boss();
		world.tick();
		world.tick();
		assertFalse(world.errors.contains("DrinkRangePotionTask"));

		world.client.npcs.remove(boss);
		world.post(new NpcDespawned(boss));
		// Right after the kill the task stays idle; 144 ticks after the despawn, close to the end
		// of the 150-tick respawn, it is reached again.
		int despawnTick = world.client.tickCount;
		world.tick();
		assertFalse(world.errors.contains("DrinkRangePotionTask"));
		world.client.tickCount = despawnTick + 144;
		world.tick();
		assertTrue(world.errors.contains("DrinkRangePotionTask"));
	}

	@Test
	void killsMinionsInOrderWithBlowpipe() throws Exception
	{
		World world = new World(ROOM);
		NPC steelwill = world.npc(2217, "Steelwill", ROOM);
		NPC strongstack = world.npc(2216, "Strongstack", ROOM);
		world.npc(2218, "Grimspike", ROOM);
		// Minions are attacked in the order Steelwill, Strongstack, Grimspike; each death is
		// followed by two idle ticks, the minion task's sleep.
		assertTrue(has(world.tick(), "NPC 2217 'Steelwill'"));
		steelwill.dead = true;
		world.tick();
		world.tick();
		assertTrue(has(world.tick(), "NPC 2216 'Strongstack'"));
		strongstack.dead = true;
		world.tick();
		world.tick();
		assertTrue(has(world.tick(), "NPC 2218 'Grimspike'"));

		World pipe = new World(ROOM);
		pipe.set("useBlowpipe", true);
		// With useBlowpipe on, item 12926 in slot 0 is used first and no minion is attacked that
		// tick.
		pipe.give(0, 12926, "");
		pipe.npc(2218, "Grimspike", ROOM);
		pipe.client.boostedLevels.put(Skill.HITPOINTS, 84);
		pipe.client.specEnergy = 50;
		List<String> lines = pipe.tick();
		assertTrue(lines.contains("Item 12926 '' at slot 0: null"));
		assertFalse(has(lines, "NPC 2218"));
		// Once the item is gone, the special attack is armed before Grimspike is attacked.
		pipe.client.inventory[0] = null;
		lines = pipe.tick();
		int spec = lines.indexOf("Toggle special attack");
		assertTrue(0 <= spec && spec < lines.indexOf("NPC 2218 'Grimspike' at " + ROOM + ": null"), lines::toString);
	}

	@Test
	void equipsBowOnlyWithBlowpipeAndNoLoneMinions() throws Exception
	{
		World world = new World(START);
		// Past its guards the task reaches the hidden bow name
		world.tick();
		assertFalse(world.errors.contains("EquipBowfaTask"));
		// The bow task is reached only with useBlowpipe on, and a lone Strongstack in the room
		// stops it again.
		world.set("useBlowpipe", true);
		world.tick();
		assertTrue(world.errors.contains("EquipBowfaTask"));
		world.npc(2216, "Strongstack", ROOM);
		world.tick();
		assertFalse(world.errors.contains("EquipBowfaTask"));
	}

	@Test
	void eatsWhenHealIsNotWasted() throws Exception
	{
		World world = new World(START);
		world.give(0, 385, "");
		// Item 385 is not eaten at full health or at 80 hitpoints, and is eaten at 79.
		assertFalse(has(world.tick(), "Eat"));
		world.client.boostedLevels.put(Skill.HITPOINTS, 80);
		assertFalse(has(world.tick(), "Eat"));
		world.client.boostedLevels.put(Skill.HITPOINTS, 79);
		assertTrue(world.tick().contains("Item 385 '' at slot 0: Eat"));
	}

	@Test
	void restsBetweenKills() throws Exception
	{
		World world = new World(START);
		world.client.runEnabled = true;
		// Run that is on is left alone while turnOffRun is off; once the setting is on, the task
		// switches run off.
		assertFalse(world.tick().contains("Toggle run"));
		world.set("turnOffRun", true);
		assertTrue(world.tick().contains("Toggle run"));
		assertFalse(world.client.runEnabled);

		world.boss();
		world.tick();
		world.client.runEnabled = true;
		// With the boss tracked and alive, run stays on.
		assertFalse(world.tick().contains("Toggle run"));
	}

	@Test
	void specsOnTheBoss() throws Exception
	{
		World world = new World(START);
		NPC boss = world.boss();
		world.tick();
		world.client.specEnergy = 50;
		// Energy 50 while not interacting with the boss does nothing, and interacting at 49 does
		// nothing. At 50 the spec is armed, and the next tick leaves it armed.
		assertFalse(world.tick().contains("Toggle special attack"));
		world.client.localPlayer.interacting = boss;
		world.client.specEnergy = 49;
		assertFalse(world.tick().contains("Toggle special attack"));
		world.client.specEnergy = 50;
		assertTrue(world.tick().contains("Toggle special attack"));
		assertTrue(world.client.specEnabled);
		assertFalse(world.tick().contains("Toggle special attack"));
	}

	@Test
	void drinksPrayerPotionThenBlocks() throws Exception
	{
		World world = new World(START);
		world.give(1, 3024, "Super restore(4)");
		world.client.prayerPoints = 20;
		assertFalse(has(world.tick(), "Drink"));
		world.client.prayerPoints = 19;
		assertTrue(world.tick().contains("Item 3024 'Super restore(4)' at slot 1: Drink"));
		// Right after a dose isBlocked is true, and the fourth tick after the drink drinks again.
		assertTrue(world.injector.getInstance(PotionSettings.class).isBlocked());
		world.tick();
		world.tick();
		assertFalse(has(world.tick(), "Drink"));
		assertTrue(has(world.tick(), "Drink"));

		// In region 12850 no drink happens, even after the delay has run out.
		world.client.mapRegions = new int[]{12850};
		world.tick();
		world.tick();
		world.tick();
		assertFalse(has(world.tick(), "Drink"));
	}
}
