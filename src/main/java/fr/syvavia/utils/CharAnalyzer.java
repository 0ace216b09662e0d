package fr.syvavia.utils;

import java.util.stream.Collectors;

/**
 * Walks a string one character at a time; the cursor logic comes from ElementList.
 */
public class CharAnalyzer extends ElementList<Character>
{
	private static final long serialVersionUID = 1L;
	
	public CharAnalyzer(String str)
	{
		// Each UTF-16 char becomes one element, so a surrogate pair counts as two.
		super(str.chars().mapToObj(car -> (char) car).collect(Collectors.toList()));
	}
	
}
