package fr.syvavia.utils.injector;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Inject {
	

	/**
	 * MANDATORY, RECOMMENDED and OPTIONAL fields get the registered object; only MANDATORY fails
	 * without one, and IGNORE fields are left unchanged.
	 */
	public static enum InjectionType {
		MANDATORY, RECOMMENDED, OPTIONAL, IGNORE;
	}
	
	InjectionType presence() default InjectionType.RECOMMENDED;
}
