// Stand-in for the EMC mod's item key.
package com.mivolia.equivalentlegacy.api;

import net.minecraft.world.item.Item;

public record ItemInfo(Item item) {
	public static ItemInfo fromItem(Item item) {
		return new ItemInfo(item);
	}
}
