/*
 * Completes only the first argument: it lowercases what is typed and offers each of the four
 * subcommands that starts with it, in list order. Any other argument count gives an empty list.
 */
package dev.galrafen.lightblockremove.Command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Offers the subcommands that start with what is typed as the first argument, ignoring case.
 */
public class LightBlockRemoveTabComplete implements TabCompleter {

    private static final List<String> SUBCOMMANDS = List.of("reload", "discord", "enable", "disable");

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        if (args.length == 1) {
            String typed = args[0].toLowerCase();
            for (String subcommand : SUBCOMMANDS) {
                // For example, "RE" becomes "re" and matches only "reload", while an empty first
                // argument matches all four.
                if (subcommand.startsWith(typed)) {
                    completions.add(subcommand);
                }
            }
        }
        return completions;
    }
}
