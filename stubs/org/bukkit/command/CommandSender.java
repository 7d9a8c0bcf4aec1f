// Stand-in for the Bukkit server API, not part of the plug-in: whoever types commands and receives
// messages. The messages are kept as text, and printed as they arrive: a player's as "[NAME] text" or
// "[NAME action bar] text", the console's as they are.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

public abstract class CommandSender {
    private final List<String> messages = new ArrayList<>();
    private final List<String> actionBar = new ArrayList<>();

    public abstract String getName();

    public void sendMessage(String message) {
        receive(messages, "", message);
    }

    /** The console holds every permission; a player overrides this. */
    public boolean hasPermission(String permission) {
        return true;
    }

    public Spigot spigot() {
        return new Spigot();
    }

    /** Stand-in's own: the chat messages received so far. */
    public List<String> getMessages() {
        return messages;
    }

    /** Stand-in's own: the action bar texts received so far. */
    public List<String> getActionBar() {
        return actionBar;
    }

    private void receive(List<String> received, String channel, String text) {
        received.add(text);
        System.out.println(this instanceof ConsoleCommandSender ? text : "[" + getName() + channel + "] " + text);
    }

    /** Each component's text, followed by the URL of its click action, then its extras. */
    private static String toText(List<BaseComponent> components) {
        StringBuilder text = new StringBuilder();
        for (BaseComponent component : components) {
            if (component instanceof TextComponent textComponent) {
                text.append(textComponent.getText());
            }
            if (component.getClickEvent() != null) {
                text.append(" <").append(component.getClickEvent().getValue()).append('>');
            }
            if (component.getExtra() != null) {
                text.append(toText(component.getExtra()));
            }
        }
        return text.toString();
    }

    public class Spigot {

        public void sendMessage(BaseComponent... components) {
            sendMessage(ChatMessageType.CHAT, components);
        }

        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            String text = toText(List.of(components));
            if (type == ChatMessageType.ACTION_BAR) {
                receive(actionBar, " action bar", text);
            } else {
                receive(messages, "", text);
            }
        }
    }
}
