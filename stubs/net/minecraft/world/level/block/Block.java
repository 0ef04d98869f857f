// Stand-in for Minecraft's block.
package net.minecraft.world.level.block;

public class Block {
	private final State defaultState;

	/**
	 * In Minecraft this comes from the block implementing EntityBlock, not from a flag.
	 */
	public Block(boolean hasBlockEntity) {
		defaultState = new State(hasBlockEntity);
	}

	public State defaultBlockState() {
		return defaultState;
	}

	public record State(boolean hasBlockEntity) {
	}
}
