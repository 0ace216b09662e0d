/*
 * Walks a StringAnalyzer over three words to pin down its cursor: peeking never moves it, next and
 * previous do, and the bulk reads jump to an end.
 */
package fr.syvavia.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class StringAnalyzerTest
{
	@Test
	void cursorMovesOnlyOnNextAndPrevious()
	{
		StringAnalyzer analyzer = new StringAnalyzer("Hello", "big", "World");
		assertTrue(analyzer.nextIsIgnoreCase("hello"));
		assertFalse(analyzer.previousIsIgnoreCase("hello"));
		// The peeks leave the pointer at -1, before the first word, where nothing lies behind it.
		assertEquals(-1, analyzer.getPointer());
		
		assertEquals("Hello", analyzer.next());
		assertEquals("big", analyzer.next());
		assertTrue(analyzer.previousIsIgnoreCase("HELLO"));
		assertTrue(analyzer.nextIsIgnoreCase("world"));
		assertEquals(1, analyzer.getPointer());
		
		assertEquals("Hello", analyzer.previous());
		assertThrows(IllegalArgumentException.class, analyzer::previous);
		assertEquals("big World", analyzer.nextAll());
		assertThrows(IllegalArgumentException.class, analyzer::next);
		// The cursor already sits on the last word, so nextAll has nothing left and yields an
		// empty string instead of throwing.
		assertEquals("", analyzer.nextAll());
		
		assertEquals(List.of("Hello", "big"), analyzer.previousAllInList());
		assertEquals(0, analyzer.getPointer());
		analyzer.reset();
		assertEquals(List.of("Hello", "big", "World"), analyzer.nextAllInList());
	}
}
