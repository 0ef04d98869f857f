// Stand-in for Minecraft's data component types.
package net.minecraft.core.component;

public enum DataComponents {
	CONTAINER, BUNDLE_CONTENTS, CONTAINER_LOOT, BLOCK_ENTITY_DATA, CUSTOM_DATA
}
