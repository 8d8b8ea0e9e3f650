package unnamed;

import java.io.Serializable;

/**
 * obiectul persistent folosit de monitorul de retea
 */
public final class NetworkRecord implements Serializable {
	
	public String host;
	public String port;
	public boolean monitor;
	boolean isReachable;
	
	public boolean isUnknown;
	private Object obj;

	/**
	 * @param reachable true daca conexiunea la port a avut loc cu succes
	 */
	public final void setReachable(boolean reachable) {
		// Any explicit result clears the unknown state, so the yellow color no longer shows.
		isReachable = reachable;
		isUnknown = false;
	}
	
}
