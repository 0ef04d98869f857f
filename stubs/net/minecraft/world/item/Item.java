// Stand-in for Minecraft's item, with its built-in components.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.core.component.DataComponents;

public class Item {
	final Set<DataComponents> components;

	public Item(DataComponents... components) {
		this.components = Set.of(components);
	}
}
