/*
 * Marker interface with no methods; it bounds the context passed to tab completers.
 */
package fr.syvavia.utils.command;

public interface TabCompleteContext
{
	
}
