// Stand-in for the Bukkit API: Supplies only receives a command.
package org.bukkit.command;

public abstract class Command {
}
