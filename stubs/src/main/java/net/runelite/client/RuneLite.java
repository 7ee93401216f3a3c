// Stand-in for the game client: its start, which loads the plug-in as the client does and plays a few game ticks in a small world.
package net.runelite.client;

import com.google.inject.Guice;
import com.google.inject.Injector;

import gg.normetro.bandos.SquireBandos;
import gg.normetro.client.plugins.SquirePlugin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.NpcDespawned;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.client.Static;

public class RuneLite
{
	// Loads and starts a plug-in; the injector returned is the plug-in's own
	public static Injector start(Client client, Class<? extends Plugin> type) throws Exception
	{
		Static.setClient(client);
		Injector parent = Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(client);
			binder.bind(EventBus.class).toInstance(new EventBus());
			binder.bind(ConfigManager.class).toInstance(new ConfigManager());
			binder.bind(OverlayManager.class).toInstance(new OverlayManager());
		});

		Plugin plugin = type.getDeclaredConstructor().newInstance();
		// The instance binding injects the plug-in's members
		Injector injector = parent.createChildInjector(binder ->
		{
			binder.bind((Class<Plugin>) type).toInstance(plugin);
			binder.install(plugin);
		});
		plugin.startUp();
		return injector;
	}

	// Posts one game tick
	public static void tick(Injector injector)
	{
		injector.getInstance(Client.class).tickCount++;
		injector.getInstance(EventBus.class).post(new GameTick());
	}

	// Draws every overlay, one under the other
	public static BufferedImage render(Injector injector)
	{
		BufferedImage image = new BufferedImage(240, 120, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(Color.DARK_GRAY);
		graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
		graphics.setColor(Color.WHITE);
		for (Overlay overlay : injector.getInstance(OverlayManager.class).getOverlays())
		{
			graphics.translate(0, overlay.render(graphics).height);
		}
		graphics.dispose();
		return image;
	}

	public static void main(String[] args) throws Exception
	{
		Client client = new Client();
		client.plane = 2;
		client.mapRegions = new int[]{11347};
		// In the room, off the plug-in's start tile
		client.localPlayer = new Player(new WorldPoint(2868, 5365, 2));
		client.localPlayer.name = "Player";
		// The boss carries the name the tracker looks for, which is empty text in this build
		NPC boss = new NPC(2215, "", new WorldPoint(2870, 5360, 2));
		client.npcs.add(boss);
		client.inventory[0] = new Item(385, "");
		client.inventory[1] = new Item(2434, "Prayer potion(4)");
		client.inventory[2] = new Item(8013, "Teleport to house");
		client.levels.put(Skill.HITPOINTS, 99);
		client.levels.put(Skill.RANGED, 99);
		client.levels.put(Skill.MAGIC, 94);
		client.prayerPoints = 70;
		client.runEnergy = 100;
		client.specEnergy = 100;

		Injector injector = start(client, SquireBandos.class);
		SquirePlugin plugin = injector.getInstance(SquireBandos.class);
		for (int i = 1; i <= 20; i++)
		{
			int seen = client.journal.size();
			if (i == 11)
			{
				client.npcs.remove(boss);
				injector.getInstance(EventBus.class).post(new NpcDespawned(boss));
			}
			tick(injector);
			System.out.println("Tick " + client.tickCount + ": " + plugin.getCurrentTask());
			List<String> lines = client.journal.subList(seen, client.journal.size());
			lines.forEach(line -> System.out.println("  " + line));
		}

		new File("target").mkdirs();
		ImageIO.write(render(injector), "png", new File("target/overlay.png"));
		plugin.shutDown();
	}
}
