/*
 * Tests the mod end to end against the stub game. loadMod builds the mod once; each test then
 * registers tagged items, posts an EMCRemapEvent on NeoForge.EVENT_BUS and reads the stored EMC of
 * one item. The registry and the EMC store are static and shared: items from earlier tests stay
 * registered, so every test uses fresh ids. reset puts each config value back to its default and
 * deletes the overrides file after every test, so a test sets its config before posting. Expected
 * numbers come from the built-in table, for example 256 for an item tagged c:ingots/iron.
 */
package com.mivolia.equivalentledger;

import static com.mivolia.equivalentledger.emc.ExclusionRules.isExcluded;
import static org.junit.Assert.*;

import com.mivolia.equivalentledger.config.LedgerConfig;
import com.mivolia.equivalentlegacy.api.ItemInfo;
import com.mivolia.equivalentlegacy.api.event.EMCRemapEvent;
import com.mivolia.equivalentlegacy.emc.EMCMappingHandler;

import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GameMasterBlock;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class EquivalentLedgerTest {
	/**
	 * Must be the path OverrideLoader reads, or the override tests would write a file the mod
	 * never opens.
	 */
	private static final Path OVERRIDES = Path.of("config", "equivalent_ledger-overrides.json");
	/**
	 * Kept so a test can check which config the mod registered on it.
	 */
	private static final ModContainer CONTAINER = new ModContainer();

	@BeforeClass
	public static void loadMod() throws Exception {
		// Files.writeString fails when the parent folder is missing, so config/ is created first.
		Files.createDirectories(OVERRIDES.getParent());
		// Built once; after this, posting on NeoForge.EVENT_BUS reaches the mod's remap handler,
		// as loadingRegistersConfigAndHandler shows.
		new EquivalentLedger(BusBuilder.builder().build(), CONTAINER);
	}

	@After
	public void reset() throws Exception {
		// ConfigValue fields are static, so a value set in one test would otherwise carry into the
		// next.
		LedgerConfig.DRY_RUN.set(false);
		LedgerConfig.OVERRIDES_ENABLED.set(true);
		LedgerConfig.BLACKLIST_ITEMS.set(List.of());
		LedgerConfig.BLACKLIST_MODS.set(List.of());
		LedgerConfig.BLACKLIST_TAGS.set(List.of());
		LedgerConfig.DISABLED_CATEGORIES.set(List.of());
		Files.deleteIfExists(OVERRIDES);
	}

	/**
	 * Each call adds a new Item object, which the registry uses as its key.
	 */
	private static Item item(String id, String... tags) {
		return BuiltInRegistries.ITEM.register(id, new Item(), tags);
	}

	private static long emc(Item item) {
		return EMCMappingHandler.getStoredEmcValue(ItemInfo.fromItem(item));
	}

	/**
	 * post runs the listeners before it returns, so the value read next is the one the remap
	 * wrote.
	 */
	private static long remapAndGet(Item item) {
		NeoForge.EVENT_BUS.post(new EMCRemapEvent());
		return emc(item);
	}

	@Test
	public void loadingRegistersConfigAndHandler() {
		assertSame(LedgerConfig.SPEC, CONTAINER.configs.get(ModConfig.Type.COMMON));
		assertEquals(256, remapAndGet(item("load:a", "c:ingots/iron")));
	}

	@Test
	public void tableGivesLowestValueAndKeepsStoredOnes() {
		Item gold = item("table:gold", "c:ingots/gold");
		EMCMappingHandler.updateEmcValues(new Object2LongOpenHashMap<>(Map.of(ItemInfo.fromItem(gold), 5L)));
		// 8 is the lower of the table values for the two log tags; gold keeps its stored 5 instead
		// of any table value.
		assertEquals(8, remapAndGet(item("table:log", "minecraft:logs", "minecraft:planks")));
		assertEquals(5, emc(gold));
	}

	@Test
	public void overridesComeFirstAndSkipBadEntries() throws Exception {
		// Trace: o:a has a direct value of 7, which beats its tag o:y; o:b has both tags and gets
		// 50, the lower value; the tag override gives o:c 9000; "Bad" fails the id check and -3
		// fails the value check.
		Files.writeString(OVERRIDES, "{\"o:a\": 7, \"#o:x\": 100, \"#o:y\": 50, \"#c:gems/diamond\": 9000, \"Bad\": 1, \"o:b\": -3}");
		Item direct = item("o:a", "o:y");
		Item tagged = item("o:b", "o:x", "o:y");
		assertEquals(9000, remapAndGet(item("o:c", "c:gems/diamond")));
		assertEquals(7, emc(direct));
		assertEquals(50, emc(tagged));

		LedgerConfig.OVERRIDES_ENABLED.set(false);
		// With overrides off, the tag o:x (100) is ignored and the table's 256 applies.
		assertEquals(256, remapAndGet(item("o:e", "c:ingots/iron", "o:x")));
	}

	@Test
	public void disabledCategoryGivesNothing() {
		LedgerConfig.DISABLED_CATEGORIES.set(List.of("gems"));
		Item gem = item("category:gem", "c:gems/diamond");
		// Only the gems category is dropped, so the dust item still gets its table value.
		assertEquals(64, remapAndGet(item("category:dust", "c:dusts/redstone")));
		assertEquals(0, emc(gem));
	}

	@Test
	public void blacklistedItemsGetNothing() {
		// "Not An Id" must not break the blacklist, and the tag is given both with and without #.
		LedgerConfig.BLACKLIST_ITEMS.set(List.of("Not An Id", "b:item"));
		LedgerConfig.BLACKLIST_MODS.set(List.of("blackmod"));
		LedgerConfig.BLACKLIST_TAGS.set(List.of("#b:tag", "b:tag"));
		Item byId = item("b:item", "c:ingots/iron");
		Item byMod = item("blackmod:item", "c:ingots/iron");
		Item byTag = item("b:tagged", "c:ingots/iron", "b:tag");
		assertEquals(256, remapAndGet(item("b:allowed", "c:ingots/iron")));
		// Stored values are positive and the default is 0, so a sum of 0 means every one of the
		// three got nothing.
		assertEquals(0, emc(byId) + emc(byMod) + emc(byTag));
	}

	@Test
	public void exclusionRules() {
		assertTrue(isExcluded(null));
		assertTrue(isExcluded(item("minecraft:bedrock")));
		assertTrue(isExcluded(new SpawnEggItem()));
		assertTrue(isExcluded(new Item(DataComponents.BUNDLE_CONTENTS)));
		assertTrue(isExcluded(new BlockItem(new Block(true))));
		assertTrue(isExcluded(new BlockItem(new CommandBlock())));
		assertFalse(isExcluded(new BlockItem(new Block(false))));
	}

	@Test
	public void dryRunWritesNothing() {
		LedgerConfig.DRY_RUN.set(true);
		// Zero shows that a dry run stores nothing for the item.
		assertEquals(0, remapAndGet(item("dry:a", "c:ingots/iron")));
	}

	@Test
	public void brokenOverridesLeaveMapUntouched() throws Exception {
		Files.writeString(OVERRIDES, "not json");
		// The loader throws on a file that is not a JSON object; the test expects the remap to
		// store nothing in that case.
		assertEquals(0, remapAndGet(item("broken:a", "c:ingots/iron")));
	}

	/**
	 * A game-master block without a block entity, so the test checks the marker alone.
	 */
	private static final class CommandBlock extends Block implements GameMasterBlock {
		CommandBlock() {
			super(false);
		}
	}
}
