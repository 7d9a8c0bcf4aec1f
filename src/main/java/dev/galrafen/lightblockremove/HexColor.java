package dev.galrafen.lightblockremove;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

/**
 * Colours a text: every #rrggbb becomes that colour, then the alternate codes such as &b are
 * translated.
 */
public class HexColor {

    private static final Pattern HEX_PATTERN = Pattern.compile("#[0-9a-fA-F]{6}");

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        String hexTranslated = HEX_PATTERN.matcher(text).replaceAll(
                match -> Matcher.quoteReplacement(ChatColor.of(match.group()).toString()));
        return ChatColor.translateAlternateColorCodes(altColorChar, hexTranslated);
    }
}
