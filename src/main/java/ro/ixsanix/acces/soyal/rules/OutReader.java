/*
 * Handles cards at the exit reader. A stock card has its entry deleted through ReportService.
 * Otherwise, the first subscription period found for the card has its entry closed, keyed by that
 * period's renewals field. The reader answers true for every card, known or unknown, and does no
 * commit, rollback or release itself.
 */
package ro.ixsanix.acces.soyal.rules;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.util.Date;
import java.util.Vector;

import ro.ixsanix.acces.AccesInterface;
import ro.prinezo.utils.noarch.Formatters;

import unnamed.AccessManager;
import unnamed.ReportService;
import unnamed.StockRecord;
import unnamed.SubscriptionEntry;
import unnamed.SubscriptionService;

public class OutReader extends AccesInterface  {

	@Override
	public void setTipAbonamente(Vector<String> tipAbonamente) {
	}

	@Override
	public boolean getResponse(short[] card) {
            String cardStr=LoggerFactory$1.getCardNumberOnline(card);
            System.out.println(Formatters.TIME_FORMAT_SECS.format(new Date())+" OutReader: receptionat card:"+cardStr);
            /////////////////////////////////
            // Cautare in stocuri
            /////////////////////////////////
            StockRecord stock;
            if((stock=AccessManager.getInstance().findByCard(cardStr))!=null){
                ReportService.getInstance().deleteEntry(stock.id);
                return true;
            }
            /////////////////////////////
            // Cautare in bd pt clienti
            ///////////////////////////
            Vector<SubscriptionEntry>entries= SubscriptionService.getInstance().findPeriodsByCard(cardStr);
            if(entries.size()>0){
                SubscriptionEntry entry=entries.elementAt(0);
                // Only the first period returned is closed; any others are left as they are.
                ReportService.getInstance().closeEntry(entry.renewals);
            }
            return true;
	}
	
}
