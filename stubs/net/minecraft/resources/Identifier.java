// Stand-in for Minecraft's resource id, "namespace:path".
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
	// Null for an id the game rejects; one without a namespace is in "minecraft".
	public static Identifier tryParse(String id) {
		int colon = id.indexOf(':');
		return !id.matches("([a-z0-9_.-]+:)?[a-z0-9_./-]+") ? null
				: new Identifier(colon < 0 ? "minecraft" : id.substring(0, colon), id.substring(colon + 1));
	}

	public String getNamespace() {
		return namespace;
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
