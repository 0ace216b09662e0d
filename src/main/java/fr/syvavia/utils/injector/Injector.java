/*
 * Fills static fields marked with Inject, found by scanning a package with Reflections, using
 * objects registered beforehand and keyed by their exact runtime class. registerInjection must run
 * before injectAllInPackage, because the scan reads the shared map once for each field it finds.
 */
package fr.syvavia.utils.injector;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.Set;

import org.reflections.Reflections;
import org.reflections.scanners.Scanners;

public class Injector {

	Map<Class<? extends Object>, Object> objectMap;
	
	
	public Injector(){
		objectMap = new HashMap<Class<? extends Object>, Object>();
	}
	
	public void registerInjection(Object object){
		// A second object of the same class replaces the first, and a field typed as a supertype
		// or interface finds no match.
		this.objectMap.put(object.getClass(), object);
	}
	
	public void injectAllInPackage(String packagePath){
		Reflections reflections = new Reflections(packagePath, Scanners.FieldsAnnotated);
		Set<Field> fields = reflections.getFieldsAnnotatedWith(Inject.class);
		for (Field field : fields) {
			Inject inject = field.getAnnotation(Inject.class);
			
			Optional<Object> optObject = Optional.ofNullable(this.objectMap.get(field.getType()));
			switch (inject.presence()) {
			// Once an object is known to exist, MANDATORY falls through into the same injection
			// branch.
			case MANDATORY:
				if (!optObject.isPresent()) {
					throw new NoSuchElementException(String.format("No injectable object for field %s in %s", field.getName(), field.getDeclaringClass().getName()));
				}
			case RECOMMENDED:
			case OPTIONAL:
				// Without a registered object these fields keep their current values.
				if (optObject.isPresent()) {
					try {
						field.setAccessible(true);
						// With a null target only static fields can be set; an instance field
						// makes set throw.
						field.set(null, optObject.get());
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			default:
				break;
			}
			
		}
		
	}
}
