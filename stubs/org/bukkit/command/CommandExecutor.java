// Stand-in for the Bukkit server API, not part of the plug-in: runs a plug-in's command.
package org.bukkit.command;

public interface CommandExecutor {

    /** False makes the server send the command's usage. */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
