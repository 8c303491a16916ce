// Stand-in of the Bukkit API: a plug-in's config.yml, read with SnakeYAML.
package org.bukkit.configuration.file;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class FileConfiguration {
    private final Object root;

    public FileConfiguration(Object root) {
        this.root = root;
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    public String getString(String path) {
        return Objects.toString(get(path), null);
    }

    public int getInt(String path) {
        // A missing or non-integer value throws here, unlike Bukkit, which returns 0.
        return (Integer) get(path);
    }

    public List<String> getStringList(String path) {
        return ((List<?>) get(path)).stream().map(String::valueOf).collect(Collectors.toList());
    }
}
