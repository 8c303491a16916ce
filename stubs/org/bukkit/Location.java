// Stand-in of the Bukkit API: a place in a world.
package org.bukkit;

public class Location {
}
