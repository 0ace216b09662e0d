/*
 * AnnotationException subtype that ObjectSet.add raises, as the cause of a RuntimeException, for
 * an element with no PrimalKey member.
 */
package fr.syvavia.utils.annotation;

public class MissingAnnotationException extends AnnotationException
{
	private static final long serialVersionUID = 1L;
	public MissingAnnotationException(String message)
	{
		super(message);
	}
	
	public MissingAnnotationException(Throwable cause)
	{
		super(cause);
	}
	
	public MissingAnnotationException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
