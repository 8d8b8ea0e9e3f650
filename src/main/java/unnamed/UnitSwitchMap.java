package unnamed;

import ro.ixsanix.restaurant.modules.devertopcatalogsync.recipes.UM;

/**
 * Maps the UM constants g, kg, ml and l to case numbers 1 to 4, built once when the class loads. A
 * constant missing at run time is skipped, and its slot stays 0, like that of any other unit.
 */
public final class UnitSwitchMap {
    public static final int[] $SwitchMap$ro$ixsanix$restaurant$modules$devertopcatalogsync$recipes$UM = new int[UM.values().length];
    static {
	try {
	    $SwitchMap$ro$ixsanix$restaurant$modules$devertopcatalogsync$recipes$UM[UM.g
		    .ordinal()] = 1;
	} catch (NoSuchFieldError e) {
	}
	try {
	    $SwitchMap$ro$ixsanix$restaurant$modules$devertopcatalogsync$recipes$UM[UM.kg
		    .ordinal()] = 2;
	} catch (NoSuchFieldError e) {
	}
	try {
	    $SwitchMap$ro$ixsanix$restaurant$modules$devertopcatalogsync$recipes$UM[UM.ml
		    .ordinal()] = 3;
	} catch (NoSuchFieldError e) {
	}
	try {
	    $SwitchMap$ro$ixsanix$restaurant$modules$devertopcatalogsync$recipes$UM[UM.l
		    .ordinal()] = 4;
	} catch (NoSuchFieldError e) {
	}
    }

}
