// Stand-in of the Bukkit API: a world that plays sounds.
package org.bukkit;

public interface World {
    void playSound(Location location, Sound sound, float volume, float pitch);
}
