// Stand-in for Minecraft's registry: values by id, with their tags.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T> {
	private final Map<T, Identifier> keys = new LinkedHashMap<>();
	private final Map<T, List<String>> tags = new HashMap<>();

	/**
	 * Tags are fixed here at registration; Minecraft binds them from data packs on reload.
	 */
	public <V extends T> V register(String id, V value, String... tagIds) {
		keys.put(value, Identifier.tryParse(id));
		tags.put(value, List.of(tagIds));
		return value;
	}

	public Identifier getKey(T value) {
		return keys.get(value);
	}

	public Holder<T> wrapAsHolder(T value) {
		return tag -> tags.get(value).contains(tag.location().toString());
	}

	@Override
	public Iterator<T> iterator() {
		return keys.keySet().iterator();
	}

	public interface Holder<T> {
		boolean is(TagKey<T> tag);
	}
}
