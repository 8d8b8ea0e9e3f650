package ro.ixsanix.acces.soyal.rules;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.util.Vector;

import ro.ixsanix.acces.AccesInterface;
import ro.prinezo.utils.noarch.Logger;

/**
 * Front-office reader (module fidelitatesoyal): the card read is handed to the listeners of event
 * 701, the order screen's card listeners; the card is let through when a listener took it.
 */
public class FoReader extends AccesInterface {

	@Override
	public void setTipAbonamente(Vector<String> tipAbonamente) {
	}

	@Override
	public boolean getResponse(short[] card) {
		String cardStr = LoggerFactory$1.getCardNumberOnline(card);
		Logger.logDebug(this, "receptionat card:" + cardStr);
		return notifyObjectListeners(701, cardStr).size() > 0;
	}

}
