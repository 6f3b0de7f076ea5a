/*
 * Registers two items and one creative-mode tab under the "pueblovivo" namespace through two
 * deferred registers that do nothing until register(bus) attaches them to a mod event bus. The
 * tab's icon and display list call get() on the item RegistryObjects inside suppliers, so those
 * items are resolved only when the tab needs them, not while this class initializes.
 */
package com.example.pueblovivo.registry;

import com.example.pueblovivo.item.CitizenshipModuleItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class PuebloItems {
    /**
     * Both registers must receive the same bus in register; an entry added to one that is never
     * attached is never created.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "pueblovivo");
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, "pueblovivo");

    public static final RegistryObject<Item> CITIZENSHIP_MODULE = ITEMS.register(
        "citizenship_module",
        () -> new CitizenshipModuleItem(new Item.Properties().m_41487_(1))
    );

    public static final RegistryObject<Item> BOUNDARY_MARKER = ITEMS.register(
        "boundary_marker",
        () -> new Item(new Item.Properties().m_41487_(16))
    );

    /**
     * The icon supplier and the display callback both reach CITIZENSHIP_MODULE.get(), so the tab
     * can only be shown after ITEMS has registered its entries.
     */
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("main", () -> CreativeModeTab.builder()
        .m_257941_(Component.m_237115_("itemGroup.pueblovivo"))
        .m_257737_(() -> new ItemStack(CITIZENSHIP_MODULE.get()))
        .m_257501_((parameters, output) -> {
            output.m_246326_(CITIZENSHIP_MODULE.get());
            output.m_246326_(BOUNDARY_MARKER.get());
        })
        .m_257652_());

    private PuebloItems() {
    }

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
        TABS.register(bus);
    }
}
