// Stand-in for the Bukkit server: loads the plug-in of plugin.yml, takes console lines.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    /** The server of the plug-in being created; its data folder. */
    public static Server server;
    public final File folder;
    private final Map<String, Map<String, List<String>>> commands;
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<String, CommandSender> players = new HashMap<>();
    private final JavaPlugin plugin;

    public Server(File plugins) throws Exception {
        Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        folder = new File(plugins, (String) yml.get("name"));
        commands = (Map) yml.get("commands");
        server = this;
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).newInstance();
        enablePlugin(plugin);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) server.line(in.nextLine());
    }

    public void line(String line) throws Exception {
        String[] words = line.split(" ");
        if (words[0].equals("login")) {
            CommandSender player = new CommandSender(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length)));
            PlayerLoginEvent event = new PlayerLoginEvent(player);
            // Handlers run in getMethods order here, with priority ignored, unlike Bukkit, which
            // calls them by EventPriority.
            for (Listener listener : listeners)
                for (Method method : listener.getClass().getMethods())
                    if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
                        method.invoke(listener, event);
            String kick = event.getKickMessage();
            if (kick == null) players.put(words[1], player);
            System.out.println(words[1] + (kick == null ? " joined the game" : " was kicked: " + kick));
            return;
        }
        CommandSender sender = words.length > 1 ? players.get(words[0]) : null;
        if (sender == null) sender = new CommandSender("console", null);
        else words = Arrays.copyOfRange(words, 1, words.length);
        for (String name : commands.keySet())
            if (name.equals(words[0]) || commands.get(name).get("aliases").contains(words[0])) {
                plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        System.out.println("Unknown command: " + words[0]);
    }

    public Server getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    // All listeners are this plug-in's.
    public void disablePlugin(JavaPlugin plugin) {
        // No onDisable call is made here, unlike Bukkit, which calls it when disabling a plug-in.
        listeners.clear();
    }

    public void enablePlugin(JavaPlugin plugin) {
        // onEnable runs on every call here, unlike Bukkit, which skips a plug-in that is already
        // enabled.
        plugin.onEnable();
    }
}
