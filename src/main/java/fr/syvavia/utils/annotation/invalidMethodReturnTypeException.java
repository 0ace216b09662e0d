/*
 * Thrown by ObjectSet.checkValidPrimalKey when an annotated method returns void; each constructor
 * forwards its message and/or cause to AnnotationException.
 */
package fr.syvavia.utils.annotation;

public class invalidMethodReturnTypeException extends AnnotationException
{

	private static final long serialVersionUID = 8992734419079262720L;
	public invalidMethodReturnTypeException(String message)
	{
		super(message);
	}
	
	public invalidMethodReturnTypeException(Throwable cause)
	{
		super(cause);
	}
	
	public invalidMethodReturnTypeException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
