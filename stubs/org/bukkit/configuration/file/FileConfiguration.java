// Stand-in for the Bukkit API of a Minecraft server, which no registry here serves.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
    private final Map<String, Object> values;

    FileConfiguration(Map<String, Object> values) {
        this.values = values;
    }

    /**
     * The whole path is one key here; Bukkit follows dots into nested sections.
     */
    public Object get(String path) {
        return values.get(path);
    }
}
