/*
 * Reads the user's override file and splits its entries into item values and tag values, counting
 * the entries it cannot use. A key that starts with # is a tag id, and any other key is an item
 * id. Both kinds go through Identifier.tryParse, and their values go through
 * TagValueTable.parseValue, so a value is valid here exactly when it would be valid in the
 * built-in table. Each call reads the file again and returns new maps.
 */
package com.mivolia.equivalentledger.data;

import com.google.gson.JsonParser;
import com.mivolia.equivalentledger.EquivalentLedger;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * The user's overrides: item ids and tag ids written with # to EMC values.
 */
public final class OverrideLoader {
	/**
	 * The path is relative, so it resolves against the process working directory.
	 */
	private static final Path FILE = Path.of("config", EquivalentLedger.MOD_ID + "-overrides.json");

	/**
	 * invalidCount counts skipped entries; for example, the test file with "Bad": 1 and "o:b": -3
	 * gives 2.
	 */
	public record LoadResult(Map<Identifier, Long> itemValues, Map<TagKey<Item>, Long> tagValues, int invalidCount) {
	}

	private OverrideLoader() {
	}

	// A missing file gives an empty result; one that is not a JSON object throws.
	public static LoadResult load() {
		Map<Identifier, Long> itemValues = new HashMap<>();
		Map<TagKey<Item>, Long> tagValues = new HashMap<>();
		int invalid = 0;
		if (!Files.exists(FILE)) {
			return new LoadResult(itemValues, tagValues, invalid);
		}
		try (Reader reader = Files.newBufferedReader(FILE)) {
			for (var entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
				// "#c:gems/diamond" sets isTag and is parsed as the id c:gems/diamond.
				boolean isTag = entry.getKey().startsWith("#");
				Identifier id = Identifier.tryParse(isTag ? entry.getKey().substring(1) : entry.getKey());
				Long value = TagValueTable.parseValue(entry.getValue());
				if (id == null || value == null) {
					invalid++;
				} else if (isTag) {
					// Tags and items go into separate maps, so "#a:b" and "a:b" can both be kept.
					tagValues.put(TagKey.create(Registries.ITEM, id), value);
				} else {
					itemValues.put(id, value);
				}
			}
		} catch (IOException e) {
			// I/O failures surface unchecked, like the parse failures above.
			throw new UncheckedIOException(e);
		}
		return new LoadResult(itemValues, tagValues, invalid);
	}
}
