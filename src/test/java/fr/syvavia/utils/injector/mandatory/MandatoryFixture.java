/*
 * Target for InjectorTest: a private static field that must be injected, read back through sb().
 */
package fr.syvavia.utils.injector.mandatory;

import fr.syvavia.utils.injector.Inject;

public class MandatoryFixture {
	@Inject(presence = Inject.InjectionType.MANDATORY)
	private static StringBuilder sb;

	public static StringBuilder sb() {
		return sb;
	}
}
