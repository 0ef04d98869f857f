// Stand-in for the EMC mod's store of EMC values.
package com.mivolia.equivalentlegacy.emc;

import com.mivolia.equivalentlegacy.api.ItemInfo;

import it.unimi.dsi.fastutil.objects.Object2LongMap;
import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.util.Set;

public final class EMCMappingHandler {
	private static Object2LongMap<ItemInfo> stored = new Object2LongOpenHashMap<>();

	public static Set<ItemInfo> getMappedItems() {
		return stored.keySet();
	}

	public static long getStoredEmcValue(ItemInfo item) {
		return stored.getLong(item);
	}

	public static boolean hasEmcValue(ItemInfo item) {
		return stored.containsKey(item);
	}

	public static void updateEmcValues(Object2LongMap<ItemInfo> values) {
		stored = new Object2LongOpenHashMap<>(values);
	}
}
