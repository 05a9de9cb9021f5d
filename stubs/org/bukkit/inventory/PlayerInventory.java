// Stand-in for the Bukkit API: a player's 41 slots.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[41];

    public ItemStack[] getContents() {
        return slots.clone();
    }

    /** Slots past the end of items are emptied. */
    public void setContents(ItemStack[] items) {
        clear();
        System.arraycopy(items, 0, slots, 0, items.length);
    }

    public void clear() {
        Arrays.fill(slots, null);
    }
}
