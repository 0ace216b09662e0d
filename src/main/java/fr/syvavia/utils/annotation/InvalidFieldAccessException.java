/*
 * Thrown by ObjectSet.checkValidPrimalKey when an annotated field is not public or not final; each
 * constructor forwards its arguments to AnnotationException.
 */
package fr.syvavia.utils.annotation;

public class InvalidFieldAccessException extends AnnotationException
{
	private static final long serialVersionUID = -8568628237144129274L;

	public InvalidFieldAccessException(String message)
	{
		super(message);
	}
	
	public InvalidFieldAccessException(Throwable cause)
	{
		super(cause);
	}
	
	public InvalidFieldAccessException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
