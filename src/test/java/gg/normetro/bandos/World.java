package gg.normetro.bandos;

import bandos.tasks.NpcTracker;

import com.google.inject.Injector;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.RuneLite;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;

/*
 * A stand-in world with the plug-in started in it through the stand-in client's loading path.
 * The strings the code keeps hidden are null or empty text in this build, so the boss, the foods,
 * the alchemy items and the blowpipe carry the empty name that the code holds.
 */
class World
{
	// The plug-in's start tile, the cannon's home tile, a room tile off the route, a region tile outside the room
	static final WorldPoint START = new WorldPoint(2873, 5369, 2);
	static final WorldPoint HOME = new WorldPoint(2875, 5362, 2);
	static final WorldPoint ROOM = new WorldPoint(2866, 5355, 2);
	static final WorldPoint OUTSIDE = new WorldPoint(2878, 5330, 2);

	final Client client = new Client();
	final Injector injector;
	final SquireBandos plugin;
	final NpcTracker tracker;
	// What the tasks threw in the last tick
	String errors = "";

	World(WorldPoint at) throws Exception
	{
		client.tickCount = 100;
		client.plane = 2;
		client.mapRegions = new int[]{11347};
		client.localPlayer = new Player(at);
		client.levels.put(Skill.HITPOINTS, 99);
		client.levels.put(Skill.MAGIC, 94);
		client.prayerPoints = 99;
		client.runEnergy = 100;
		// With no item left the plug-in teleports out
		give(27, 995, "Coins");
		injector = RuneLite.start(client, SquireBandos.class);
		plugin = injector.getInstance(SquireBandos.class);
		tracker = injector.getInstance(NpcTracker.class);
	}

	NPC npc(int id, String name, WorldPoint at)
	{
		NPC npc = new NPC(id, name, at);
		client.npcs.add(npc);
		return npc;
	}

	NPC boss()
	{
		return npc(2215, "", new WorldPoint(2868, 5360, 2));
	}

	void give(int slot, int id, String name)
	{
		client.inventory[slot] = new Item(id, name);
	}

	void set(String key, Object value)
	{
		injector.getInstance(ConfigManager.class).setConfiguration("squirebandos", key, value);
	}

	void post(Object event)
	{
		injector.getInstance(EventBus.class).post(event);
	}

	// One game tick: the journal lines it wrote
	List<String> tick()
	{
		int seen = client.journal.size();
		PrintStream err = System.err;
		ByteArrayOutputStream thrown = new ByteArrayOutputStream();
		System.setErr(new PrintStream(thrown));
		try
		{
			RuneLite.tick(injector);
		}
		finally
		{
			System.setErr(err);
		}
		errors = thrown.toString();
		return new ArrayList<>(client.journal.subList(seen, client.journal.size()));
	}

	static boolean has(List<String> lines, String part)
	{
		return lines.stream().anyMatch(line -> line.contains(part));
	}
}
