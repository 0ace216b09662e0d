/*
 * Checks that ObjectSet takes an element only when its class has exactly one usable PrimalKey
 * member, and takes it only once. Each nested fixture breaks that rule in a different way. Every
 * refusal comes out of add as a RuntimeException wrapping the matching annotation exception.
 */
package fr.syvavia.utils;

import static org.junit.jupiter.api.Assertions.*;

import fr.syvavia.utils.ObjectSet.PrimalKey;
import fr.syvavia.utils.annotation.MissingAnnotationException;
import fr.syvavia.utils.annotation.TooMuchAnnotationException;
import fr.syvavia.utils.annotation.TooMuchParameterException;

import org.junit.jupiter.api.Test;

class ObjectSetTest
{
	record Keyed(String name)
	{
		@PrimalKey public static final int KEY = 1;
	}
	
	static class NoKey { }
	
	static class TwoKeys
	{
		@PrimalKey public final int first = 1;
		@PrimalKey public final int second = 2;
	}
	
	public static class KeyWithParameter
	{
		@PrimalKey public int key(int value) { return value; }
	}
	
	@Test
	void addsKeyedElementsOnce()
	{
		ObjectSet<Object> set = new ObjectSet<>();
		assertTrue(set.add(new Keyed("a")));
		// A second, equal record is refused with false rather than an exception.
		assertFalse(set.add(new Keyed("a")));
		assertEquals(1, set.size());
	}
	
	@Test
	void refusesElementsWithoutExactlyOneValidKey()
	{
		ObjectSet<Object> set = new ObjectSet<>();
		assertInstanceOf(MissingAnnotationException.class, assertThrows(RuntimeException.class, () -> set.add(new NoKey())).getCause());
		assertInstanceOf(TooMuchAnnotationException.class, assertThrows(RuntimeException.class, () -> set.add(new TwoKeys())).getCause());
		assertInstanceOf(TooMuchParameterException.class, assertThrows(RuntimeException.class, () -> set.add(new KeyWithParameter())).getCause());
		// Refused elements leave nothing behind in the set.
		assertTrue(set.isEmpty());
	}
}
