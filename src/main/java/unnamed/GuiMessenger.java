/*
 * Implements PrinterEventListener for a desktop window. Messages and confirmations open dialogs
 * over MainWindow.mainFrame while generic.errorNotifications is set. Cancellations and sales are
 * forwarded to each listener in generic.listeners.
 */
package unnamed;

import java.awt.Frame;
import java.util.Vector;

import ro.ixsanix.ecr.datecsgen3.Generic;

public final class GuiMessenger implements PrinterEventListener
{
	//~ Instance fields --------------------------------------------------------
	private Generic generic;

	//~ Constructors -----------------------------------------------------------
	public GuiMessenger(Generic gen)
	{
		this.generic = gen ;
	} // end constructor

	//~ Methods ----------------------------------------------------------------
	@Override
	public final void showMessage(String message)
	{
		if (generic.errorNotifications)
		{
			Dialogs.showMessageInFrame(MainWindow.mainFrame, message, Messages.atentie) ;
		}
	}

	@Override
	public final boolean askConfirmation(String message)
	{
		if (generic.errorNotifications)
		{
			// When notifications are off, the confirmation is assumed and no dialog opens.
			return Dialogs.confirmInFrame((Frame) MainWindow.mainFrame, message, Messages.confirmare) ;
		}

		return true ;
	}

	@Override
	public final void cancelBon(String reason)
	{
		for (ItemPrintListener item : generic.listeners)
		{
			new Vector<>() ;
			// Cancellations carry -1 in every numeric slot except the fourth, which is 1.
			item.printItem(-1, -1, -1, 1, BonOutcome.BON_CANCELED_BY_USER, reason, -1) ;
		}
	}

	@Override
	public final void reportSale(int dept, int tva, int qty, String myDesc, int sumType, int paymentType)
	{
		for (ItemPrintListener item : generic.listeners)
		{
			// All six sale values are passed through as given, and only the outcome is fixed.
			item.printItem(qty, dept, tva, sumType, BonOutcome.BON_SELLED_NORMALLY, myDesc, paymentType) ;
		}
	}

} //~ end of class -----------------------------------------------------------
