/*
 * Keeps a schedule of which protection prayer to use on each upcoming game tick and answers
 * lookups against it. Guice creates one shared instance that holds the client, and the event bus
 * passes it NPC animation changes and projectile spawns. Each event that AttackProfile recognises
 * is stored under the current tick plus a fixed offset. predictPrayer reads the slot for the
 * current tick plus a delay chosen by the caller, and falls back to a default when that slot is
 * empty.
 */
package bandos.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.Map;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class PrayerSwitchTracker
{
	private final Client client;
	private static int[] constants;
	/**
	 * Keys are absolute tick counts, not offsets, so a slot stays valid however much later it is
	 * read.
	 */
	private final Map<Integer, Prayer> prayerByTick = new HashMap<>();

	static {
		initConstants();
	}

	@Inject
	public PrayerSwitchTracker(Client client)
	{
		this.client  = client;
	}

	@Subscribe
	public void onAnimationChanged(AnimationChanged e)
	{
		Actor actor = e.getActor();
		// Player animations are skipped, so only NPCs reach the cast below.
		if (isTrue( actor instanceof Player  ? 1 : 0)) return;

		AttackProfile p = AttackProfile.forNpc((NPC) actor); 
		if (isNull( p)) return;

		// The profile matches the NPC, but only its own attack animation schedules a prayer.
		if (notEquals( actor.getAnimation(), p.getAnimationId())) return;

		recordPrayer(constants[0], p.getPrayer());
	}

	@Subscribe
	public void onProjectileSpawned(ProjectileSpawned e)
	{
		AttackProfile p = AttackProfile.forProjectile(e.getProjectile());
		if (isNull( p)) return;

		recordPrayer(constants[0], p.getPrayer());
	}

	public Prayer predictPrayer(int delay, boolean bladeAvailable)
	{
		// For example, at tick 100 a call with delay 3 reads slot 103. If nothing is there, it
		// returns missiles protection when bladeAvailable is true and item protection otherwise.
		return prayerByTick.getOrDefault(client.getTickCount() + delay,
				isTrue( bladeAvailable ? 1 : 0) ? Prayer.PROTECT_FROM_MISSILES : Prayer.PROTECT_ITEM);
	}

	private static void initConstants()
	{
		constants = new int[1];
		constants[0] = (26 + 84 - 19 + 68 ^ 4 + 68 - -79 + 3);
	}

	private static boolean same(Object left, Object right)
	{
		return left == right;
	}

	private static boolean isTrue(int value)
	{
		return value != 0;
	}

	private static boolean notEquals(int left, int right)
	{
		return left != right;
	}

	private void recordPrayer(int tickDelay, Prayer prayer)
	{
		int spawnTick = client.getTickCount() + tickDelay;

		// an already recorded missile protection for this tick is not overwritten
		if (isTrue( prayerByTick.containsKey(spawnTick) ? 1 : 0) && same( prayerByTick.get(spawnTick), Prayer.PROTECT_FROM_MISSILES)) return;

		prayerByTick.put(client.getTickCount() + tickDelay, prayer);
		
		"".length();
	}

	private static boolean isNull(Object obj)
	{
		return obj == null;
	}

}
