package fr.syvavia.utils.io.json.path;

import fr.syvavia.utils.CharAnalyzer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class JSONPath {

	public static final char ROOT_NODE = '$';
	public static final char NODE_SEPARATOR = '.';

	private ArrayList<NodeElement> elementList;

	/**
	 * Element 0 is always a RootNodeElement; getRoot() casts on that.
	 */
	private JSONPath(NodeElement[] element_list) throws ParseException {
		this.elementList = new ArrayList<>(Arrays.asList(element_list));
	}

	/**
	 * Parse the parameter into a valid JSON path<br><br>
	 * 
	 * A JSON path is a simple succession of {@link NodeElement} separated by a root or node separator.<br><br>
	 * 
	 * <strong>Path examples :</strong>
	 * <ul>
	 * <li>{@code $}</li>
	 * <li>{@code $.node1}</li>
	 * <li>{@code $.node1.node2}</li>
	 * <li>{@code node1.node2}</li>
	 * <li>{@code $.node1.node2.node3.node4}</li>
	 * </ul>
	 * 
	 * @param str_path
	 * @throws IllegalArgumentException ParseException embedded
	 * @return a new JSONPath instance
	 */
	public static JSONPath parse(String str_path) {
		try {
			return new JSONPath(JSONPath.ParsePath(str_path));
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public RootNodeElement getRoot() {
		return (RootNodeElement) this.elementList.get(0);
	}

	public NodeElement getLast() {
		return this.elementList.get(this.elementList.size() - 1);
	}

	/**
	 * @return the node elements as a String path
	 */
	public String getPath() {
		ArrayList<String> name_list = new ArrayList<>(this.elementList.size());
		for (NodeElement element : this.elementList) {
			name_list.add(element.getName());
		}
		// The root's name is "$", so a parsed path "node1.node2" comes back as "$.node1.node2".
		return String.join(String.valueOf(NODE_SEPARATOR), name_list);

	}

	public JSONObject toJSON() {
		return this.getRoot().toJSON();
	}

	/**
	 * Hydratate with {@code data} the last element of the json path node
	 * 
	 * @param data json that will be applied
	 * @return a {@link JSONObject} with all nodes but the last contain the
	 *         {@code data}
	 */
	public JSONObject toHydratateJSON(JSONObject data) {
		return this.getRoot().toHydratateJSON(data);
	}

	/**
	 * Put the {@code json_hydratate} in the {@code json_source} at the position of
	 * the Path last element. It's align json_hydratate with {@link #toJSON()}
	 * 
	 * @param json_source
	 * @param json_hydratate
	 * @return {@code json_source} hydratate with {@code json_hydratate}
	 */
	public JSONObject mergeHydratateJson(JSONObject json_source, JSONObject json_hydratate) {
		return this.getRoot().mergeHydratateJson(json_source, json_hydratate);
	}

	/**
	 * Extract the JSONObject where this JSON path point out
	 * 
	 * @param json the json where extracts the data
	 * @throws JSONException if the path point to nothing
	 * @return new JSONObject
	 */
	public JSONObject extractFrom(JSONObject json) {
		// Walks the list in order, descending one key per non-root element; a missing or
		// non-object key makes getJSONObject throw JSONException.
		for (NodeElement element : this.elementList) {
			if (!element.isRoot())
				json = json.getJSONObject(element.getName());
		}
		return json;
	}

	private static NodeElement[] ParsePath(String str_path) throws ParseException {
		ArrayList<NodeElement> element_list = new ArrayList<>();
		NodeElement latest_element;
		char expected_separator, car;
		CharAnalyzer char_analyzer = new CharAnalyzer(str_path);
		// An empty string is rejected, but "$" alone gives a path holding only the root.
		if (!char_analyzer.hasNext())
			throw new ParseException("The path can't be empty !", char_analyzer.getPointer());
		car = char_analyzer.next();
		if (car == ROOT_NODE) {
			if (!char_analyzer.hasNext()) {
				latest_element = new RootNodeElement();
				element_list.add(latest_element);
			} else {
				expected_separator = char_analyzer.next();
				// After "$" only a separator may follow, so "$x" fails while "$.x" is accepted.
				if (expected_separator == NODE_SEPARATOR) {
					latest_element = new RootNodeElement();
					element_list.add(latest_element);
				} else
					throw new ParseException("character '" + expected_separator + "' not expected, expected '"
							+ NODE_SEPARATOR + "' after root node '" + ROOT_NODE + "'", char_analyzer.getPointer());
			}
		} else {
			// A path without a leading "$" gets an implicit root, and its first character is
			// read again as part of the first node name.
			System.out.println("WARNING : No Root Node parsed, it will be created !");
			latest_element = new RootNodeElement();
			element_list.add(latest_element);
			char_analyzer.reset();
		}
		if (char_analyzer.hasNext()) {
			String node_name = "";
			while (char_analyzer.hasNext()) {
				car = char_analyzer.next();
				// A separator with no name before it fails, so "$..a" is rejected.
				if (car == NODE_SEPARATOR) {
					if (!node_name.isEmpty()) {
						latest_element = new NodeElement(latest_element, node_name);
						element_list.add(latest_element);
						node_name = "";
					} else
						throw new ParseException("character '" + car + "' not expected, a node name is require before a '"
								+ NODE_SEPARATOR + "'", char_analyzer.getPointer());
				} else
					node_name += car;
			}
			// car still holds the last character read, so a trailing "." such as "$.a." is
			// rejected here.
			if(car == NODE_SEPARATOR)
				throw new ParseException("character '"
						+ car + "' not expected, a path can't end with a node separator '" + NODE_SEPARATOR + "'",
						char_analyzer.getPointer());
			// Adds the final segment, which has no separator after it to close it.
			if (!node_name.isEmpty()) {
				latest_element = new NodeElement(latest_element, node_name);
				element_list.add(latest_element);
			}
		}

		return element_list.toArray(new NodeElement[0]);
	}

}
