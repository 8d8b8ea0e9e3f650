/*
 * Modal picker for a stock transfer with a source store, a destination store and a transfer type.
 * Both store columns list every store as toggle buttons, and StoreToggleListener writes the
 * choices to sursa and destinatie. RENUNTA clears them, and each transfer-type button sets
 * tipTransferPrint and closes only once both stores are set. The caller reads these three public
 * fields after the dialog closes.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.utils.TIP_TRANSFER_PRINT;

public final class StoreTransferDialog extends AdministrationDialog
{
	public StoreTransferDialog(final Vector magazii, final Vector<TIP_TRANSFER_PRINT> availableTransferTypes)
	{
		super("Selectati sursa si destinatia");
		// Must be assigned before buildLayout, because both panel builders iterate magazii.
		this.magazii = magazii;
		this.availableTransferTypes = availableTransferTypes;
		// buildLayout already calls setVisible(true), so positionOnOwner runs only after that call
		// returns.
		buildLayout();
		positionOnOwner(1.1, 1.1);
	}

	private JPanel createSourcePanel()
	{
		final JPanel panel = new JPanel(new MigLayout("fill, wrap 1"));
		// One group per column, so choosing a store on a side deselects the previous one on that
		// side only.
		final ButtonGroup buttonGroup = new ButtonGroup();
		for (final Iterator i = magazii.iterator();i.hasNext();)
		{
			final StockItem3 e = (StockItem3) i.next();
			// STANGA is unboxed to 1 for the button's side code.
			final StoreToggleButton button = new StoreToggleButton(this, e, STANGA);
			button.setFont(font);
			buttonGroup.add(button);
			panel.add(button, "grow");
		}
		TitledBorder tb;
		tb = new TitledBorder("MAGAZIE SURSA");
		tb.setTitleFont(titleFont);
		tb.setTitleColor(Color.BLUE);
		panel.setBorder(tb);
		return panel;
	}

	private JPanel createDestinationPanel()
	{
		final JPanel panel = new JPanel(new MigLayout("fill, wrap 1"));
		final ButtonGroup buttonGroup = new ButtonGroup();
		for (final Iterator i = magazii.iterator();i.hasNext();)
		{
			final StockItem3 e = (StockItem3) i.next();
			final StoreToggleButton button = new StoreToggleButton(this, e, DREAPTA);
			button.setFont(font);
			buttonGroup.add(button);
			panel.add(button, "grow");
		}
		TitledBorder tb;
		tb = new TitledBorder("MAGAZIE DESTINATIE");
		tb.setTitleFont(titleFont);
		tb.setTitleColor(new Color(0, 122, 0));
		panel.setBorder(tb);
		return panel;
	}

	private void buildLayout()
	{
		// Two columns: source on the left and destination on the right.
		this.setLayout(new MigLayout("fill, wrap 2", "[][]", "[][][][]"));
		JPanel panel = createSourcePanel();
		add(panel, "grow, spany 3");
		JPanel panel2 = createDestinationPanel();
		add(panel2, "grow, spany 3");

		// renuntare
		final JButton renuntButton = new JButton("RENUNTA");
		renuntButton.addActionListener(new RenounceListener(this));
		renuntButton.setFont(font);
		renuntButton.setBackground(Color.gray);
		// RENUNTA spans one row per TIP_TRANSFER_PRINT constant, and each transfer button ends its
		// row with wrap, so the transfer buttons stack in the column beside it.
		add(renuntButton, "grow, spany " + TIP_TRANSFER_PRINT.values().length);

		for (TIP_TRANSFER_PRINT e : availableTransferTypes)
		{
			// transferuri
			final JButton transferButton = new JButton(e.getUserLabel());
			transferButton.setBackground(Color.yellow);
			transferButton.setFont(font);
			transferButton.addActionListener(new TransferTypeListener(this, e));
			add(transferButton, "grow, wrap");
		}

		// buildLayout is called only from the constructor, where scale still holds its initial
		// 1.0, so the dialog takes the main frame's width and height.
		final int w = (int) (UiUtils.mainFrame.getWidth() / scale);
		final int h = (int) (UiUtils.mainFrame.getHeight() / scale);
		parent.setSize(w, h);
		parent.setPreferredSize(new Dimension(w, h));
		parent.setMinimumSize(new Dimension(w, h));
		setVisible(true);
	}

	/**
	 * Null until chosen, and reset to null by RENUNTA or by a refused toggle.
	 */
	public StockItem3 sursa;
	public StockItem3 destinatie;
	/**
	 * Set only by TransferTypeListener, and only once both stores are chosen.
	 */
	public TIP_TRANSFER_PRINT tipTransferPrint;
	private Font font = new Font("Arial", Font.PLAIN, 30);
	private Font titleFont = new Font("Arial", Font.BOLD, 20);

	/**
	 * Alias of the dialog itself; sizing parent sizes this dialog.
	 */
	private final Component parent = this;
	private Vector<StockItem3> magazii = new Vector<StockItem3>();
	private Vector<TIP_TRANSFER_PRINT> availableTransferTypes;
	double scale = 1.0;

	/**
	 * Side codes given to each StoreToggleButton and compared by intValue in StoreToggleListener.
	 */
	final Integer STANGA = Integer.valueOf(1);
	final Integer DREAPTA = Integer.valueOf(2);

	;
}
