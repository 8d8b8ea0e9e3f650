/*
 * getItems returns a single KeyValue pairing HotelAnvelopePanel's fully qualified class name with
 * the label Hotel anvelope. setParameters ignores its arguments.
 */
package ro.ixsanix.restaurant.modules.hotelanvelope;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.DataProvider;
import unnamed.KeyValue;

/**
 * LANSATOR MODUL HOTELUL DE ANVELOPE
 */
public class Module implements DataProvider {
	public final Collection getItems() {
		Vector vector = new Vector();
		vector.add(new KeyValue("ro.ixsanix.restaurant.modules.hotelanvelope.HotelAnvelopePanel", "Hotel anvelope"));
		return vector;
	}

	public final void setParameters(String[] params, Hashtable dat) {
	}
}
