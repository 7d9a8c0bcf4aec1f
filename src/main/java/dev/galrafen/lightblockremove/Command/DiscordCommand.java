/*
 * Sends the sender an aqua prefix followed by a green child component that opens the invite URL
 * when clicked in chat.
 */
package dev.galrafen.lightblockremove.Command;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;

public class DiscordCommand {

    public void execute(CommandSender sender) {
        TextComponent message = new TextComponent("Join the Discord - ");
        TextComponent link = new TextComponent("click to go discord.gg/ExampleInvite");
        link.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://discord.gg/ExampleInvite"));
        message.setColor(ChatColor.AQUA);
        link.setColor(ChatColor.GREEN);
        message.addExtra(link);
        // spigot() is needed because the plain sendMessage takes only strings, not clickable
        // components.
        sender.spigot().sendMessage(message);
    }
}
