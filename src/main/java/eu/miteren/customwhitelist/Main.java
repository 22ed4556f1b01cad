/*
 * Gates player logins behind a config-driven on/off switch. onEnable writes the config and
 * registers this class as its own login listener, onCommand edits the "status" and "kickmessage"
 * keys, and onConnect reads them on every login. The config field is the shared state: every
 * branch that saves then calls reloadConfig and re-fetches getConfig, so the field points at the
 * newly loaded object instead of a stale one.
 */
package eu.miteren.customwhitelist;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    FileConfiguration config = getConfig();
    String usage = "§cUsage: /cwhitelist on <Text> - turns on whitelist." +
            " /cwhitelist off - turns off whitelist." +
            " /cwhitelist reload - reloads the config (only needed if you change the kick message in config.yml)." +
            " /cwhitelist resetconfig - if you messed up the config.yml BUT didn't type /wl reload yet, use this command." +
            " /wl reset - if /wl resetconfig was not working (because you already executed /wl reload) use this." +
            " I am pretty sure they are the same, if one don't works use the other.";

    @Override
    public void onEnable() {
        // Keys missing from config.yml are filled from the defaults before saving, so later
        // getString calls for status, permission or joinperm find values.
        config.options().copyDefaults(true);
        saveConfig();
        getServer().getPluginManager().registerEvents(this, this);
        System.out.println("[CustomWhitelist] Enabled! Whitelist is currently " + config.getString("status"));
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("cwhitelist")) {
            // The permission node itself is read from config, so it can be renamed without code
            // changes.
            if(sender.hasPermission(config.getString("permission"))) {
                // Only "on" is accepted with two or more arguments; "/cwhitelist on" alone falls
                // into the else branch and gets the usage text. Example: "/cwhitelist on Closed
                // today" gives args ["on","Closed","today"], joined from index 1 into "Closed
                // today".
                if (args.length > 1) {
                    if (args[0].equals("on")){
                        // "default" as the first word keeps the stored kick message and only
                        // switches the whitelist on.
                        if (!args[1].equals("default")) {
                            StringBuilder sb = new StringBuilder();
                            for (int i = 1; i<args.length; i++) {
                                sb.append(args[i]).append(' ');
                            }
                            config.set("kickmessage", sb.toString().trim());
                        }

                        // The literal "ON!" must match the exact comparison in onConnect.
                        config.set("status", "ON!");
                        saveConfig();
                        reloadConfig();
                        config = getConfig();
                        sender.sendMessage("§7[§6Custom§fWhitelist§7] §aThe new kick message has been successfully changed!");
                        return true;
                    } else{
                        sender.sendMessage(usage);
                        return false;
                    }

                } else {
                    // Zero arguments; without this check args[0] below would throw.
                    if (args.length < 1){
                        sender.sendMessage(usage);
                        return false;
                    }
                    if (args[0].equals("reload")) {
                        reloadConfig();
                        config = getConfig();
                        sender.sendMessage("§7[§6Custom§fWhitelist§7] §aConfiguration has been successfully reloaded!");
                        return true;
                    }else if (args[0].equals("off")) {
                        config.set("status", "OFF!");
                        saveConfig();
                        reloadConfig();
                        config = getConfig();
                        sender.sendMessage("§7[§6Custom§fWhitelist§7] §cWhitelist successfully disabled. Players can join now.");
                        return true;
                    } else if (args[0].equals("resetconfig")) {
                        config.options().copyDefaults(true);
                        saveConfig();
                        reloadConfig();
                        config = getConfig();
                        sender.sendMessage("§7[§6Custom§fWhitelist§7] §aDefaults have been copied. If this didn't work, use /wl reset (it will reload the plugin)");
                    } else if (args[0].equals("reset")){
                        // Disabling and re-enabling runs onEnable again, re-copying defaults and
                        // re-registering the listener.
                        getServer().getPluginManager().disablePlugin(this);
                        getServer().getPluginManager().enablePlugin(this);
                        sender.sendMessage("RELOADED.");
                    } else {
                        sender.sendMessage(usage);
                        return false;
                    }
                }
            } else {
                // Converts '&' colour codes in the configured text to the section sign Minecraft
                // uses.
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("permissionmsg")));
                return false;
            }
        }
        // Also reached by the resetconfig and reset branches, which send their message without
        // returning earlier.
        return true;
    }

    @EventHandler
    public void onConnect(PlayerLoginEvent e){
        // players with the join permission bypass the whitelist
        if (e.getPlayer().hasPermission(config.getString("joinperm"))) return;
        else if (config.getString("status").equals("ON!")) {
           // Any status other than exactly "ON!" lets the player in; the kick text gets the same
           // '&' translation.
           e.disallow(PlayerLoginEvent.Result.KICK_OTHER, ChatColor.translateAlternateColorCodes('&', config.getString("kickmessage")));
        }
    }
}
