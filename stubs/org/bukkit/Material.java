// Stand-in of the Bukkit API: the few block and item types that the plug-in and its console use.
package org.bukkit;

public enum Material {
    STONE, TNT, LAVA, LAVA_BUCKET
}
