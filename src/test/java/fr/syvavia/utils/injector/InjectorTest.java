/*
 * Runs Injector over two fixture packages and checks the static StringBuilder fields afterwards. A
 * MANDATORY field must find a registered object or the whole scan fails. A field with the default
 * presence takes the object when one is registered, and an IGNORE field is never touched.
 */
package fr.syvavia.utils.injector;

import static org.junit.jupiter.api.Assertions.*;

import fr.syvavia.utils.injector.mandatory.MandatoryFixture;
import fr.syvavia.utils.injector.optional.OptionalFixture;

import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class InjectorTest {

	@Test
	void mandatoryFieldGetsTheRegisteredObject() {
		Injector injector = new Injector();
		StringBuilder sb = new StringBuilder();
		injector.registerInjection(sb);
		// Registration must come before the package scan.
		injector.injectAllInPackage("fr.syvavia.utils.injector.mandatory");
		assertSame(sb, MandatoryFixture.sb());
	}

	@Test
	void mandatoryFieldWithNothingRegisteredIsAnError() {
		NoSuchElementException e = assertThrows(NoSuchElementException.class,
				() -> new Injector().injectAllInPackage("fr.syvavia.utils.injector.mandatory"));
		// The error message names both the field and its class.
		assertTrue(e.getMessage().contains("field sb in " + MandatoryFixture.class.getName()));
	}

	@Test
	void recommendedFieldIsSetAndIgnoredFieldLeftAlone() {
		Injector injector = new Injector();
		StringBuilder sb = new StringBuilder();
		injector.registerInjection(sb);
		injector.injectAllInPackage("fr.syvavia.utils.injector.optional");
		assertSame(sb, OptionalFixture.recommended);
		assertNull(OptionalFixture.ignored);
	}
}
