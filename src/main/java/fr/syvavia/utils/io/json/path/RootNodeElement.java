package fr.syvavia.utils.io.json.path;

import org.json.JSONObject;

/**
 * An element of a {@link JSONPath}. The first {@link NodeElement} that doesn't
 * have a parent.
 */
class RootNodeElement extends NodeElement {
	/**
	 * Automatically create the first element of a JSONPath with the name
	 * {@link JSONPath#ROOT_NODE}
	 */
	RootNodeElement() {
		super(null, "" + JSONPath.ROOT_NODE);
	}

	/**
	 * Overwrites only the first-level key of json_source; existing siblings inside that key are
	 * lost, as the branch is rebuilt from scratch.
	 */
	public JSONObject mergeHydratateJson(JSONObject json_source, JSONObject json_hydratate) {
		// A path of only "$" leaves json_source unchanged and ignores json_hydratate.
		if (this.isLast())
			return json_source;
		return json_source.put(this.nextElement.getName(), this.nextElement.toHydratateJSON(json_hydratate));
	}
}
