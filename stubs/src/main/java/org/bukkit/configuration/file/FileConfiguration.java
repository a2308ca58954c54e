// Stand-in (stubs/) for Bukkit's YAML configuration: values read by dotted path, with defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private Object root;

    public void load(File file) throws IOException {
        try (Reader reader = new FileReader(file)) {
            root = new Yaml().load(reader);
        }
    }

    public Object get(String path, Object def) {
        Object node = root;
        for (String key : path.split("\\.")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node == null ? def : node;
    }

    public String getString(String path, String def) {
        // A missing value with a null default gives the text "null" here; Bukkit gives null.
        return String.valueOf(get(path, def));
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        return get(path, def) instanceof Number value ? value.intValue() : def;
    }

    public double getDouble(String path) {
        return get(path, 0) instanceof Number value ? value.doubleValue() : 0;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path, def) instanceof Boolean value ? value : def;
    }
}
