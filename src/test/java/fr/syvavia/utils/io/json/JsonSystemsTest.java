/*
 * Round-trips objects through the JSON persistence classes in a fresh temporary folder.
 * JsonRestorerSystem saves live systems and loads state back into the same instances, each system
 * either in its own file or sharing one file at a different JSON path. SaveLoadSystem writes
 * Saveables and later rebuilds new objects through a static load method found on the class.
 * JSONPath parses the paths and pulls nested objects out of a JSON object.
 */
package fr.syvavia.utils.io.json;

import static org.junit.jupiter.api.Assertions.*;

import fr.syvavia.utils.io.json.path.JSONPath;
import fr.syvavia.utils.systems.AbstractSystem;
import fr.syvavia.utils.systems.RestorableSystem;

import java.io.File;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

@SuppressWarnings("deprecation")
class JsonSystemsTest {

	/**
	 * Its state is mutable, so the test can wipe it and see loadAll put it back.
	 */
	static class Player extends AbstractSystem implements RestorableSystem {
		String name;
		int points;

		Player(String name, int points) {
			this.name = name;
			this.points = points;
		}

		@Override
		public JSONObject save() {
			return new JSONObject().put("name", name).put("points", points);
		}

		@Override
		public void load(JSONObject json) {
			name = json.getString("name");
			points = json.getInt("points");
		}
	}

	/**
	 * Restored through its public static load(JSONObject); NoLoad shows what happens to a class
	 * that lacks one.
	 */
	public static class Score implements Saveable {
		final int value;

		Score(int value) {
			this.value = value;
		}

		@Override
		public JSONObject save() {
			return new JSONObject().put("value", value);
		}

		public static Score load(JSONObject json) {
			return new Score(json.getInt("value"));
		}
	}

	/**
	 * Has no static load, so loading it fails with NoSuchMethodException.
	 */
	public static class NoLoad implements Saveable {
		@Override
		public JSONObject save() {
			return new JSONObject();
		}
	}

	@TempDir
	File folder;

	@Test
	void systemsComeBackFromTheirOwnFileAndFromTheSharedFile() throws Exception {
		JsonRestorerSystem restorer = new JsonRestorerSystem(folder);
		Player one = new Player("one", 1), two = new Player("two", 2), three = new Player("three", 3);
		restorer.registerSystem("one", one);
		// Two systems share one file, each under its own nested path.
		restorer.registerSystem("two", "shared.json", JSONPath.parse("$.game.two"), two);
		restorer.registerSystem("three", "shared.json", JSONPath.parse("$.game.three"), three);
		restorer.saveAll();
		// Registered after saveAll, so its file is never written; the loadAll below still
		// completes, and this system still counts among the four.
		restorer.registerSystem("missing", "missing.json", JSONPath.parse("$.x"), new Player("missing", 0));

		JSONObject shared = JsonRestorerSystem.staticLoad(new File(folder, "shared.json"));
		assertEquals(2, shared.getJSONObject("game").getJSONObject("two").getInt("points"));
		assertEquals(3, shared.getJSONObject("game").getJSONObject("three").getInt("points"));

		// With the points zeroed, only loadAll can bring the saved values back.
		one.points = two.points = three.points = 0;
		restorer.loadAll();
		assertEquals("one", one.name);
		assertEquals(1, one.points);
		assertEquals(2, two.points);
		assertEquals(3, three.points);

		Map<String, RestorableSystem> systems = new HashMap<>();
		restorer.getSystems().forEach(entry -> systems.put(entry.getKey(), entry.getValue()));
		assertEquals(4, systems.size());
		assertSame(two, systems.get("two"));
		// An unknown name gives null rather than an exception.
		assertNull(restorer.getSystem("never"));

		restorer.removeAndUnregisterSystem("two");
		assertFalse(restorer.isRegistered("two"));
		shared = JsonRestorerSystem.staticLoad(new File(folder, "shared.json"));
		// Removal empties this system's node in the shared file and leaves its sibling's data in
		// place.
		assertTrue(shared.getJSONObject("game").getJSONObject("two").isEmpty());
		assertEquals(3, shared.getJSONObject("game").getJSONObject("three").getInt("points"));
	}

	@Test
	void saveablesComeBackThroughTheirStaticLoad() throws Exception {
		SaveLoadSystem saver = new SaveLoadSystem(folder);
		saver.addSaveable("root", new Score(3));
		saver.addSaveable("deep", "shared.json", JSONPath.parse("$.a.b"), new Score(5));
		saver.saveAll();

		// A separate instance on the same folder reads what the saver wrote.
		SaveLoadSystem loader = new SaveLoadSystem(folder);
		loader.addLoadable("root", Score.class);
		loader.addLoadable("deep", "shared.json", JSONPath.parse("$.a.b"), Score.class);
		loader.addLoadable("none", "root.json", NoLoad.class);
		assertEquals(3, ((Score) loader.load("root")).value);
		assertEquals(5, ((Score) loader.load("deep")).value);
		assertThrows(NoSuchMethodException.class, () -> loader.load("none"));
	}

	@Test
	void pathsParseWithOrWithoutRootAndExtract() {
		assertEquals("$", JSONPath.parse("$").getPath());
		assertEquals("$.node1.node2", JSONPath.parse("$.node1.node2").getPath());
		// Without a leading $, the path is read as starting from the root.
		assertEquals("$.node1.node2", JSONPath.parse("node1.node2").getPath());
		assertEquals("$.a", JSONPath.parse("a").getPath());
		for (String invalid : new String[] { "", "$x", "$..a", "$.a." })
			assertInstanceOf(ParseException.class, assertThrows(IllegalArgumentException.class, () -> JSONPath.parse(invalid), invalid).getCause());

		JSONObject json = new JSONObject("{\"a\": {\"b\": {\"c\": 1}}}");
		assertEquals(1, JSONPath.parse("$.a.b").extractFrom(json).getInt("c"));
		// A key missing along the path raises JSONException.
		assertThrows(JSONException.class, () -> JSONPath.parse("$.a.x").extractFrom(json));
	}
}
