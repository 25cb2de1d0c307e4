// Stand-in for Bukkit's YAML config, through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final File file;
	private Map<Object, Object> root;

	public FileConfiguration(File file) {
		this.file = file;
		// A missing or unreadable file throws here, while Bukkit's loadConfiguration logs the
		// error and gives an empty config.
		try (Reader in = Files.newBufferedReader(file.toPath())) {
			root = new Yaml().load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void save() {
		try (Writer out = Files.newBufferedWriter(file.toPath())) {
			new Yaml().dump(root, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** "1" finds the key 1 too. */
	private static Object key(Map<?, ?> map, String k) {
		for (Object o : map.keySet()) {
			if (String.valueOf(o).equals(k)) {
				return o;
			}
		}
		return k;
	}

	private Object get(String path) {
		Object o = root;
		for (String k : path.split("\\.")) {
			o = o instanceof Map ? ((Map<?, ?>) o).get(key((Map<?, ?>) o, k)) : null;
		}
		return o;
	}

	public String getString(String path) { return get(path) == null ? null : get(path).toString(); }

	private Number number(String path) {
		Object o = get(path);
		return o instanceof Number ? (Number) o : 0;
	}

	public int getInt(String path) { return number(path).intValue(); }
	public double getDouble(String path) { return number(path).doubleValue(); }
	public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<Object, Object> map = root;
		for (int i = 0; i < keys.length - 1; i++) {
			Object k = key(map, keys[i]);
			if (!(map.get(k) instanceof Map)) {
				map.put(k, new LinkedHashMap<>());
			}
			map = (Map<Object, Object>) map.get(k);
		}
		// A null value is stored as null; Bukkit removes the key.
		map.put(key(map, keys[keys.length - 1]), value);
	}
}
