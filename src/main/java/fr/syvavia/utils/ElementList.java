/*
 * Wraps a list with one cursor, word, that sits at -1 before the first element; next and previous
 * move it one step, and the bulk forms repeat those steps. Every method reads or moves that same
 * cursor. The copy constructor copies its position, while the array and collection constructors
 * and reset put it back to -1.
 */
package fr.syvavia.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class ElementList<T> extends ArrayList<T>
{
	private static final long serialVersionUID = -4406762128537074373L;
	
	private int word;
	
	public ElementList(T[] args)
	{
		this(Arrays.asList(args));
	}
	
	public ElementList(Collection<T> args)
	{
		super(args);
		
		this.word = -1;
	}
	
	public ElementList(ElementList<T> elementList)
	{
		super(elementList);
		
		this.word = elementList.word;
	}
	
	/**
	 * True when at least words elements lie after the cursor; with size 3 and word -1, hasNext(3)
	 * tests -1 < 0 and is true.
	 */
	public boolean hasNext(int words)
	{
		return this.word < this.size() - words;
	}
	
	public boolean hasNext()
	{
		return this.hasNext(1);
	}
	
	public boolean hasPrevious()
	{
		return this.hasPrevious(1);
	}
	
	/**
	 * True when word is at least words, so previous stops at index 0 and never moves the cursor
	 * back to -1.
	 */
	public boolean hasPrevious(int words)
	{
		return this.word > words - 1;
	}
	
	public T next()
	{
		if (this.hasNext())
		{
			return this.get(++this.word);
		}
		else
		{
			throw new IllegalArgumentException("There has no more word in the MessageAnalyzer!");
		}
	}
	
	public List<T> nextAllInList()
	{
		ArrayList<T> output = new ArrayList<>(this.size() - this.word);
		
		while (hasNext())
		{
			output.add(this.next());
		}
		
		return output;
	}
	
	public T previous()
	{
		if (this.hasPrevious())
		{
			return this.get(--this.word);
		}
		else
		{
			throw new IllegalArgumentException("There has no previous word in the MessageAnalyzer");
		}
	}
	
	public List<T> previousAllInList()
	{
		ArrayList<T> output = new ArrayList<>(Math.max(this.word, 0));
		
		while (hasPrevious())
		{
			output.add(0, this.previous());
		}
		
		return output;
	}
	
	/**
	 * Moves the cursor forward even when the element differs, unlike
	 * StringAnalyzer.nextIsIgnoreCase, which only peeks.
	 */
	public boolean nextIs(T element)
	{
		if (this.hasNext())
		{
			return this.get(++this.word).equals(element);
		}
		else
		{
			return false;
		}
	}
	
	public boolean previousIs(T element)
	{
		if (this.hasPrevious())
		{
			return this.get(--this.word).equals(element);
		}
		else
		{
			return false;
		}
	}
	
	public void reset()
	{
		this.word = -1;
	}
	
	public int getPointer()
	{
		return this.word;
	}
	
}
