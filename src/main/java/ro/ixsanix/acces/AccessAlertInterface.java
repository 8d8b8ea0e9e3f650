/*
 * Contract for logging one access event with extra text and a date, identifying the subject either
 * by StockRecord or by Client.
 */
package ro.ixsanix.acces;

import java.util.Date;

import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.StockRecord;

public interface AccessAlertInterface extends ProguardKeepMethods, ProguardKeepNames {

	void logEntry(StockRecord userName, String extraInfo, Date accessDate);

	void logEntry(Client userName, String extraInfo, Date accessDate);

}
