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
	 * Only MANDATORY is acted on by Injector; every other value leaves the field unchanged.
	 */
	public static enum InjectionType {
		MANDATORY, RECOMMENDED, OPTIONAL, IGNORE;
	}
	
	InjectionType presence() default InjectionType.RECOMMENDED;
}
