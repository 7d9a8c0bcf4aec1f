// Stand-in for the Bukkit server API, not part of the plug-in: a floating text; the text is kept, the
// drawing setters keep nothing.
package org.bukkit.entity;

import org.bukkit.Color;
import org.bukkit.Location;

public class TextDisplay extends Display {

    public enum TextAlignment {
        CENTER
    }

    private String text;

    public TextDisplay(Location location) {
        super(location);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAlignment(TextAlignment alignment) {
    }

    public void setSeeThrough(boolean seeThrough) {
    }

    public void setShadowed(boolean shadowed) {
    }

    public void setBackgroundColor(Color color) {
    }
}
