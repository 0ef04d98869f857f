/*
 * Mod entry point: NeoForge calls the constructor, which registers the common config spec,
 * subscribes an EMC handler to the game event bus rather than the mod bus, and logs a load
 * message.
 */
package com.mivolia.equivalentledger;

import com.mojang.logging.LogUtils;
import com.mivolia.equivalentledger.config.LedgerConfig;
import com.mivolia.equivalentledger.emc.LedgerEmcHandler;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(EquivalentLedger.MOD_ID)
public class EquivalentLedger {
    public static final String MOD_ID = "equivalent_ledger";
    public static final Logger LOGGER = LogUtils.getLogger();

    public EquivalentLedger(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.COMMON, LedgerConfig.SPEC);
        // Registering an instance, not the class, subscribes its non-static event listener
        // methods.
        NeoForge.EVENT_BUS.register(new LedgerEmcHandler());
        LOGGER.info("Equivalent Ledger loaded");
    }
}
