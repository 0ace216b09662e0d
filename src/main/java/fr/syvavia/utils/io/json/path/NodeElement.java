package fr.syvavia.utils.io.json.path;

import org.json.JSONObject;

/**
 * An element of a {@link JSONPath}.
 */
class NodeElement {
	private NodeElement parent;
	private String nodeName;
	protected NodeElement nextElement;

	/**
	 * Create a new NodeElement
	 * 
	 * @param parent
	 *            must be {@code null} only for the first NodeElement (see
	 *            {@link RootNodeElement}), every other call must contain the
	 *            parent
	 * @param node_name
	 */
	NodeElement(NodeElement parent, String node_name) {
		// Linking to the parent here means children must be built in path order; each new child
		// replaces the parent's next element.
		this.nodeName = node_name;
		this.parent = parent;
		if (parent != null)
			parent.setNextElement(this);
	}

	/**
	 * Children must be inserted BEFORE any recall into this
	 * {@link NodeElement} (parent)
	 */
	private void setNextElement(NodeElement next_element) {
		this.nextElement = next_element;
	}

	/**
	 * @return true if this is the first element (if it's parent is null)
	 */
	public boolean isRoot() {
		return this.parent == null;
	}

	/**
	 * @return true if this is the last element (if it's next is null)
	 */
	public boolean isLast() {
		return this.nextElement == null;
	}

	public NodeElement getParent() {
		if (this.isRoot())
			throw new RuntimeException("This element is the root and have no parent !");
		return this.parent;
	}

	public NodeElement getNext() {
		if (this.isLast())
			throw new RuntimeException("This element is the last and have no next element !");
		return this.nextElement;
	}

	/**
	 * @return the name of this object
	 */
	public String getName() {
		return this.nodeName;
	}

	/**
	 * Create a json with the name of the next element as first key and recursively
	 * add all others as children
	 * 
	 * @return a {@link JSONObject} of this JSON path
	 */
	public JSONObject toJSON() {
		// Yields nested empty objects, for example "$.a.b" gives {"a":{"b":{}}}.
		JSONObject json = new JSONObject();
		if (!this.isLast())
			json.put(this.nextElement.getName(), this.nextElement.toJSON());
		return json;
	}

	/**
	 * Hydratate with {@code last_json} the last element of the json path node
	 * 
	 * @param last_json
	 *            json that will be applied
	 * @return a {@link JSONObject} with all nodes but the last contain the
	 *         {@code data}
	 */
	public JSONObject toHydratateJSON(JSONObject last_json) {
		// The last element is replaced by last_json itself rather than wrapped in it.
		if (this.isLast())
			return last_json;
		return new JSONObject().put(this.nextElement.getName(), this.nextElement.toHydratateJSON(last_json));
	}
}
