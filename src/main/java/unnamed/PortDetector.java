package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;

/**
 * Attempts automatic detection of the cash register port.
 */
public class PortDetector {
	
	/**
	 * Serialises detection so two callers never probe ports at the same time.
	 */
	private static final Object lock = new Object();

	/**
	 * Tries each candidate port configuration in turn and returns the first connection found.
	 *
	 * @return the connection on success, null on failure
	 */
	public static CashRegisterConnection detectPort(int maxTries, Vector<String> customFilters, boolean avoidMostRecentlyTriedPort, PortLibrary library) {
		synchronized (lock) {
			// The order of the returned configurations sets their priority: the first one that
			// connects wins.
			Vector portParams = CashRegisterDetector.detectCashRegisters(maxTries, customFilters, avoidMostRecentlyTriedPort, library);
			System.out.println("port params : " + portParams + " id : " + maxTries + " filters : " + customFilters);
			for (int i = 0; i < portParams.size(); i++) {
				EcrConfig params = (EcrConfig) portParams.get(i);
				Logger.logVerbose(PortDetector.class.getName(), "trying to detect on: " + params);
				CashRegisterConnection portHandle = CashRegisterDetector.detectCashRegister(params, maxTries);
				if (portHandle != null) {
					return portHandle;
				}
			}
			// Null when no candidate answered.
			return null;
		}
	}
}
