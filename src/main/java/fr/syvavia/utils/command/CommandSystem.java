/*
 * Declares no fields or methods beyond the implicit default constructor.
 */
package fr.syvavia.utils.command;

public class CommandSystem
{
	
}
