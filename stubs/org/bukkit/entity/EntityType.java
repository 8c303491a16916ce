// Stand-in of the Bukkit API: kinds of entity.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE
}
