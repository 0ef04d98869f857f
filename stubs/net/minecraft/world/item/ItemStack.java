// Stand-in for Minecraft's item stack, as new.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.core.component.DataComponents;

public final class ItemStack {
	private final Item item;

	public ItemStack(Item item) {
		this.item = item;
	}

	/**
	 * Always empty, unlike modified real stacks.
	 */
	public Set<DataComponents> getComponentsPatch() {
		return Set.of();
	}

	public boolean has(DataComponents type) {
		return item.components.contains(type);
	}
}
