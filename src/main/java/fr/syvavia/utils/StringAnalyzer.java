/*
 * Specializes the cursor list to string tokens. It adds a joined read of every remaining token and
 * case-insensitive peeks just ahead of and just behind the cursor; the peeks leave the cursor in
 * place.
 */
package fr.syvavia.utils;

import java.util.ArrayList;

public class StringAnalyzer extends ElementList<String>
{
	private static final long serialVersionUID = 1L;
	
	public StringAnalyzer(String... args)
	{
		super(args);
	}
	
	public StringAnalyzer(StringAnalyzer analyzer)
	{
		super(analyzer);
	}
	
	public String nextAll()
	{
		return this.nextAll(" ");
	}
	
	/**
	 * Consumes every token after the cursor; with tokens a, b, c and the cursor on a it returns "b
	 * c", and it returns an empty string when none remain.
	 */
	public String nextAll(String separator)
	{
		ArrayList<String> compute = new ArrayList<>(this.size() - this.getPointer() - 1);
		
		while (this.hasNext())
		{
			compute.add(next());
		}
		return String.join(separator, compute);
	}
	
	public boolean nextIsIgnoreCase(String element)
	{
		if (this.hasNext())
		{
			return this.get(this.getPointer() +1).equalsIgnoreCase(element);
		}
		else
		{
			return false;
		}
	}
	
	
	public boolean previousIsIgnoreCase(String element)
	{
		if (this.hasPrevious())
		{
			return this.get(this.getPointer() -1).equalsIgnoreCase(element);
		}
		else
		{
			return false;
		}
	}
	
}
