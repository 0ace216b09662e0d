/*
 * Ties a file and a JSON path to one Saveable, given either as a ready instance or as a class to
 * load later. load reads the sub-object the path points to and passes it to the class's public
 * static load(JSONObject), found by reflection, keeping the result as the current instance. save
 * asks that instance for its JSON, so a class-built instance must be loaded before it is saved.
 * Equality and hashing use only the file, whatever the path or Saveable.
 */
package fr.syvavia.utils.io.json;

import fr.syvavia.utils.io.json.path.JSONPath;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.rmi.NoSuchObjectException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class shouldn't be used in external code
 */
@Deprecated
final class SaveableInstance {

	private Class<? extends Saveable> save_class;
	private Saveable save;
	private File file;
	private JSONPath jsonPath;

	SaveableInstance(File file, JSONPath json_path, Saveable saveable) {
		this.save = saveable;
		// The static load method is looked up on the runtime class.
		this.save_class = this.save.getClass();
		this.file = file;
		this.jsonPath = json_path;
	}

	/**
	 * The instance stays null here until load succeeds, and save() throws NoSuchObjectException
	 * before that.
	 */
	SaveableInstance(File file, JSONPath json_path, Class<? extends Saveable> saveable_class) {
		this.save_class = saveable_class;
		this.file = file;
		this.jsonPath = json_path;
	}

	/**
	 * Use the static load method inside the Class of the current save into the
	 * {@link #save}
	 * 
	 * @param json
	 *            the json where extracts the data
	 * @return the Saveable loaded
	 * @throws NoSuchMethodException if a method isn't found inside the {@link #save_class}
	 */
	final Saveable load(JSONObject json) throws NoSuchMethodException {
		try {
			// Passing null to invoke needs a static method, and getMethod only finds public ones;
			// each success replaces the stored instance.
			this.save = (Saveable) this.save_class.getMethod("load", JSONObject.class)
					.invoke(null, this.jsonPath.extractFrom(json));
			return this.save;
		} catch (JSONException e) {
			// org.json throws this when a node on the path is missing or is not an object.
			throw new RuntimeException("the json path '" + this.jsonPath.getPath() + "' doesn't exist in loaded data", e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException("IllegalAccessException", e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException("IllegalArgumentException", e);
		} catch (InvocationTargetException e) {
			// Runtime exceptions from the Saveable's load reach the caller unwrapped; checked ones
			// are wrapped below.
			Throwable internal_exception = e.getTargetException();
			if (internal_exception instanceof RuntimeException)
				throw (RuntimeException) internal_exception;
			throw new RuntimeException(
					"Unsupported exception catch !\nExceptions need to be solved inside the load function (or turn into Error or RuntimeException)",
					e);
		} catch (NoSuchMethodException e) {
			throw new NoSuchMethodException(
					"static load method not found !\n All Saveable need to add an 'public static <? extends Saveable> load(JSONObject)' method");
		} catch (SecurityException e) {
			throw new RuntimeException("SecurityException", e);
		}
	}

	final JSONObject save() throws NoSuchObjectException {
		if (this.save == null)
			throw new NoSuchObjectException("No saveable created");
		return this.save.save();
	}

	final File getFile() {
		return this.file;
	}

	final JSONPath getJsonPath() {
		return this.jsonPath;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the file is hashed, to agree with equals.
		result = prime * result + ((this.file == null) ? 0 : this.file.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (this.getClass() != obj.getClass())
			return false;
		SaveableInstance other = (SaveableInstance) obj;
		// Two instances with equal files, or both null, are equal even if their paths differ, so a
		// hash set holds one entry per file.
		if (this.file == null) {
			if (other.file != null)
				return false;
		} else if (!this.file.equals(other.file))
			return false;
		return true;
	}
}
