// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.command.CommandSender;

public class PlayerLoginEvent {
    public enum Result { KICK_OTHER }

    private final CommandSender player;
    private String kickMessage;

    public PlayerLoginEvent(CommandSender player) {
        this.player = player;
    }

    public CommandSender getPlayer() {
        return player;
    }

    public void disallow(Result result, String message) {
        // The result argument is ignored, unlike Bukkit, which stores it.
        kickMessage = message;
    }

    public String getKickMessage() {
        return kickMessage;
    }
}
