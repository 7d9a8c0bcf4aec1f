// Stand-in for the Bukkit server API, not part of the plug-in: a metadata value set by a plug-in. Only
// whether an entity has one under a key is asked, so the value keeps nothing.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue {

    public FixedMetadataValue(Plugin owningPlugin, Object value) {
    }
}
