package ro.ixsanix.restaurant.modules.keyssonorom;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

/**
 * The keys screen of the keyssonorom module ("Comenzi"): the keystouch screen, with the locations
 * and sections the module's setParameters sets on KeysTouchMain.
 */
public class KeysTouchSonorom extends KeysTouchMain
{
}
