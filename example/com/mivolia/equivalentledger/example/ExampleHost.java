// The example host: plays the game, NeoForge and the EMC mod around the mod.
package com.mivolia.equivalentledger.example;

import com.mivolia.equivalentledger.EquivalentLedger;
import com.mivolia.equivalentlegacy.api.ItemInfo;
import com.mivolia.equivalentlegacy.api.event.EMCRemapEvent;
import com.mivolia.equivalentlegacy.emc.EMCMappingHandler;

import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;

/**
 * A runnable demo against the stub game: it registers three tagged items, gives diamond a stored
 * value of 8000, loads the mod, posts one remap and prints each item's stored EMC.
 */
public final class ExampleHost {
	public static void main(String[] args) {
		var items = BuiltInRegistries.ITEM;
		items.register("minecraft:iron_ingot", new Item(), "c:ingots/iron");
		items.register("minecraft:oak_log", new Item(), "minecraft:logs");
		Item diamond = items.register("minecraft:diamond", new Item(), "c:gems/diamond");
		// The tests show that a remap keeps values already stored, so diamond should still print
		// 8000.
		EMCMappingHandler.updateEmcValues(new Object2LongOpenHashMap<>(Map.of(ItemInfo.fromItem(diamond), 8000L)));

		// Must come before the post, or no remap handler would be listening.
		new EquivalentLedger(BusBuilder.builder().build(), new ModContainer());
		NeoForge.EVENT_BUS.post(new EMCRemapEvent());

		// The stub registry iterates in registration order; an item with no value prints 0.
		for (Item item : items) {
			System.out.println(items.getKey(item) + ": " + EMCMappingHandler.getStoredEmcValue(ItemInfo.fromItem(item)));
		}
	}
}
