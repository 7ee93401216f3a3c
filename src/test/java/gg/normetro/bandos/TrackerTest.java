/*
 * Tests the two trackers directly. For NpcTracker they cover the boss target, alive and engaged
 * state, kill counting, the respawn countdown and the zone bounds. For PrayerSwitchTracker they
 * cover predicting the protection prayer from minion animations and projectiles.
 */
package gg.normetro.bandos;

import static gg.normetro.bandos.World.OUTSIDE;
import static gg.normetro.bandos.World.ROOM;
import static gg.normetro.bandos.World.START;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bandos.tasks.NpcTracker;
import bandos.tasks.PrayerSwitchTracker;

import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.ProjectileSpawned;

import org.junit.jupiter.api.Test;

class TrackerTest
{
	@Test
	void tracksBossKillsAndRoom() throws Exception
	{
		World world = new World(START);
		NpcTracker tracker = world.tracker;
		NPC boss = world.boss();
		// The boss is not tracked until a tick has run, and it counts as engaged only while it
		// interacts with the local player.
		assertFalse(tracker.isBossAlive());
		world.tick();
		assertSame(boss, tracker.getTarget().getNpc());
		assertTrue(tracker.isBossAlive());
		assertFalse(tracker.isBossEngaged());
		boss.interacting = world.client.localPlayer;
		assertTrue(tracker.isBossEngaged());
		boss.dead = true;
		assertFalse(tracker.isBossAlive());

		// Another NPC's despawn is no kill
		world.post(new NpcDespawned(new NPC(2217, "Steelwill", ROOM)));
		assertEquals(0, tracker.getDespawnCount());
		// A value of -1 means no countdown is running.
		assertEquals(-1, tracker.getRemainingTicks());

		// A boss despawn in the room counts one kill, clears the target and sets the countdown to
		// 150, which reads 149 after one tick.
		world.post(new NpcDespawned(boss));
		assertEquals(1, tracker.getDespawnCount());
		assertEquals(150, tracker.getRemainingTicks());
		assertNull(tracker.getTarget());
		world.tick();
		assertEquals(149, tracker.getRemainingTicks());

		// Seen from outside the room the despawn restarts the count but is no kill
		world.client.localPlayer.worldLocation = OUTSIDE;
		world.post(new NpcDespawned(boss));
		assertEquals(1, tracker.getDespawnCount());
		assertEquals(150, tracker.getRemainingTicks());

		// The room's corners, and the room only in the boss's region
		assertTrue(tracker.isInZone(new WorldPoint(2864, 5351, 2)));
		assertTrue(tracker.isInZone(new WorldPoint(2876, 5369, 2)));
		assertFalse(tracker.isInZone(new WorldPoint(2863, 5351, 2)));
		assertFalse(tracker.isInZone(new WorldPoint(2876, 5370, 2)));
		// Regions 11346 and 11348 leave out the boss's region, so even START is not in the zone.
		world.client.mapRegions = new int[]{11346, 11348};
		assertFalse(tracker.isInTargetRegion());
		assertFalse(tracker.isInZone(START));
	}

	@Test
	void predictsProtectionFiveTicksAhead() throws Exception
	{
		World world = new World(ROOM);
		PrayerSwitchTracker tracker = world.injector.getInstance(PrayerSwitchTracker.class);
		// With no attack recorded, the prediction falls back on the flag: missiles when it is true
		// and protect item when it is false.
		assertEquals(Prayer.PROTECT_FROM_MISSILES, tracker.predictPrayer(5, true));
		assertEquals(Prayer.PROTECT_ITEM, tracker.predictPrayer(5, false));

		NPC steelwill = world.npc(2217, "Steelwill", ROOM);
		steelwill.animation = 6154;
		world.post(new AnimationChanged(steelwill));
		// The Steelwill animation gives magic protection for a lookahead of five ticks but not
		// four.
		assertEquals(Prayer.PROTECT_FROM_MAGIC, tracker.predictPrayer(5, false));
		assertEquals(Prayer.PROTECT_ITEM, tracker.predictPrayer(4, false));

		// Another animation, a player's, or an unknown projectile is no attack
		world.client.tickCount++;
		Player player = new Player(ROOM);
		player.animation = 6154;
		world.post(new AnimationChanged(player));
		steelwill.animation = 6155;
		world.post(new AnimationChanged(steelwill));
		world.post(new ProjectileSpawned(new Projectile(1000)));
		assertEquals(Prayer.PROTECT_ITEM, tracker.predictPrayer(5, false));

		// A recorded protection from missiles is not overwritten, another one is
		world.post(new ProjectileSpawned(new Projectile(1206)));
		steelwill.animation = 6154;
		world.post(new AnimationChanged(steelwill));
		assertEquals(Prayer.PROTECT_FROM_MISSILES, tracker.predictPrayer(5, false));
		world.client.tickCount++;
		// On a later tick, projectile 1203 records magic, and Strongstack's animation then
		// overwrites it with melee.
		world.post(new ProjectileSpawned(new Projectile(1203)));
		NPC strongstack = world.npc(2216, "Strongstack", ROOM);
		strongstack.animation = 6154;
		world.post(new AnimationChanged(strongstack));
		assertEquals(Prayer.PROTECT_FROM_MELEE, tracker.predictPrayer(5, false));
	}
}
