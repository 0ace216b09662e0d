/*
 * A HashSet that only admits elements whose class carries exactly one @PrimalKey among its public
 * fields and public methods. add runs checkValidPrimalKey by reflection before storing. Any of its
 * six failures is turned into a RuntimeException that keeps the original as its cause. The
 * annotation is only checked: set membership still relies on the element's own equals and
 * hashCode.
 */
package fr.syvavia.utils;

import fr.syvavia.utils.annotation.InvalidFieldAccessException;
import fr.syvavia.utils.annotation.InvalidFieldTypeException;
import fr.syvavia.utils.annotation.MissingAnnotationException;
import fr.syvavia.utils.annotation.TooMuchAnnotationException;
import fr.syvavia.utils.annotation.TooMuchParameterException;
import fr.syvavia.utils.annotation.invalidMethodReturnTypeException;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;

public class ObjectSet<E> extends HashSet<E>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Kept at runtime so that getAnnotation can find it during the reflective check.
	 */
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.METHOD, ElementType.FIELD })
	public @interface PrimalKey { }
	
	private void checkValidPrimalKey(E element) throws TooMuchAnnotationException, MissingAnnotationException, TooMuchParameterException, invalidMethodReturnTypeException, InvalidFieldAccessException, InvalidFieldTypeException
	{
		// getMethods and getFields return public members only, inherited ones included, so an
		// annotation on a non-public member is not counted.
		Method[] methods = element.getClass().getMethods();
		Field[] fields = element.getClass().getFields();
		int nbr_annotations = 0;
		
		for (Field field : fields)
		{
			PrimalKey annotation = field.getAnnotation(PrimalKey.class);
			
			if (annotation != null)
			{
				if (!Modifier.isPublic(field.getModifiers()))
				{
					throw new InvalidFieldAccessException("The field is not public");
				}
				if (!Modifier.isFinal(field.getModifiers()))
				{
					throw new InvalidFieldAccessException("The field is not final");
				}
				// Compares by class name, so this rejects only a field declared as java.lang.Void.
				if (field.getType().getName().equals(Void.class.getName()))
				{
					throw new InvalidFieldTypeException("The type of the field can't be 'Void'");
				}
				
				nbr_annotations++;
			}
		}
		
		for (Method method : methods)
		{
			PrimalKey annotation = method.getAnnotation(PrimalKey.class);
			
			if (annotation != null)
			{
				if (method.getParameterCount() != 0)
				{
					throw new TooMuchParameterException("The method must have no parameters");
				}
				if (method.getReturnType() == void.class)
				{
					throw new invalidMethodReturnTypeException("The method return type can't be 'Void'");
				}
				
				nbr_annotations++;
			}
		}
		
		// A member that breaks a rule throws before this count is reached; zero annotations, or
		// two such as one field plus one method, fail here.
		if (nbr_annotations <= 0)
		{
			throw new MissingAnnotationException("No @PrimalKey annotation has been found");
		}
		
		if (nbr_annotations > 1)
		{
			throw new TooMuchAnnotationException("More of one @PrimalKey has been found");
		}
	}
	
	@Override
	public boolean add(E element)
	{
		try 
		{
			// A null element throws NullPointerException from getClass, and the catch below does
			// not wrap it.
			checkValidPrimalKey(element);
			return super.add(element);
		}
		catch (TooMuchAnnotationException | MissingAnnotationException
				| TooMuchParameterException
				| invalidMethodReturnTypeException
				| InvalidFieldAccessException
				| InvalidFieldTypeException e)
		{
			throw new RuntimeException("This element is invalid for this set", e);
		}
	}
	
	
}
