/*
 * Base class for task-driven plug-ins. startUp builds each task class the subclass lists through
 * Guice, registers the annotated ones on the event bus, sorts the tasks by TaskDesc priority and
 * then subscribes itself to game ticks. Each tick runs the tasks in that order, skipping sleeping
 * ones and printing exceptions. It records the name of the last task that acted and stops after a
 * blocking one. shutDown undoes the registrations and swaps in an empty list.
 */
package gg.normetro.client.plugins;

import com.google.inject.Inject;
import com.google.inject.Injector;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;

public abstract class SquirePlugin extends Plugin
{
	@Inject private Injector injector;
	@Inject private EventBus eventBus;

	private List<Task> tasks = new ArrayList<>();
	private String currentTask;

	protected abstract void onStart();

	protected abstract void onStop();

	protected abstract Class<?>[] tasks();

	@Override
	public void startUp()
	{
		List<Task> created = new ArrayList<>();
		for (Class<?> type : tasks())
		{
			// Every listed class must be a Task annotated with TaskDesc, because desc is
			// dereferenced straight away.
			Task task = (Task) injector.getInstance(type);
			if (desc(task).register())
			{
				eventBus.register(task);
			}
			created.add(task);
		}

		// Highest priority first, equal priorities in list order
		created.sort(Comparator.comparingInt((Task task) -> -desc(task).priority()));
		tasks = created;
		eventBus.register(this);
		onStart();
	}

	@Override
	public void shutDown()
	{
		eventBus.unregister(this);
		for (Task task : tasks)
		{
			if (desc(task).register())
			{
				eventBus.unregister(task);
			}
		}
		// The list is replaced rather than cleared, so a tick loop that is still running sees
		// round != tasks and stops.
		tasks = new ArrayList<>();
		onStop();
	}

	public void forceStop()
	{
		shutDown();
	}

	public String getCurrentTask()
	{
		return currentTask;
	}

	@Subscribe
	public void onGameTick(GameTick event)
	{
		List<Task> round = tasks;
		for (Task task : round)
		{
			// Stopped by a task of this round
			if (round != tasks)
			{
				return;
			}

			if (task.isAsleep())
			{
				continue;
			}

			try
			{
				if (!task.run())
				{
					continue;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				continue;
			}

			currentTask = desc(task).name();
			if (desc(task).blocking())
			{
				return;
			}
		}
	}

	private static TaskDesc desc(Task task)
	{
		return task.getClass().getAnnotation(TaskDesc.class);
	}
}
