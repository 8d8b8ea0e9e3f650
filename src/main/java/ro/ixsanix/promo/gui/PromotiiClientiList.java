/*
 * Builds, in its constructor, a screen that links clients to promotions through loyalty cards: a
 * name search bar, a list of client cards, a form to add a card range for a chosen client and
 * promotion, and buttons to import or generate cards. It loads sorted coupons from
 * PromotionManager and clients from ClientManager, registers callbacks on both managers, and then
 * fills the client and promotion combos. Helper classes receive this panel and reach its private
 * state through the public static accessors, which take the panel as their argument.
 */
package ro.ixsanix.promo.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import unnamed.ClientManager;
import unnamed.Action;
import unnamed.TabColorPanel;
import unnamed.ListTableModel;
import unnamed.SearchComboBox;
import unnamed.UiStrings;
import unnamed.ClientListReloadCallback;
import unnamed.SearchFieldKeyListener;
import unnamed.ClientListRefreshCallback;
import unnamed.ClientListClearCallback;
import unnamed.AddClientCardAction;
import unnamed.ClientCardListPanel;
import unnamed.DeleteClientCardAction;
import unnamed.ImportMenuMouseAdapter;
import unnamed.GenerateCardsMenuAction;
import unnamed.PromotionSearchListener;
import unnamed.ClientCard;
import unnamed.PromotionManager;
import unnamed.FilterableListModel;

public class PromotiiClientiList extends TabColorPanel implements Action{
	private FilterableListModel clientsComboModel;
	private SearchComboBox clienti;
	private JComboBox promotii;
	private JButton adauga;
	private JButton importPromotiiClient;
	private JButton search;
	private ListTableModel model;
	private PromotionManager logic;
	private ClientManager clientLogic;
	/**
	 * The empty Vector from this initializer is replaced in the constructor by listCouponsSorted,
	 * and again on every refreshTable call.
	 */
	private Vector<ClientCard> allDataForTable = new Vector<ClientCard>();
	/**
	 * A final reference to this panel typed as JComponent, returned by the static getParent.
	 * Because that method takes an argument, it overloads Component.getParent() rather than
	 * replacing it.
	 */
	private final JComponent parent = this;
	
