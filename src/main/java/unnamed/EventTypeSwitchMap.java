/*
 * Maps each EventType ordinal to a fixed case number, from 1 for OPEN to 9 for PAYMENT, filled
 * once when the class loads.
 */
package unnamed;

public final class EventTypeSwitchMap {

    /**
     * Sized by the number of EventType constants present at run time; any slot not assigned below
     * keeps the default 0.
     */
    static final int[] $SwitchMap$unnamed$EventType = new int[EventType.values().length];
   
    static {
	// Each assignment has its own guard, so a constant missing at run time (NoSuchFieldError)
	// leaves only its own slot at 0.
	try {
	    $SwitchMap$unnamed$EventType[EventType.OPEN.ordinal()] = 1;
	} catch (NoSuchFieldError e) {
	}

	try {
	    $SwitchMap$unnamed$EventType[EventType.CLOSE.ordinal()] = 2;
	} catch (NoSuchFieldError e) {
	}

	try {
	    $SwitchMap$unnamed$EventType[EventType.SALE_ADDED.ordinal()] = 3;
	} catch (NoSuchFieldError e) {
	}

	try {
	    $SwitchMap$unnamed$EventType[EventType.SALE_SAVED.ordinal()] = 4;
	} catch (NoSuchFieldError e) {
	}

	try {
	    $SwitchMap$unnamed$EventType[EventType.MENU_ADDED.ordinal()] = 5;
	} catch (NoSuchFieldError e) {
	}

	try {
	    $SwitchMap$unnamed$EventType[EventType.REST.ordinal()] = 6;
	} catch (NoSuchFieldError e) {
	}

	try {
	    $SwitchMap$unnamed$EventType[EventType.SALE_DELETED.ordinal()] = 7;
	} catch (NoSuchFieldError e) {
	}

	try {
	    $SwitchMap$unnamed$EventType[EventType.SALE_RETUR.ordinal()] = 8;
	} catch (NoSuchFieldError e) {
	}

	try {
	    $SwitchMap$unnamed$EventType[EventType.PAYMENT.ordinal()] = 9;
	} catch (NoSuchFieldError e) {
	}
    }
}
