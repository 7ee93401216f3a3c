package gg.normetro.client.plugins.fw;

import net.unethicalite.client.Static;

public abstract class Task
{
	private int wakeTick;

	// True when the task acted this tick
	public abstract boolean run();

	// The task is not run again for the next ticks game ticks
	protected void sleep(int ticks)
	{
		wakeTick = Static.getClient().getTickCount() + ticks + 1;
	}

	public boolean isAsleep()
	{
		return Static.getClient().getTickCount() < wakeTick;
	}
}
