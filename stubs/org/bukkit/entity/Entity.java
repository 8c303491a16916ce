// Stand-in of the Bukkit API: a player or a mob.
package org.bukkit.entity;

public interface Entity {
    EntityType getType();
}
