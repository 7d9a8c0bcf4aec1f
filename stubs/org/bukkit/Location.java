// Stand-in for the Bukkit server API, not part of the plug-in: a point in a world.
package org.bukkit;

import java.util.Objects;

public class Location {
    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Moves this location and returns it. */
    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Location location && location.world == world
                && location.x == x && location.y == y && location.z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, x, y, z);
    }

    /**
     * Gives only "x y z", unlike Bukkit, whose text also names the world, pitch and yaw.
     */
    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
