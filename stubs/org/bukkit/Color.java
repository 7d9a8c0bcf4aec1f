// Stand-in for the Bukkit server API, not part of the plug-in: a colour with alpha. The stand-in draws
// nothing, so a colour keeps nothing.
package org.bukkit;

public final class Color {

    private Color() {
    }

    public static Color fromARGB(int alpha, int red, int green, int blue) {
        return new Color();
    }
}
