// Stand-in for the game client: all the game state the plug-in reads, and the journal of what it did.
package net.runelite.api;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Client
{
	public int tickCount;
	public int plane;
	public int[] mapRegions = {};
	public final Map<Integer, Integer> varbits = new HashMap<>();
	public Player localPlayer;
	public final List<NPC> npcs = new ArrayList<>();
	public final Item[] inventory = new Item[28];
	public final List<TileItem> tileItems = new ArrayList<>();
	public final List<TileObject> tileObjects = new ArrayList<>();
	public final Map<Skill, Integer> levels = new EnumMap<>(Skill.class);
	public final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
	public final Set<Prayer> enabledPrayers = EnumSet.noneOf(Prayer.class);
	public int prayerPoints;
	public boolean runEnabled;
	public int runEnergy;
	public boolean staminaBoosted;
	public int specEnergy;
	public boolean specEnabled;
	public final List<String> journal = new ArrayList<>();

	public int getTickCount()
	{
		return tickCount;
	}

	public int getPlane()
	{
		return plane;
	}

	public int[] getMapRegions()
	{
		return mapRegions;
	}

	public int getVarbitValue(int varbit)
	{
		return varbits.getOrDefault(varbit, 0);
	}

	public void log(String line)
	{
		journal.add(line);
	}

	// One line for an interaction: what, its id, name, where, and the action as passed
	public void log(String what, int id, String name, Object where, String action)
	{
		log(what + " " + id + " '" + name + "' at " + where + ": " + action);
	}
}
