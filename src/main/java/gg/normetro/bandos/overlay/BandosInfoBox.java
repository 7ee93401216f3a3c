/*
 * Draws a five-line text panel showing the plug-in's current task and the tracker's kills, respawn
 * countdown and killcount. Lines are stacked by font height, and the overlay size returned is the
 * widest line by the total height.
 */
package gg.normetro.bandos.overlay;

import bandos.tasks.NpcTracker;

import com.google.inject.Inject;

import gg.normetro.bandos.SquireBandos;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

import net.runelite.client.ui.overlay.Overlay;

public class BandosInfoBox extends Overlay
{
	private final SquireBandos plugin;
	private final NpcTracker tracker;

	@Inject
	public BandosInfoBox(SquireBandos plugin, NpcTracker tracker)
	{
		this.plugin = plugin;
		this.tracker = tracker;
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		String[] lines = {
			"Squire Bandos",
			"Task: " + plugin.getCurrentTask(),
			"Kills: " + tracker.getDespawnCount(),
			"Respawn in: " + tracker.getRemainingTicks() + " ticks",
			"Killcount: " + tracker.getKillcount()
		};

		FontMetrics metrics = graphics.getFontMetrics();
		int width = 0;
		int y = 0;
		for (String line : lines)
		{
			y += metrics.getHeight();
			// The baseline sits one descent above the running bottom edge, so each line fits
			// inside its own height band, starting from y=0.
			graphics.drawString(line, 0, y - metrics.getDescent());
			width = Math.max(width, metrics.stringWidth(line));
		}
		return new Dimension(width, y);
	}
}
