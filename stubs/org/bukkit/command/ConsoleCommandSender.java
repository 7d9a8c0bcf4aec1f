// Stand-in for the Bukkit server API, not part of the plug-in: the server's console.
package org.bukkit.command;

public class ConsoleCommandSender extends CommandSender {

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
