// Stand-in for the Bukkit server API, not part of the plug-in: an entity that only shows something.
// How it is drawn is the client's business, so the drawing setters keep nothing.
package org.bukkit.entity;

import org.bukkit.Location;

public class Display extends Entity {

    public enum Billboard {
        CENTER
    }

    public Display(Location location) {
        super(location);
    }

    public void setBillboard(Billboard billboard) {
    }
}
