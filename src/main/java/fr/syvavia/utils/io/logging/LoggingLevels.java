/*
 * Severity levels, lowest first; Logging filters by this order.
 */
package fr.syvavia.utils.io.logging;

public enum LoggingLevels {

	DEBUG, EXCEPTION, INFO, AVERTISSEMENT, ERREUR, FATAL;
}
