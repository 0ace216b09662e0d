/*
 * Holds one value shared between threads; get, set and toString synchronize on the instance, and
 * set returns the value it replaced.
 */
package fr.syvavia.utils;

public class Container<T>
{
	private volatile T the_value;

	public Container()
	{
		the_value = null;
	}

	public Container (T value)
	{
		the_value = value;
	}

	public synchronized T get()
	{
		return the_value;

	}

	public synchronized T set(T value)
	{
		T old_value = the_value;
		the_value = value;
		return old_value;
	}

	@Override
	public synchronized String toString()
	{
		return String.valueOf(the_value);
	}
}
