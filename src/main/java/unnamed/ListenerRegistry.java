/*
 * Keeps two tables of listeners, each keyed by the listener with an integer type as its value, and
 * notifies only those whose type equals the one passed in. Plain listeners get a call with no
 * arguments, while handlers receive the given object and are counted in the returned vector.
 * Because the listener is the key, adding the same listener again replaces its type rather than
 * registering it twice.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;

public class ListenerRegistry {
	/**
	 * Maps each Notifiable to the type it listens for.
	 */
	private Hashtable listeners = new Hashtable(); // listener-ele care nu cer parametri
	/**
	 * Maps each Handler to the type it listens for.
	 */
	private Hashtable objectListeners = new Hashtable(); // listener-ele care primesc un obiect

	public void addObjectListener(Handler listener, int type) {
		objectListeners.put(listener, Integer.valueOf(type));
	}

	public void removeObjectListener(Handler listener) {
		if (listener != null) {
			objectListeners.remove(listener);
		}
	}

	public void addListener(Notifiable listener, int type) {
		listeners.put(listener, Integer.valueOf(type));
	}

	public void removeListener(Notifiable listener) {
		listeners.remove(listener);
	}

	public void notifyListeners(int type) {
		Enumeration enu = listeners.keys();
		while (enu.hasMoreElements()) {
			try {
				Notifiable listener = (Notifiable) enu.nextElement();
				Integer listenerType = (Integer) listeners.get(listener);
				if (listenerType != null && listenerType.intValue() == type) {
					listener.onNotify();
				}
			} catch (ConcurrentModificationException cme) {
				Logger.logException(this, cme);
			}
		}
	}

	public Vector<EmptyMarker2> notifyObjectListeners(int type, Object param) {
		Vector<EmptyMarker2> result = new Vector<EmptyMarker2>();

		Enumeration enu = objectListeners.keys();
		while (enu.hasMoreElements()) {
			try {
				Handler listener = (Handler) enu.nextElement();
				Integer listenerType = (Integer) objectListeners.get(listener);
				if (listenerType != null && listenerType.intValue() == type) {
					int retries = 3;
					// se reincearca de cel mult 3 ori la ClassCastException
					boolean success = false;
					while (retries-- > 0 && success == false) {
						try {
							listener.handle(param);
							success = true;
						} catch (ClassCastException cce) {
							cce.printStackTrace();
						}
					}
					// One marker is added for each handler of the matching type, even if every
					// attempt threw ClassCastException. For example, with two handlers of type 3
					// and one of type 5, a call with type 3 returns a vector of size 2.
					result.add(new EmptyMarker2());
				}
			} catch (ConcurrentModificationException cme) {
				Logger.logException(this, cme);
			}
		}
		return result;
	}
}
