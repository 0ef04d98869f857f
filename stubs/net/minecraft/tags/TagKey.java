// Stand-in for Minecraft's tag key.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;

public record TagKey<T>(Registry<T> registry, Identifier location) {
	/**
	 * Minecraft interns tag keys, but this stub makes a new one on each call.
	 */
	public static <T> TagKey<T> create(Registry<T> registry, Identifier location) {
		return new TagKey<>(registry, location);
	}
}
