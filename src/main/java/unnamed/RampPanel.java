package unnamed;

import java.util.Vector;

import javax.swing.JButton;

import ro.ixsanix.restaurant.gui.touch2.TouchMain2;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

/**
 * Order panel variant of touch4: the order can be taken by a team (the service button adds a team
 * member), the platou button toggles protocol, and the free buttons send the order (proforma),
 * reload it and load money on the register.
 */
public final class RampPanel extends OrderPanel3 {
	public RampPanel(RestLogic logic, TouchMain2 owner,
			AppSettings3 config, Vector additionalSettings,
			boolean rescanLocked, boolean alwaysRescanOrder,
			String backClassicString) {
			super(logic, owner, config, additionalSettings, rescanLocked, alwaysRescanOrder, backClassicString);
	}

	@Override
	public final JButton createServireButton() {
		JButton b = new JButton("<html><center>Echipa<br>&nbsp;</center></html>");
		b.addActionListener(new AddTeamMemberListener(this, this));
		return b;
	}

	@Override
	public final JButton createPlatouButton() {
		JButton b = new JButton("<html><center>" + Messages.protocol + "<br>&nbsp;</center></html>");
		b.addActionListener(new ToggleProtocolListener2(this));
		return b;
	}

	@Override
	public final JButton createFreeButton0() {
		JButton b = new JButton("<html><center>Trimite<br>&nbsp;</center></html>");
		b.addActionListener(new SendOrderListener2(this));
		return b;
	}

	@Override
	public final JButton createFree1Button() {
		JButton b = new JButton("<html><center>Reincarca<br>&nbsp;</center></html>");
		b.addActionListener(new RefreshOrderListener(this));
		return b;
	}

	@Override
	public final JButton createFree2Button() {
		JButton b = new JButton("<html><center>Incarcare<br>&nbsp;</center></html>");
		b.addActionListener(new LoadCreditListener2(this, this));
		return b;
	}

	/**
	 * The platou slot shows the protocol state instead.
	 */
	@Override
	public final void refreshPlatouText() {
		refreshProtocolButton();
	}

	/** Protocol shown in red while the order is a protocol order. */
	public final void refreshProtocolButton() {
		if (order != null && order.isProtocol()) {
			platouButton.setText("<html><center><strong><font color=\"red\">" + Messages.protocol + "</font></strong><br>&nbsp;</center></html>");
		} else {
			platouButton.setText("<html><center>" + Messages.protocol + "<br>&nbsp;</center></html>");
		}
	}

	/** Shows the order of the table for the waiter (or team). */
	public final void showOrderForUser(PriceInfo table, User2 waiter, Order order) {
		openTable(table, waiter, order);
	}

	/** Opens the order of the table if it has none yet, firing the OPEN event. */
	public final Order ensureOrderOpen() {
		return ensureOrder(true);
	}

	/** Makes sure the order is stored before a change is written to it. */
	public final Order ensureOrderSaved() {
		return ensureOrder(false);
	}
}
