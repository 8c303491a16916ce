// Stand-in of the Bukkit API: a player placing a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockPlaceEvent extends BlockEvent {
    public BlockPlaceEvent(Player player, Block block) {
        super(player, block);
    }
}
