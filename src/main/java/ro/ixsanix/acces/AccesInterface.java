/*
 * Abstract listener registry whose subclasses must accept subscription type codes and answer a
 * command given as shorts.
 */
package ro.ixsanix.acces;

import java.util.Vector;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.ListenerRegistry;

public abstract class AccesInterface extends ListenerRegistry implements ProguardKeepMethods, ProguardKeepNames {

	public abstract void setTipAbonamente(Vector<String> coduri);

	public abstract boolean getResponse(short[] command);

}
