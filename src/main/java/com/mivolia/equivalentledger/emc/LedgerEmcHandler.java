/*
 * Fills in EMC values for items that have none when an EMC remap event fires. handleRemap copies
 * the currently mapped values into a fresh map and loads the tag-value table and, if enabled, the
 * overrides. It then walks every registered item: it picks a candidate value and skips items that
 * already have a value, are blacklisted or are excluded. Every other item gets its candidate
 * added. The map is written back only outside dry-run mode and only when at least one item was
 * added, and a summary of the counters is logged in both cases.
 */
package com.mivolia.equivalentledger.emc;

import com.mivolia.equivalentledger.EquivalentLedger;
import com.mivolia.equivalentledger.config.LedgerConfig;
import com.mivolia.equivalentledger.data.OverrideLoader;
import com.mivolia.equivalentledger.data.TagValueTable;
import com.mivolia.equivalentlegacy.api.ItemInfo;
import com.mivolia.equivalentlegacy.api.event.EMCRemapEvent;
import com.mivolia.equivalentlegacy.emc.EMCMappingHandler;

import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.SubscribeEvent;

public class LedgerEmcHandler {
	/**
	 * Any exception from the remap is logged and swallowed, so a failure before the final update
	 * leaves the existing mapping unchanged.
	 */
	@SubscribeEvent
	public void onEmcRemap(EMCRemapEvent event) {
		try {
			handleRemap();
		} catch (Exception e) {
			EquivalentLedger.LOGGER.error("Failed to apply Equivalent Ledger EMC values; leaving EMC map untouched", e);
		}
	}

	private void handleRemap() {
		// Seeded with every already-mapped item and its stored value, so the map handed to
		// updateEmcValues holds the existing entries as well as the added ones.
		Object2LongOpenHashMap<ItemInfo> map = new Object2LongOpenHashMap<>();
		for (var item : EMCMappingHandler.getMappedItems()) {
			map.put(item, EMCMappingHandler.getStoredEmcValue(item));
		}

		var tableResult = TagValueTable.load();
		// With overrides disabled, an empty result with zero invalid entries is used, so override
		// lookups find nothing and only table values decide.
		var overrideResult = LedgerConfig.isOverridesEnabled()
				? OverrideLoader.load()
				: new OverrideLoader.LoadResult(Map.of(), Map.of(), 0);

		Set<TagKey<Item>> blacklistTags = parseBlacklistTags(LedgerConfig.blacklistTags());
		Set<String> blacklistMods = new HashSet<>(LedgerConfig.blacklistMods());
		Set<Identifier> blacklistItems = parseBlacklistItems(LedgerConfig.blacklistItems());

		int added = 0;
		int skippedExisting = 0;
		int skippedExcluded = 0;
		int skippedBlacklisted = 0;
		// Counts only malformed table and override entries; malformed blacklist ids are logged as
		// warnings and not counted.
		int invalidEntries = tableResult.invalidCount() + overrideResult.invalidCount();

		boolean dryRun = LedgerConfig.isDryRun();
		// An item without a candidate touches no counter. After that, an existing value is checked
		// before the blacklist, and the blacklist before the exclusion rules, so each skipped item
		// lands in exactly one counter.
		for (Item item : BuiltInRegistries.ITEM) {
			var candidate = computeCandidate(item, tableResult.entries(), overrideResult);
			if (candidate == null) {
				continue;
			}

			ItemInfo itemInfo = ItemInfo.fromItem(item);
			if (EMCMappingHandler.hasEmcValue(itemInfo)) {
				skippedExisting++;
				continue;
			}

			if (isBlacklisted(item, blacklistTags, blacklistMods, blacklistItems)) {
				skippedBlacklisted++;
				continue;
			}

			if (ExclusionRules.isExcluded(item)) {
				skippedExcluded++;
				continue;
			}

			map.put(itemInfo, candidate.value);
			added++;
			// In dry-run mode the value still goes into the local map and is counted, but the map
			// is never written back below.
			if (dryRun) {
				EquivalentLedger.LOGGER.info("[dry-run] {} -> {} EMC ({})", BuiltInRegistries.ITEM.getKey(item),
						candidate.value, candidate.source);
			}
		}

		if (!dryRun && added > 0) {
			EMCMappingHandler.updateEmcValues(map);
		}

		logSummary(dryRun, added, skippedExisting, skippedExcluded, skippedBlacklisted, invalidEntries);
	}

	private static Candidate computeCandidate(Item item, List<TagValueTable.Entry> tableEntries,
			OverrideLoader.LoadResult overrides) {
		// An override beats any table value, even a smaller one: an override of 64 wins over a
		// matching table tag of 8.
		Candidate overrideCandidate = computeOverrideCandidate(item, overrides);
		if (overrideCandidate != null) {
			return overrideCandidate;
		}

		return computeTableCandidate(item, tableEntries);
	}

