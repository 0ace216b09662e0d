/*
 * Whether a matched token is dropped, kept alone, or joined with later tokens.
 */
package fr.syvavia.utils.command;

public enum CommandKeepType
{
	NO,
	ONE,
	INFINITE;
}
