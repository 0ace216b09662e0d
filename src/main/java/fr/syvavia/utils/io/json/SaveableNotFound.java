package fr.syvavia.utils.io.json;

/**
 * This class shouldn't be used in external code
 */
@Deprecated
public class SaveableNotFound extends RuntimeException {

	/**
	 * Unchecked, so callers are not forced to catch it.
	 */
	private static final long serialVersionUID = 1L;

	public SaveableNotFound(String msg) {
		super(msg);
	}
}
