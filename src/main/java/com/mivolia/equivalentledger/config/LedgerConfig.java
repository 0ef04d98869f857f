/*
 * Declares the mod's common config and gives read access to it. Every setting is defined in turn
 * on one shared builder, and SPEC is built last, so each value must be declared above SPEC to be
 * part of it. The static getters read the current value on every call, so a change is seen at the
 * next read. The lists default to empty and accept only strings.
 */
package com.mivolia.equivalentledger.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class LedgerConfig {
	private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

	public static final ModConfigSpec.ConfigValue<Boolean> DRY_RUN = BUILDER
			.comment("Only log the values that would be added")
			.define("dryRun", false);

	public static final ModConfigSpec.ConfigValue<Boolean> OVERRIDES_ENABLED = BUILDER
			.comment("Read config/equivalent_ledger-overrides.json")
			.define("overridesEnabled", true);

	public static final ModConfigSpec.ConfigValue<List<? extends String>> BLACKLIST_ITEMS = BUILDER
			.comment("Item ids that get no value, e.g. minecraft:stick")
			.defineListAllowEmpty("blacklistItems", List.of(), o -> o instanceof String);

	public static final ModConfigSpec.ConfigValue<List<? extends String>> BLACKLIST_MODS = BUILDER
			.comment("Mod ids whose items get no value, e.g. minecraft")
			.defineListAllowEmpty("blacklistMods", List.of(), o -> o instanceof String);

	public static final ModConfigSpec.ConfigValue<List<? extends String>> BLACKLIST_TAGS = BUILDER
			.comment("Tag ids, without #, whose items get no value, e.g. c:ores")
			.defineListAllowEmpty("blacklistTags", List.of(), o -> o instanceof String);

	public static final ModConfigSpec.ConfigValue<List<? extends String>> DISABLED_CATEGORIES = BUILDER
			.comment("Categories of the built-in table to leave out, e.g. gems")
			.defineListAllowEmpty("disabledCategories", List.of(), o -> o instanceof String);

	/**
	 * Built after every define above it; static initialisers run in textual order.
	 */
	public static final ModConfigSpec SPEC = BUILDER.build();

	private LedgerConfig() {
	}

	public static boolean isDryRun() {
		return DRY_RUN.get();
	}

	public static boolean isOverridesEnabled() {
		return OVERRIDES_ENABLED.get();
	}

	public static List<? extends String> blacklistItems() {
		return BLACKLIST_ITEMS.get();
	}

	public static List<? extends String> blacklistMods() {
		return BLACKLIST_MODS.get();
	}

	public static List<? extends String> blacklistTags() {
		return BLACKLIST_TAGS.get();
	}

	/**
	 * List.contains uses equals, so the match is exact and case-sensitive: "Gems" does not disable
	 * "gems".
	 */
	public static boolean isCategoryEnabled(String category) {
		return !DISABLED_CATEGORIES.get().contains(category);
	}
}
