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
	 * Puts json_hydratate at the last element, creating the missing objects on the way; everything
	 * else in json_source is kept.
	 */
	public JSONObject mergeHydratateJson(JSONObject json_source, JSONObject json_hydratate) {
		// A path of only "$" leaves json_source unchanged and ignores json_hydratate.
		if (this.isLast())
			return json_source;
		JSONObject json = json_source;
		NodeElement element = this.nextElement;
		for (; !element.isLast(); element = element.nextElement) {
			if (!json.has(element.getName()))
				json.put(element.getName(), new JSONObject());
			json = json.getJSONObject(element.getName());
		}
		json.put(element.getName(), json_hydratate);
		return json_source;
	}
}
