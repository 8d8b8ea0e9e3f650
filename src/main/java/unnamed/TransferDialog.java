/*
 * Shows two tables side by side, each listing the lines of the open order of one restaurant table,
 * and lets the user move lines between them in whole or in part. A move changes only the in-memory
 * models and the two delta maps, which record what each destination gained and what each source
 * lost. TransferOkListener passes both maps, with left and right, to
 * RestLogic.transferBetweenTables and then closes the dialog. Clicking a row moves it to the other
 * side, and the << and >> buttons move every line.
 */
package unnamed;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

/**
 * 
 * Dialog pentru transferarea comenzilor intre masi
 * 
 *
 */
public final class TransferDialog extends AdministrationDialog {

	RestLogic logic;
	ItemKey left;
	ItemKey right;
	Hashtable<JTable, ListTableModel> tmHash = new Hashtable<>();
	JTable leftTable;
	JTable rightTable;
	private JButton allToLeft = new JButton("<<"), allToRight = new JButton(">>");
	/**
	 * LinkedHashMap keeps the order in which tables were first touched; after a full move the same
	 * line object appears in both maps.
	 */
	Map<ItemKey, List<OrderLine>> deltaADDForTableForSale = Collections
			.synchronizedMap(new LinkedHashMap<ItemKey, List<OrderLine>>());
	Map<ItemKey, List<OrderLine>> deltaREMOVEForTableForSale = Collections
			.synchronizedMap(new LinkedHashMap<ItemKey, List<OrderLine>>());

	public TransferDialog(RestLogic lastLogic, ItemKey pTable, ItemKey pOrder) {
		super("Transfer " + pTable + " -> " + pOrder);
		this.logic = lastLogic;
		this.left = pTable;
		this.right = pOrder;

		this.setLayout(new GridBagLayout());
		GridBagConstraints gbc;
		(gbc = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.CENTER;

		gbc.gridx = 0;
		gbc.gridy = 0;
		// Each table's mouse listener gets that table's own key as source and the other key as
		// destination.
		this.leftTable = createTable(this.left, this.right);
		this.add(new JScrollPane(this.leftTable), gbc);
		++gbc.gridx;
		this.rightTable = createTable(this.right, this.left);
		this.add(new JScrollPane(this.rightTable), gbc);
		gbc.gridy++;
		gbc.gridx = 0;
		this.allToRight.addActionListener(new MoveAllRightListener(this));
		this.add(this.allToRight, gbc);
		++gbc.gridx;
		this.allToLeft.addActionListener(new MoveAllLeftListener(this));
		this.add(this.allToLeft, gbc);
		gbc.gridy++;
		gbc.gridx = 0;
		gbc.gridwidth = 2;
		JButton button;
		(button = new JButton("OK")).addActionListener(new TransferOkListener(this, this));
		button.setForeground(Color.RED);
		this.add(button, gbc);

		this.pack();
		this.positionOnOwner(2.0, 2.0);
		this.setVisible(true);
	}

	private JTable createTable(ItemKey pTable, ItemKey pOrder) {
		ListTableModel newModelPentruTabela = new ListTableModel(new String[] { UiStrings.produs,
				UiStrings.cantitate }, new Class[] { String.class, String.class }, new TransferTableModel2());
		// each side shows the lines of its table's open order
		Order order = this.logic.findOrderForRow(pTable);
		if (order != null) {
			newModelPentruTabela.setData(this.logic.getOrdersFiltered(order.getId(), true, -1, new IndexOfItemFinder()));
		}
		JTable table1 = new JTable(newModelPentruTabela);
		this.tmHash.put(table1, newModelPentruTabela);
		table1.addMouseListener(new TransferTableMouseListener(this, table1, pTable, pOrder));
		UiUtils.setTableRowHeight(table1, AppSettings3.getInstance().rowHeight);
		return table1;
	}

	/**
	 * Muta un articol de la masa sursa la masa destinatie; daca se da o cantitate, se muta doar acea parte.
	 */
	@SuppressWarnings("unchecked")
	boolean transferItem(ItemKey from, ItemKey to, OrderLine item, Double quantity) {
		// modelele sunt indexate dupa tabela, nu dupa masa
		ListTableModel toModel = this.tmHash.get(to == this.left ? this.leftTable : this.rightTable);
		ListTableModel fromModel = this.tmHash.get(from == this.left ? this.leftTable : this.rightTable);
		// Without a quantity the whole line object moves: it is appended to the destination,
		// removed from the source and listed in both delta maps.
		if (quantity == null) {
			toModel.data.add(item);
			List<OrderLine> orDefault;
			(orDefault = this.deltaADDForTableForSale.getOrDefault(to, new ArrayList<OrderLine>())).add(item);
			this.deltaADDForTableForSale.put(to, orDefault);
			toModel.fireTableDataChanged();
			fromModel.data.remove(item);
			List<OrderLine> orDefault2;
			(orDefault2 = this.deltaREMOVEForTableForSale.getOrDefault(from, new ArrayList<OrderLine>())).add(item);
			this.deltaREMOVEForTableForSale.put(from, orDefault2);
			fromModel.fireTableDataChanged();
			return true;
		}
		// Here basePrice serves as the line's quantity. Moving 1 from a line of 3 puts a copy
		// holding 1 on the destination and leaves 2 on the source line. Asking for 5 is capped at
		// 3, which leaves 0, so the source line is removed.
		double buc = Math.min(quantity.doubleValue(), item.basePrice);
		OrderLine copie;
		(copie = item.copy()).basePrice = buc;
		// the part moved carries the sale ids of its line, which its removal reduces by buc
		copie.modifierIds = item.modifierIds;
		toModel.data.add(copie);
		List<OrderLine> orDefault3;
		(orDefault3 = this.deltaADDForTableForSale.getOrDefault(to, new ArrayList<OrderLine>())).add(copie);
		this.deltaADDForTableForSale.put(to, orDefault3);
		toModel.fireTableDataChanged();
		List<OrderLine> orDefault4 = this.deltaREMOVEForTableForSale.getOrDefault(from, new ArrayList<OrderLine>());
		// The remove list records the copy holding the moved amount, not the source line, whether
		// or not the source line survives.
		orDefault4.add(copie);
		double remaining;
		if (StringUtils.isPositive(remaining = item.basePrice - buc)) {
			item.basePrice = remaining;
		} else {
			fromModel.data.remove(item);
		}
		this.deltaREMOVEForTableForSale.put(from, orDefault4);
		fromModel.fireTableDataChanged();
		return true;
	}
}