	public PromotiiClientiList(){
        this.logic = PromotionManager.getInstance();
        allDataForTable = logic.listCouponsSorted();
        this.clientLogic = ClientManager.getInstance();
        
        this.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0D;
		c.weighty = 0.0D; 
		c.gridheight = 1;
		// REMAINDER makes the search row and the card-list row span every column. The bottom row
		// later resets gridwidth to 1, so the add panel sits at column 0 and the action panel at
		// column 1.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets(2,2,2,2);
		c.gridx = 0;
		c.gridy = 0;
		
		// PANEL CAUTARE
		JPanel searchPanel = new JPanel(new MigLayout("", "[][grow][grow][grow][]"));
		{
			JLabel line1 = new JLabel("Nume");
			final JTextField textField = new JTextField();
			search = new JButton("Search");
			search.addActionListener(new PromotionSearchListener(this, textField));
			
			textField.addKeyListener(new SearchFieldKeyListener(this, textField));
			textField.setToolTipText("<html><b>Enter</b> - pentru a efectua o cautare<br><b>Escape</b> - pentru a reveni la lista initiala</html>");
			
			searchPanel.add(line1);
			searchPanel.add(textField, "span 3, growx");
			searchPanel.add(search, "growx");
			searchPanel.setBorder(new TitledBorder("Cautare"));
		}
		this.add(searchPanel, c);
		c.gridy++;
		//   cartonase de fidelitate
		c.weighty = 2.0D;
		ClientCardListPanel clientsCardsPanel = new ClientCardListPanel(this);
		clientsCardsPanel.action = new DeleteClientCardAction(this, clientsCardsPanel);
		clientsCardsPanel.setBorder(new TitledBorder("Promotii-clienti"));
		clientsCardsPanel.doStuff();
		this.add(clientsCardsPanel, c);
		
		c.weighty = 0.0D;
		c.gridy++;
		c.gridx = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		JPanel addPanel = new JPanel(new GridBagLayout());
		{
			GridBagConstraints gridBag = new GridBagConstraints();
			gridBag.anchor = GridBagConstraints.CENTER;
			gridBag.fill = GridBagConstraints.HORIZONTAL;
			gridBag.weightx = 1.0D;
			gridBag.weighty = 1.0D;
			gridBag.gridheight = 1;
			gridBag.insets = new Insets(2,2,2,2);
			gridBag.gridx = 0;
			gridBag.gridy = 0;
			addPanel.add(new JLabel(UiStrings.client), gridBag);
			gridBag.gridx++;
			// The combo model starts with all clients. reloadClients later swaps its items through
			// setItems without replacing the model.
			clientsComboModel = new FilterableListModel(clientLogic.getAllClients());
			clienti = new SearchComboBox(clientsComboModel, true);
			// The combo's preferred width is computed from this fixed string rather than from the
			// client entries, so long client names do not widen it.
			clienti.setPrototypeDisplayValue("111111111111111111111111111111111");
			addPanel.add(clienti, gridBag);
			gridBag.gridx++;
			addPanel.add(new JLabel(UiStrings.promotie), gridBag);
			gridBag.gridx++;
			promotii = new JComboBox();
			addPanel.add(promotii, gridBag);
			gridBag.gridx = 0;
			gridBag.gridy++;
			addPanel.add(new JLabel("Card start"), gridBag);
			gridBag.gridx++;
			JTextField firstCard = new JTextField(10);
			addPanel.add(firstCard, gridBag);
			gridBag.gridx++;
			addPanel.add(new JLabel("Card stop"), gridBag);
			gridBag.gridx++;
			JTextField lastCard = new JTextField(10);
			addPanel.add(lastCard, gridBag);
			gridBag.gridy++;
			gridBag.gridx = 0;
			// Four columns match the client and promotion row and the card start and stop row, so
			// the add button spans the full width of the form.
			gridBag.gridwidth = 4;
			adauga = new JButton(UiStrings.adauga);
			// The add action is built with this panel and the start and stop card fields. Those
			// fields are local here and reachable only through the action.
			adauga.addActionListener(new AddClientCardAction(this, firstCard, lastCard));
			addPanel.add(adauga, gridBag);
			addPanel.setBorder(new TitledBorder("Adaugare"));
		}
		this.add(addPanel,c);
		c.gridx++;
		c.gridheight = 1;
		c.gridwidth = 1;
		JPanel importPanel = new JPanel(new GridBagLayout());
		{
			GridBagConstraints gBag = new GridBagConstraints();
			gBag.anchor = GridBagConstraints.CENTER;
			gBag.fill = GridBagConstraints.HORIZONTAL;
			gBag.weightx = 1.0D;
			gBag.weighty = 0.0D;
			gBag.gridheight = 1;
			gBag.insets = new Insets(1,2,1,2);
			gBag.gridx = 0;
			gBag.gridy = 0;
			importPromotiiClient = new JButton("Import promotii clienti");
			importPromotiiClient.addMouseListener(new ImportMenuMouseAdapter(this));
			importPanel.add(importPromotiiClient, gBag);
			gBag.gridy++;
			JButton generateCards = new JButton("Generare carduri fidelitate");
			generateCards.addActionListener(new GenerateCardsMenuAction());
			importPanel.add(generateCards, gBag);
			importPanel.setBorder(new TitledBorder("Actiuni"));
		}
		this.add(importPanel,c);	
		
		// Callbacks are registered before the initial reloads, and the numbers are passed
		// unchanged to each manager's addListener.
		clientLogic.addListener(new ClientListReloadCallback(this), 42);
		clientLogic.addListener(new ClientListRefreshCallback(this), 41);
		logic.addListener(new ClientListClearCallback(this), 8);
		// Both reloads must follow the form build, because they write into clientsComboModel and
		// the promotii combo created above.
		this.reloadClients();
		this.reloadPromotii();
	}
	@Override
	public void doStuff(){	
	}

	private void reloadClients(){
		clientsComboModel.setItems(clientLogic.getAllClients());
	}
	private void reloadPromotii(){
		LoggerFactory$1.replaceItemsForCombo(promotii, logic.listActivePromotions(), false);
	}

	@Override
	public final void execute() {
		
	}
	public static void reloadClients(PromotiiClientiList pl){
		pl.reloadClients();
	}
	public static void reloadPromotii(PromotiiClientiList pl){
		pl.reloadPromotii();
	}
	public static JComboBox getPromotii(PromotiiClientiList f){
		return f.promotii;
	}
	public static SearchComboBox getClienti(PromotiiClientiList f){
		return f.clienti;
	}
	public static JComponent getParent(PromotiiClientiList pl){
		return pl.parent;
	}
	public static PromotionManager getLogic(PromotiiClientiList f){
		return f.logic;
	}
	
	/**
	 * Re-reads the sorted coupons into allDataForTable and pushes them into the table model. The
	 * model must already be set through setModel, or model.setData throws NullPointerException.
	 */
	public static void refreshTable(PromotiiClientiList pl){
		pl.allDataForTable = pl.logic.listCouponsSorted();
		pl.model.setData(pl.allDataForTable);
	}
	public static ListTableModel setModel(PromotiiClientiList pl, ListTableModel model){
		pl.model = model;
		return pl.model;
	}
	public static ListTableModel getModel(PromotiiClientiList f){
		return f.model;
	}
	/**
	 * Returns the panel's own vector, so changes made by the caller affect the panel's data.
	 */
	public static Vector getAllDataForTable(PromotiiClientiList f){
		return f.allDataForTable;
	}
	public static JButton getSearch(PromotiiClientiList f){
		return f.search;
	}
}
