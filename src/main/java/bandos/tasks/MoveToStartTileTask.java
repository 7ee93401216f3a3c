package bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Moving to starting tile")
public class MoveToStartTileTask extends Task
{
	private final NpcTracker state;
	private final RegionRoute destination;

	@Inject
	public MoveToStartTileTask(NpcTracker state, RegionRoute destination)
	{
		this.state = state;
		this.destination = destination;
	}

	@Override
	public boolean run()
	{
		if (!state.isLocalPlayerInZone()) {
			return false;
		}

		final NpcStatus npc = state.getTarget();
		if (isNotNull(npc) && npc.isDeadOrIdle()) {
			return false;
		}

		if (state.isTargetAliveAndAnimating()) {
			return false;
		}

		if (state.hasNearbyLiveNpc() && state.getRemainingTicks() > 12) {
			return false;
		}

		final Player player = Players.getLocal();
		if (player.isMoving()) {
			return false;
		}

		final WorldPoint start = destination.getDefaultWorldPoint();
		if (player.getWorldLocation().equals(start)) {
			return false;
		}

		Movement.walkTo(start);
		return true;
	}


	// Constant table and comparison helpers
	private static boolean isZero(int i)
	{
		return i == 0;
	}

	private static void initIntTable()
	{
		ints = new int[3];
		ints[0] = (0 ^ 26) & ~(0x14 ^ 0x0E);
		ints[1] = 4 ^ 8;
		ints[2] = 1 + 0;
	}

	private static boolean isNonZero(int i)
	{
		return i != 0;
	}

	private static boolean isNotNull(Object o)
	{
		return o != null;
	}

	private static boolean isGreater(int i1, int i2)
	{
		return i1 > i2;
	}

	private static int[] ints;

	static {
		initIntTable();
	}
}
