// Stand-in for NeoForge's config spec: values hold their default until set; no file is read.
package net.neoforged.neoforge.common;

import java.util.List;
import java.util.function.Predicate;

public class ModConfigSpec {
	public static class Builder {
		public Builder comment(String comment) {
			return this;
		}

		public ConfigValue<Boolean> define(String path, boolean defaultValue) {
			return new ConfigValue<>(defaultValue);
		}

		/**
		 * The validator is ignored here; NeoForge uses it to reject invalid list entries.
		 */
		public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
				Predicate<Object> elementValidator) {
			return new ConfigValue<>(defaultValue);
		}

		public ModConfigSpec build() {
			return new ModConfigSpec();
		}
	}

	public static class ConfigValue<T> {
		private T value;

		ConfigValue(T defaultValue) {
			value = defaultValue;
		}

		public T get() {
			return value;
		}

		public void set(T value) {
			this.value = value;
		}
	}
}
