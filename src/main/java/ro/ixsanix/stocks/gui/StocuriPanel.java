/*
 * Builds the stocks area as one tabbed pane of child panels. Each child is created, set up through
 * its doStuff and added as a tab, then linked to the others through row actions and to the shared
 * StockLogic instance. Once all tabs exist, the user log interface and the three permission flags
 * are copied from this panel to every tab, so they must be set on this panel before doStuff.
 * execute works only after doStuff, because it reaches into the children that doStuff creates: it
 * empties their combos and calls their own execute.
 */
package ro.ixsanix.stocks.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import ro.ixsanix.stocks.StockLogic;

import unnamed.Action;
import unnamed.ConsumEditLoader;
import unnamed.ConsumTabOpener;
import unnamed.DisplayKeys;
import unnamed.ReportTabOpener;
import unnamed.RestGuiUtils;
import unnamed.StocuriTabSelector;
import unnamed.TabColorPanel;
import unnamed.TransferEditLoader;
import unnamed.TransferTabOpener;
import unnamed.UiStrings;

public class StocuriPanel extends TabColorPanel implements Action {
	private JTabbedPane _tabbedPane = null;

	private StockViewPanel _stockViewPanel = null;

	private StockInput _stockInputPanel = null;


	private FisaMagaziePanel fisaPanel;
	private StocFapticPanel fapticPanel;

	/**
	 * Pannel for adding exits
	 */
	private AddBonConsumPanel abc;
	/**
	 * Report for exits
	 */
	private BonConsumReport bcr;

	private RaportGestiunePanel gestiune;

	private RaportGestiuneValoricPanel gestiuneValorica;

	private ConsumuriPanel consumuri;

	/**
	 * Panel for adding transfer
	 */
	private AddTransferPanel atr;

	/**
	 * Transfer report
	 */
	private TransferReport tr;
	
	/**
	 * Report for stock price modifications.
	 */
	private RaportModificariPretPanel raportModPretPan;
	
	/**
	 * Report for stock arrival.
	 */
	private AprovizionareReport aprovizionareReport;

	@Override
	public void doStuff() {
		_tabbedPane = new JTabbedPane();
		_stockViewPanel = new StockViewPanel();
		_stockViewPanel.doStuff();
		_tabbedPane.add("Stocuri", _stockViewPanel);
		_stockViewPanel.action = new StocuriTabSelector(this);
		

		_stockInputPanel = new StockInput();
		// modifiedInterface is given before doStuff runs, so the input panel already holds the
		// view panel during its own setup.
		_stockInputPanel.modifiedInterface = _stockViewPanel;
		_stockInputPanel.doStuff();
		_tabbedPane.add("Definire stoc", _stockInputPanel);
		_stockInputPanel.action = new TransferTabOpener(this);
		fisaPanel = new FisaMagaziePanel();
		_tabbedPane.add("Fise magazie", fisaPanel);
		fisaPanel.doStuff();
		fapticPanel = new StocFapticPanel();
		_tabbedPane.add(fapticPanel.getName(), fapticPanel);
		fapticPanel.doStuff();
		gestiune = new RaportGestiunePanel();
		gestiune.doStuff();
		_tabbedPane.add(gestiune, gestiune.getName());
		consumuri = new ConsumuriPanel();
		consumuri.doStuff();
		_tabbedPane.add(consumuri, consumuri.getName());
		gestiuneValorica = new RaportGestiuneValoricPanel();
		gestiuneValorica.doStuff();
		_tabbedPane.add(gestiuneValorica, gestiuneValorica.getName());

		tr = new TransferReport();
		tr.doStuff();
		_tabbedPane.add(tr, tr.getName());

		atr = new AddTransferPanel(this);
		atr.doStuff();
		_tabbedPane.add(atr, "Adauga transfer");
		
		// The singleton StockLogic keeps references to the add-transfer and add-consum panels.
		// Building another StocuriPanel replaces them with the newer ones.
		StockLogic.getInstance().transferPanel = atr;
		tr.setAction(new TransferEditLoader(this));
		atr.action = new ConsumTabOpener(this);
		bcr = new BonConsumReport();
		bcr.doStuff();
		_tabbedPane.add(bcr, bcr.getName());

		abc = new AddBonConsumPanel(this);
		abc.doStuff();
		_tabbedPane.add(abc, "Adauga bon consum");
		StockLogic.getInstance().bonConsumPanel = abc;
		bcr.setAction(new ConsumEditLoader(this));
		abc.action = new ReportTabOpener(this);

		raportModPretPan = new RaportModificariPretPanel();
		raportModPretPan.doStuff();
		_tabbedPane.add(raportModPretPan, UiStrings.raportModificariPreturi);
		
		aprovizionareReport = new AprovizionareReport();
		aprovizionareReport.doStuff();
		_tabbedPane.add(aprovizionareReport, aprovizionareReport.getName());
		
		RestGuiUtils.installPirateMode(_tabbedPane);
		// Every tab is cast to TabColorPanel, so any tab added above must extend it or this loop
		// throws ClassCastException. A tab added after this loop would not receive the copied
		// flags.
		int count = _tabbedPane.getTabCount();
		for( int i = 0; i < count; i ++) {
			TabColorPanel sp = (TabColorPanel)_tabbedPane.getComponentAt(i);
			sp.userLogInterface = this.userLogInterface;
			sp.canAdd = this.canAdd;
			sp.canModify = this.canModify;
			sp.canManage = this.canManage;
			_tabbedPane.setBackgroundAt(i, DisplayKeys.redColor);
		}
		// The tabbed pane fills the whole panel with no margin.
		this.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1;
		c.weighty = 1;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(0,0,0,0);
	
		this.add(_tabbedPane, c);
	}

	/**
	 * Throws NullPointerException if called before doStuff, since every child used here is created
	 * there.
	 */
	@Override
	public final void execute() {
		abc.magazie.removeAllItems();

		fisaPanel.execute();
		fapticPanel.execute();

		bcr.execute();

		atr.magazieSursa.removeAllItems();
		atr.magazieDestinatie.removeAllItems();
		atr.tipTransfer.removeAllItems();

		tr.execute();
		
		_stockInputPanel.subcategoriesCombo.removeAllItems();

		_stockViewPanel.execute();
	}

	/**
	 * Each static accessor takes the owning panel and returns one of its private children, or null
	 * before doStuff has run.
	 */
	public static StockInput getStockInputPanel(StocuriPanel panel) {
		return panel._stockInputPanel;
	}

	public static JTabbedPane getTabbedPane(StocuriPanel panel) {
		return panel._tabbedPane;
	}

	public static StockViewPanel getStockViewPanel(StocuriPanel panel) {
		return panel._stockViewPanel;
	}

	public static AddTransferPanel getAddTransferPanel(StocuriPanel panel) {
		return panel.atr;
	}

	public static TransferReport getTransferReport(StocuriPanel panel) {
		return panel.tr;
	}

	public static AddBonConsumPanel getAddBonConsumPanel(StocuriPanel panel) {
		return panel.abc;
	}

	public static BonConsumReport getBonConsumReport(StocuriPanel panel) {
		return panel.bcr;
	}
}
