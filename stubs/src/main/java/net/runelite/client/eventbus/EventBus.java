// Stand-in for the game client: hands each posted event to the registered @Subscribe methods that take it.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus
{
	private record Subscriber(Object owner, Method method)
	{
	}

	private final List<Subscriber> subscribers = new ArrayList<>();

	public void register(Object owner)
	{
		for (Class<?> type = owner.getClass(); type != Object.class; type = type.getSuperclass())
		{
			for (Method method : type.getDeclaredMethods())
			{
				if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1)
				{
					method.setAccessible(true);
					subscribers.add(new Subscriber(owner, method));
				}
			}
		}
	}

	public void unregister(Object owner)
	{
		subscribers.removeIf(subscriber -> subscriber.owner == owner);
	}

	public void post(Object event)
	{
		for (Subscriber subscriber : new ArrayList<>(subscribers))
		{
			if (!subscriber.method.getParameterTypes()[0].isInstance(event))
			{
				continue;
			}

			try
			{
				subscriber.method.invoke(subscriber.owner, event);
			}
			catch (InvocationTargetException e)
			{
				// Like the client: print what a subscriber throws and go on
				e.getCause().printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}
}
