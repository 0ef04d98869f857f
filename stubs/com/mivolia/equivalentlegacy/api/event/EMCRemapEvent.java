// Stand-in for the EMC mod's remap event.
package com.mivolia.equivalentlegacy.api.event;

import net.neoforged.bus.api.Event;

public class EMCRemapEvent extends Event {
}
