package fr.syvavia.utils.injector.mandatory;

import fr.syvavia.utils.injector.Inject;

public class MandatoryFixture {
	@Inject(presence = Inject.InjectionType.MANDATORY)
	public static StringBuilder sb;
}
