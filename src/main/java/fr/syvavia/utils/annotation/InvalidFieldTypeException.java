/*
 * Checked AnnotationException subtype; each of its three constructors hands the message, the cause
 * or both straight to the parent.
 */
package fr.syvavia.utils.annotation;

public class InvalidFieldTypeException extends AnnotationException
{
	private static final long serialVersionUID = 1L;
	public InvalidFieldTypeException(String message)
	{
		super(message);
	}
	
	public InvalidFieldTypeException(Throwable cause)
	{
		super(cause);
	}
	
	public InvalidFieldTypeException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
