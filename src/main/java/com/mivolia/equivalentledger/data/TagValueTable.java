/*
 * Loads the built-in EMC table from a classpath resource and flattens it into one entry per
 * category and tag, keeping the category name on each entry. Ids or values that fail to parse are
 * counted instead of thrown. parseValue is shared with OverrideLoader, so both files follow the
 * same value rules. Each call parses the resource again.
 */
package com.mivolia.equivalentledger.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * The built-in EMC values by item tag: { "category": { "tag id": value } }.
 */
public final class TagValueTable {
	public record Entry(String category, TagKey<Item> tag, long value) {
	}

	/**
	 * invalidCount counts table entries that were skipped for a bad id or value.
	 */
	public record LoadResult(List<Entry> entries, int invalidCount) {
	}

	private TagValueTable() {
	}

	public static LoadResult load() {
		List<Entry> entries = new ArrayList<>();
		int invalid = 0;
		try (Reader reader = new InputStreamReader(
				TagValueTable.class.getResourceAsStream("/equivalent_ledger/tag_values.json"), StandardCharsets.UTF_8)) {
			// Gson's JsonObject keeps insertion order, so entries come out in file order; a
			// category whose value is not an object throws IllegalStateException.
			for (var category : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
				for (var entry : category.getValue().getAsJsonObject().entrySet()) {
					Identifier id = Identifier.tryParse(entry.getKey());
					Long value = parseValue(entry.getValue());
					if (id == null || value == null) {
						invalid++;
					} else {
						// A tag listed under two categories gives two entries, one for each
						// category.
						entries.add(new Entry(category.getKey(), TagKey.create(Registries.ITEM, id), value));
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return new LoadResult(entries, invalid);
	}

	// Null unless the element is a positive whole number.
	static Long parseValue(JsonElement element) {
		// Strings such as "100", booleans, arrays and objects are rejected here, before any
		// numeric conversion.
		if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isNumber()) {
			return null;
		}
		try {
			// longValueExact throws on a nonzero fraction or on overflow: 1.5 and 1e20 give null,
			// while 2.0 gives 2.
			long value = element.getAsBigDecimal().longValueExact();
			// Zero and negatives are rejected, so "o:b": -3 counts as invalid.
			return value > 0 ? value : null;
		} catch (ArithmeticException e) {
			return null;
		}
	}
}
