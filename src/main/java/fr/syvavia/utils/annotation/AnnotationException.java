package fr.syvavia.utils.annotation;

/**
 * Parent of the exceptions thrown when a member's annotation is misused.
 */
public class AnnotationException extends Exception
{
	private static final long serialVersionUID = 1L;

	public AnnotationException(String message)
	{
		super(message);
	}
	
	/**
	 * With only a cause, the message becomes the cause's toString.
	 */
	public AnnotationException(Throwable cause)
	{
		super(cause);
	}
	
	public AnnotationException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
