// Stand-in for Minecraft's mark of game-master blocks.
package net.minecraft.world.level.block;

public interface GameMasterBlock {
}