	private static Candidate computeOverrideCandidate(Item item, OverrideLoader.LoadResult overrides) {
		Identifier itemId = BuiltInRegistries.ITEM.getKey(item);
		if (itemId != null) {
			// A direct item override wins over every tag override, whatever their values.
			Long direct = overrides.itemValues().get(itemId);
			if (direct != null) {
				return new Candidate(direct, "override " + itemId);
			}
		}

		Long best = null;
		String source = null;
		for (var entry : overrides.tagValues().entrySet()) {
			if (BuiltInRegistries.ITEM.wrapAsHolder(item).is(entry.getKey())) {
				long value = entry.getValue();
				// Among matching override tags the lowest value wins: if tags valued 32 and 16
				// both match, 16 is used. On a tie, the first entry in the map's iteration order
				// is kept.
				if (best == null || value < best) {
					best = value;
					source = "override #" + entry.getKey().location();
				}
			}
		}

		if (best == null) {
			return null;
		}
		return new Candidate(best, source);
	}

	private static Candidate computeTableCandidate(Item item, List<TagValueTable.Entry> tableEntries) {
		Long best = null;
		String source = null;
		for (TagValueTable.Entry entry : tableEntries) {
			// Entries in a disabled category are dropped before matching, so they never
			// contribute, even when their value is lower.
			if (!LedgerConfig.isCategoryEnabled(entry.category())) {
				continue;
			}
			if (!BuiltInRegistries.ITEM.wrapAsHolder(item).is(entry.tag())) {
				continue;
			}
			long value = entry.value();
			// The same lowest-wins rule applies here: matching table tags of 4 and 1 give 1, and
			// that tag is named as the source.
			if (best == null || value < best) {
				best = value;
				source = "tag " + entry.tag().location();
			}
		}

		if (best == null) {
			return null;
		}
		return new Candidate(best, source);
	}

	private static boolean isBlacklisted(Item item, Set<TagKey<Item>> blacklistTags, Set<String> blacklistMods,
			Set<Identifier> blacklistItems) {
		Identifier itemId = BuiltInRegistries.ITEM.getKey(item);
		if (itemId != null) {
			if (blacklistItems.contains(itemId)) {
				return true;
			}
			// This blocks a whole namespace, so listing examplemod blocks every examplemod:* item.
			if (blacklistMods.contains(itemId.getNamespace())) {
				return true;
			}
		}

		for (TagKey<Item> tag : blacklistTags) {
			if (BuiltInRegistries.ITEM.wrapAsHolder(item).is(tag)) {
				return true;
			}
		}

		return false;
	}

	private static Set<TagKey<Item>> parseBlacklistTags(List<? extends String> tags) {
		Set<TagKey<Item>> result = new HashSet<>();
		for (String raw : tags) {
			// Null or empty strings are dropped silently, while unparsable ones are logged and
			// dropped, so a bad config entry never stops the remap.
			if (raw == null || raw.isEmpty()) {
				continue;
			}
			Identifier id = Identifier.tryParse(raw);
			if (id == null) {
				EquivalentLedger.LOGGER.warn("Invalid blacklist tag id: {}", raw);
				continue;
			}
			// TagKey.create does not check that the tag exists, so an unknown tag simply matches
			// no item.
			result.add(TagKey.create(Registries.ITEM, id));
		}
		return result;
	}

	private static Set<Identifier> parseBlacklistItems(List<? extends String> items) {
		Set<Identifier> result = new HashSet<>();
		for (String raw : items) {
			if (raw == null || raw.isEmpty()) {
				continue;
			}
			Identifier id = Identifier.tryParse(raw);
			if (id == null) {
				EquivalentLedger.LOGGER.warn("Invalid blacklist item id: {}", raw);
				continue;
			}
			result.add(id);
		}
		return result;
	}

	private static void logSummary(boolean dryRun, int added, int skippedExisting, int skippedExcluded,
			int skippedBlacklisted, int invalidEntries) {
		if (dryRun) {
			EquivalentLedger.LOGGER.info(
					"[dry-run] Summary: would-add={}, skipped-existing={}, skipped-excluded={}, skipped-blacklisted={}, invalid-entries={}",
					added, skippedExisting, skippedExcluded, skippedBlacklisted, invalidEntries);
		} else {
			EquivalentLedger.LOGGER.info(
					"Summary: added={}, skipped-existing={}, skipped-excluded={}, skipped-blacklisted={}, invalid-entries={}",
					added, skippedExisting, skippedExcluded, skippedBlacklisted, invalidEntries);
		}
	}

	/**
	 * Pairs the chosen value with a readable source string, which is used only in the dry-run log
	 * line.
	 */
	private static final class Candidate {
		private final long value;
		private final String source;

		private Candidate(long value, String source) {
			this.value = value;
			this.source = source;
		}
	}
}
