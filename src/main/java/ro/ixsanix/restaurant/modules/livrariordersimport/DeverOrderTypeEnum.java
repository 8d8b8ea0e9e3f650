package ro.ixsanix.restaurant.modules.livrariordersimport;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * What an imported order stands for: a sale, an inventory, a transfer between warehouses, a
 * consumption or a write-off of outdated goods. The names are kept for Proguard, since they come
 * serialized with the order.
 */
public enum DeverOrderTypeEnum implements ProguardKeepMethods, ProguardKeepNames {
    REGULAR_ORDER,
    INVENTORY,
    TRANSFER,
    CONSUMPTION,
    OUTDATED_GOODS
}
