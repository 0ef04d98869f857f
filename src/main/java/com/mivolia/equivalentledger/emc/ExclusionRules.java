/*
 * Decides whether an item must be kept out of value assignment, returning true at the first rule
 * that matches. The rules run in order: a fixed set of registry ids, spawn eggs, the components of
 * a freshly built stack, and finally the block behind a block item.
 */
package com.mivolia.equivalentledger.emc;

import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.GameMasterBlock;

public final class ExclusionRules {
	/**
	 * Matched against the string form of the registry key, so each entry needs the full
	 * namespace:path form, such as minecraft:bedrock.
	 */
	private static final Set<String> EXCLUDED_IDS = Set.of(
			"minecraft:bedrock",
			"minecraft:barrier",
			"minecraft:light",
			"minecraft:structure_void",
			"minecraft:debug_stick",
			"minecraft:knowledge_book",
			"minecraft:command_block_minecart",
			"minecraft:spawner",
			"minecraft:trial_spawner",
			"minecraft:vault",
			"minecraft:reinforced_deepslate",
			"minecraft:petrified_oak_slab",
			"minecraft:end_portal_frame");

	private ExclusionRules() {
	}

	public static boolean isExcluded(Item item) {
		// A null item counts as excluded instead of throwing, so callers skip it like any other
		// rejected item.
		if (item == null) {
			return true;
		}

		// Block exclusion - unobtainable items
		Identifier id = BuiltInRegistries.ITEM.getKey(item);
		if (id != null && EXCLUDED_IDS.contains(id.toString())) {
			return true;
		}

		// Spawn eggs - unobtainable
		if (item instanceof SpawnEggItem) {
			return true;
		}

		// A new stack carries the item's default components, so the checks below see what every
		// fresh copy of the item holds.
		ItemStack stack = new ItemStack(item);
		if (!stack.getComponentsPatch().isEmpty()) {
			return true;
		}

		if (stack.has(DataComponents.CONTAINER)
				|| stack.has(DataComponents.BUNDLE_CONTENTS)
				|| stack.has(DataComponents.CONTAINER_LOOT)
				|| stack.has(DataComponents.BLOCK_ENTITY_DATA)
				|| stack.has(DataComponents.CUSTOM_DATA)) {
			return true;
		}

		if (item instanceof BlockItem blockItem) {
			if (blockItem.getBlock().defaultBlockState().hasBlockEntity()) {
				return true;
			}
			if (blockItem.getBlock() instanceof GameMasterBlock) {
				return true;
			}
		}

		return false;
	}
}
