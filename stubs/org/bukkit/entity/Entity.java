// Stand-in for the Bukkit server API, not part of the plug-in: an entity with a location and metadata.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.metadata.FixedMetadataValue;

public class Entity {
    private final Location location;
    private final Map<String, FixedMetadataValue> metadata = new HashMap<>();
    private boolean dead;

    public Entity(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public void setMetadata(String key, FixedMetadataValue value) {
        metadata.put(key, value);
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    public void remove() {
        dead = true;
    }

    public boolean isDead() {
        return dead;
    }
}
