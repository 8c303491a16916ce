// Stand-in of the Bukkit API: the one sound that the plug-in plays.
package org.bukkit;

public enum Sound {
    VILLAGER_NO
}
