/*
 * Target for InjectorTest: one field with the default injection presence and one marked IGNORE.
 */
package fr.syvavia.utils.injector.optional;

import fr.syvavia.utils.injector.Inject;

public class OptionalFixture {
	@Inject
	public static StringBuilder recommended;

	@Inject(presence = Inject.InjectionType.IGNORE)
	public static StringBuilder ignored;
}
