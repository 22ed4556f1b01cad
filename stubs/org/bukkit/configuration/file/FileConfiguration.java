// Stand-in for the Bukkit API: the values of a YAML file over the bundled defaults.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final File file;
    private final Map<String, Object> values = new LinkedHashMap<>(), defaults;
    private boolean copyDefaults;

    public FileConfiguration(File file, InputStream defaults) throws IOException {
        this.file = file;
        this.defaults = new Yaml().load(defaults);
        Map<String, Object> read = file.exists() ? new Yaml().load(new String(Files.readAllBytes(file.toPath()), "UTF-8")) : null;
        if (read != null) values.putAll(read);
    }

    public FileConfiguration options() {
        return this;
    }

    public void copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
    }

    public String getString(String path) {
        return Objects.toString(values.getOrDefault(path, defaults.get(path)), null);
    }

    public void set(String path, Object value) {
        // A null value stays stored as null here, unlike Bukkit, which removes the path so the
        // default shows again.
        values.put(path, value);
    }

    public void save() throws IOException {
        if (copyDefaults) defaults.forEach(values::putIfAbsent);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new Yaml().dumpAsMap(values).getBytes("UTF-8"));
    }
}
