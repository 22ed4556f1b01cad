// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.*;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
    private final Server server = Server.server;
    private FileConfiguration config;

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save();
        } catch (IOException e) {
            // A failed save throws here, unlike Bukkit, which logs the error and returns.
            throw new UncheckedIOException(e);
        }
    }

    public void reloadConfig() {
        try {
            config = new FileConfiguration(new File(server.folder, "config.yml"), getClass().getResourceAsStream("/config.yml"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Server getServer() {
        return server;
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
