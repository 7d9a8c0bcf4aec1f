// Stand-in for the Bukkit server API, not part of the plug-in: the materials the plug-in names, and a
// few to try it with.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, WATER, LAVA, POWDER_SNOW,
    WATER_BUCKET, LAVA_BUCKET, POWDER_SNOW_BUCKET;

    /** The material of that exact name, or null. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
