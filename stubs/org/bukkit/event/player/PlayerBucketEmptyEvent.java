// Stand-in of the Bukkit API: a player emptying a bucket.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerBucketEmptyEvent extends Event {
    private final Player player;
    private final Material bucket;

    /**
     * Lacks Bukkit's clicked block, face and item arguments.
     */
    public PlayerBucketEmptyEvent(Player player, Material bucket) {
        this.player = player;
        this.bucket = bucket;
    }

    public Player getPlayer() {
        return player;
    }

    public Material getBucket() {
        return bucket;
    }
}
