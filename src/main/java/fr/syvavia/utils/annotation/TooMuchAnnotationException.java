/*
 * Thrown by ObjectSet.checkValidPrimalKey when more than one @PrimalKey is counted; each
 * constructor forwards its arguments to AnnotationException.
 */
package fr.syvavia.utils.annotation;

public class TooMuchAnnotationException extends AnnotationException
{
	private static final long serialVersionUID = 6045392189442760559L;
	
	public TooMuchAnnotationException(String message)
	{
		super(message);
	}
	
	public TooMuchAnnotationException(Throwable cause)
	{
		super(cause);
	}
	
	public TooMuchAnnotationException(String message, Throwable cause)
	{
		super(message, cause);
	}
	
}
