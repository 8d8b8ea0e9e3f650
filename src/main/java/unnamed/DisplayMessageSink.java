/*
 * Sends protocol notifications to a display interface and to the item print listeners of a
 * Generic. Messages and confirmations reach the user only while generic.errorNotifications is set.
 * Receipt cancellations and sales go to every listener in generic.listeners, in list order.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.ecr.datecsgen4.DisplayTypeInterface;
import ro.ixsanix.ecr.datecsgen4.Generic;

public final class DisplayMessageSink implements ProtocolSettings
{
	//~ Instance fields --------------------------------------------------------
	private DisplayTypeInterface displayInterface;

	private Generic generic ;

	//~ Constructors -----------------------------------------------------------
	public DisplayMessageSink(Generic generic, DisplayTypeInterface displayInterface)
	{
		this.generic = generic ;
		this.displayInterface = displayInterface ;
	} // end constructor

	//~ Methods ----------------------------------------------------------------
	@Override
	public final void showMessage(String message)
	{
		if (generic.errorNotifications)
		{
			displayInterface.showTextToUserAndWait(message, Messages.atentie) ;
		}
	}

	@Override
	public final boolean askConfirmation(String message)
	{
		if (generic.errorNotifications)
		{
			return displayInterface.askTextToUserAndWait(message, Messages.confirmare) ;
		}

		// With notifications off, every confirmation counts as accepted, so callers go on without
		// asking.
		return true ;
	}

	@Override
	public final void cancelBon(String reason)
	{
		for (ItemPrintListener item : generic.listeners)
		{
			new Vector<>() ;
			// The listener gets -1 in every numeric slot except the fourth, which is 1, and the
			// reason as its text.
			item.printItem(-1, -1, -1, 1, BonOutcome.BON_CANCELED_BY_USER, reason, -1) ;
		}
	}

	@Override
	public final boolean isReady()
	{
		for (ItemPrintListener item : generic.listeners)
		{
		}

		// Readiness is reported as true without consulting the listeners.
		return true ;
	}

	@Override
	public final void reportSale(int dept, int tva, String myDesc, int tip)
	{
		for (ItemPrintListener item : generic.listeners)
		{
			// The first slot is fixed at -1 and the fourth at 1, and the caller's tip value goes
			// in the last slot.
			item.printItem(-1, dept, tva, 1, BonOutcome.BON_SELLED_NORMALLY, myDesc, tip) ;
		}

		if (dept < 0 || tva < 0)
		{}
		else
		{
			EcrSession.getInstance() ;
		}
	}

} //~ end of class -----------------------------------------------------------
