/*
 * Thrown by ObjectSet.checkValidPrimalKey when an annotated method takes any parameter; each
 * constructor forwards its arguments to AnnotationException.
 */
package fr.syvavia.utils.annotation;

public class TooMuchParameterException extends AnnotationException
{
	private static final long serialVersionUID = -7553802164792246470L;
	public TooMuchParameterException(String message)
	{
		super(message);
	}
	
	public TooMuchParameterException(Throwable cause)
	{
		super(cause);
	}
	
	public TooMuchParameterException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
