package unnamed;

import ro.ixsanix.acces.AccesInterface;

/**
 * Makes the access rule of a card reader from its class name, as the reader list names it: a full
 * class name, or the simple name of a rule in ro.ixsanix.acces.soyal.rules (for example InReader).
 */
public final class AccesFactory {
	private static final String RULES_PACKAGE = "ro.ixsanix.acces.soyal.rules.";

	private AccesFactory() {
	}

	/**
	 * Throws a RuntimeException when the class cannot be found or made, like a wrong reader list.
	 */
	public static AccesInterface create(String className) {
		Class c;
		try {
			c = Class.forName(className);
		} catch (ClassNotFoundException e) {
			try {
				c = Class.forName(RULES_PACKAGE + className);
			} catch (ClassNotFoundException e1) {
				throw new RuntimeException("Clasa de acces negasita : " + className, e1);
			}
		}
		try {
			return (AccesInterface) c.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Nu pot crea clasa de acces : " + className, e);
		}
	}
}
