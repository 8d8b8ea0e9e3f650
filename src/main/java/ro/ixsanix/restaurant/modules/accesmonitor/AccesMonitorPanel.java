/*
 * Swing tab that takes card codes typed or swiped into a focused label and checks them with an
 * InReader named "AccesMonitor". The constructor gives the reader the contract names, and doStuff
 * lays out the label and attaches a CardSwipeKeyListener bound to this panel. The static accessors
 * read and write the panel's code buffer and last-key time. handleReaderResponse runs the
 * configured alert command when a code is refused.
 */
package ro.ixsanix.restaurant.modules.accesmonitor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;

import ro.ixsanix.acces.soyal.rules.InReader;
import ro.prinezo.utils.noarch.Logger;

import unnamed.CardSwipeKeyListener;
import unnamed.Contract;
import unnamed.SubscriptionService;
import unnamed.TabColorPanel;

public class AccesMonitorPanel extends TabColorPanel {

	/**
	 * Buffer for the code being entered; it starts empty and is read and written only through the
	 * static accessors.
	 */
	private String codAutentificare = "";

	/**
	 * Time of the last key read, starting at the panel's creation time.
	 */
	private long lastCharRead = System.currentTimeMillis();

	/**
	 * Its second argument is false; the file-reader module fills that argument from its
	 * transmitKnownStates flag.
	 */
	private InReader readerInterface = new InReader("AccesMonitor", false);

	/**
	 * Static, so all panels share it; the accesmonitor Module sets it from -monitorAlertCommand.
	 */
	public static String monitorAlertCommand = null;

	public AccesMonitorPanel() {
		Vector tipAbonamente = SubscriptionService.getInstance()
				.listContracts();
		Vector<String> tipAbonamenteDB = new Vector<String>();
		for (Iterator iterator = tipAbonamente.iterator(); iterator
				.hasNext();) {
			Contract item = (Contract) iterator.next();
			tipAbonamenteDB.add(item.name);
		}
		readerInterface.setTipAbonamente(tipAbonamenteDB);
	}

	@Override
	public void doStuff() {
		setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.insets = new Insets(10, 10, 10, 10);
		constraints.weightx = 1d;
		constraints.weighty = 0;
		constraints.gridx = 0;
		constraints.gridy = 0;
		// Later assignments override some earlier ones, so the label ends with gridy 1, fill BOTH,
		// anchor NORTH and both weights 1, filling the panel.
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.weighty = 1;
		++constraints.gridy;
		constraints.fill = GridBagConstraints.BOTH;
		JLabel ta = new JLabel("");
		// The label is made focusable and asks for focus so that key events reach the listener.
		ta.setFocusable(true);
		ta.addKeyListener(new CardSwipeKeyListener(this));
		this.add(ta, constraints);
		ta.requestFocus();
	}

	public static long getLastCharRead(AccesMonitorPanel accesMonitorPanel) {
		return accesMonitorPanel.lastCharRead;
	}


	/**
	 * Returns the value it stores.
	 */
	public static String setCodAutentificare(AccesMonitorPanel accesMonitorPanel,
			String codAutentificare) {
		accesMonitorPanel.codAutentificare = codAutentificare;
		return codAutentificare;
	}

	public static String getCodAutentificare(AccesMonitorPanel accesMonitorPanel) {
		return accesMonitorPanel.codAutentificare;
	}

	public static long setLastCharRead(AccesMonitorPanel accesMonitorPanel,
			long lastCharRead) {
		accesMonitorPanel.lastCharRead = lastCharRead;
		return lastCharRead;
	}

	public static void handleReaderResponse(AccesMonitorPanel accesMonitorPanel,
			String codAutentificare) {
		// When the reader refuses the code, the command, if one is set, is started with
		// Runtime.exec, which splits it on whitespace and does not wait for it to finish.
		boolean result = accesMonitorPanel.readerInterface.getResponse(
				codAutentificare, new Date());

		if (!result) {
			try {
				if (monitorAlertCommand != null) {
					Runtime.getRuntime().exec(monitorAlertCommand);
				}
			} catch (IOException e) {
				Logger.logException(accesMonitorPanel, e);
			}
		}

	}

}
