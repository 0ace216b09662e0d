/*
 * Marker interface with no methods; it bounds the context type given to executers.
 */
package fr.syvavia.utils.command;

public interface CommandContext
{

}
