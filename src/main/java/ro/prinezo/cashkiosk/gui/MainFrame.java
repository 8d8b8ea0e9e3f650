/*
 * Builds and drives the kiosk screen for a client session: an info panel with client ID, name,
 * credit, balances and optional tax, a column of report and deposit buttons, a transaction list,
 * and right-hand tabs for loading money (including by card) and for order details. Key strokes go
 * to a hidden focusable label, collect in codValue until Enter, then pass through an optional
 * barcode regex and are published as event 701. doStuff must run after construction: it registers
 * callbacks with the controller under numeric event ids and attaches the card-reader event source.
 * The static methods below take the frame as their first argument and update its private state.
 * Button enablement is split between updateButtonStates (escrow buttons and logout) and
 * setControlsEnabled (reports, logout, password, card panel).
 */
package ro.prinezo.cashkiosk.gui;

import static unnamed.MessageKey.*;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.restaurant.base.ImpozitComponents;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AbstractDbManager;
import unnamed.AppBootstrap;
import unnamed.AppSettings2;
import unnamed.BanknoteAmount;
import unnamed.CardInputActionListener;
import unnamed.CashkioskController;
import unnamed.ChangePasswordListener;
import unnamed.ClientBean;
import unnamed.ClientChangedCallback;
import unnamed.ClientSelectedCallback;
import unnamed.ConsumptionReportListener;
import unnamed.CumulativeReportListener;
import unnamed.DelayedRefreshTask;
import unnamed.FocusKeeperThread;
import unnamed.FocusLogListener;
import unnamed.FrameActionListener;
import unnamed.KeyInputListener;
import unnamed.LabelUpdateCallback;
import unnamed.LoadReportListener;
import unnamed.LogoutTask;
import unnamed.MainWindow;
import unnamed.MessageKey;
import unnamed.MultiClickAdapter;
import unnamed.NameEnteredCallback;
import unnamed.NumberFormatter;
import unnamed.OrderDetailsPanel;
import unnamed.PaymentOkAction;
import unnamed.PaymentTypeService;
import unnamed.RestGuiUtils;
import unnamed.QuantityPickerPanel;
import unnamed.RefreshCallback;
import unnamed.RefreshListener;
import unnamed.ReportType2;
import unnamed.ResetAndRefreshListener;
import unnamed.ResetCallback;
import unnamed.ResetListener;
import unnamed.ResetOkAction;
import unnamed.TabColorPanel;
import unnamed.TotalCallback;
import unnamed.TransactionListPanel;

public class MainFrame extends TabColorPanel {
	private JLabel casLabel;
	private JLabel numeprenlabel;
	private JLabel creditlabel;
	private JLabel soldislabel;
	/**
	 * Invisible label that keeps keyboard focus so card-reader and keyboard input reach
	 * KeyInputListener; every other component is made non-focusable so focus has nowhere else to
	 * go.
	 */
	private JLabel focusEaterLabel;
	private JLabel clientMessage;
	private OrderDetailsPanel detaliiOrderList;
	private TransactionListPanel listaTranzactiiList;
	private JTabbedPane rightTabs;
	@SuppressWarnings("unused")
	private JLabel addSumField;
	
	private JButton logoutButton;
	private JButton cancelButton;
	private JButton depositButton;
	private JButton depositLogoutButton;
	private JButton parolaOnline;
	/**
	 * Start time and counter of a click session, read and written only through the static
	 * accessors at the end of the class; the start time begins at construction time.
	 */
	private long lastClickSessionStart = System.currentTimeMillis();
	private int clickSessionCount = 0;
	/**
	 * Day-month-year with 24-hour hours and minutes; public so other classes can format dates with
	 * it.
	 */
	public SimpleDateFormat format = new SimpleDateFormat ( "dd-MM-yyyy HH:mm" );
	/**
	 * Report type currently chosen for the list, starting as the cumulative report; read and set
	 * through the static accessors.
	 */
	private ReportType2 tipRaportLista = ReportType2.RAPORT_CUMULAT;
	
	private JLabel impozitText;
	/**
	 * This instance is replaced in the constructor before it is used.
	 */
	private JLabel impozitLabel = new JLabel();
	
	/**
	 * Characters typed since the last submit; handleKey appends to it, Backspace trims it, and
	 * submitCode empties it after publishing.
	 */
	private StringBuffer codValue = new StringBuffer();
	/**
	 * Event source through which scanned codes are published as event 701; doStuff attaches it to
	 * the controller.
	 */
	private AbstractDbManager keyboardCardReaderEventGenerator = new AbstractDbManager();
	private JButton cumulatButton;
	private JButton cheltuieliButton;
	private JButton incarcari;
	/**
	 * Cached pool shared by the delayed refresh started in doStuff and by the logout task from
	 * startPaymentCheck; also exposed through getExecutorService.
	 */
	private ExecutorService executorService = Executors.newCachedThreadPool();
	private QuantityPickerPanel posPaymentPanel;
	public MainFrame() {
		// Three columns: the first two hold the info panel (row one) and the transaction list with
		// the right tabs (row two); the third holds the control panel spanning two rows.
		setLayout(new MigLayout("insets 1","[grow,fill] [grow,fill] [shrink 5]",
				"[] [grow] [shrink 5]"));
		
		//Info panel 
		JPanel infoPanel = new JPanel(new MigLayout("","[shp 110] [grow] "));
		
		focusEaterLabel = new JLabel("");
		focusEaterLabel.setFocusable(true);
		focusEaterLabel.setFocusCycleRoot(true);
		// Focus is requested before the label is attached to a window; refocusFrame and the reset
		// paths ask for it again later.
		focusEater();
		focusEaterLabel.addKeyListener(new KeyInputListener(this));
		
		focusEaterLabel.addFocusListener(new FocusLogListener());
		infoPanel.add(focusEaterLabel,"wrap");
		
		// starting thread to keep proper focus.
		new FocusKeeperThread(this).start(); 
		
		JLabel idLabel = new JLabel(localize(INFO_PANEL_ID_LABEL));
		idLabel.setFocusable(false);
		infoPanel.add(idLabel);
		
		casLabel = new JLabel();
		casLabel.setFocusable(false);
		infoPanel.add(casLabel,"wrap,grow,left");
		
		JLabel nameLabel = new JLabel(localize(INFO_PANEL_NAME_LABEL));
		nameLabel.setFocusable(false);
		infoPanel.add(nameLabel);
		
		
		numeprenlabel = new JLabel();
		numeprenlabel.setFocusable(false);
		infoPanel.add(numeprenlabel,"wrap,grow,left");
		
		
		JLabel creditTitle = new JLabel(localize(CREDIT_PANEL_CREDIT_LABEL));
		creditTitle.setFocusable(false);
		infoPanel.add(creditTitle);
		
		creditlabel = new JLabel();
		creditlabel.setForeground(Color.RED);
		creditlabel.setFocusable(false);
		infoPanel.add(creditlabel,"wrap,grow,left");
		
		JLabel soldTitle = new JLabel(localize(CREDIT_PANEL_SOLD_LABEL));
		soldTitle.setFocusable(false);
		infoPanel.add(soldTitle);
		
		soldislabel = new JLabel();
		soldislabel.setFocusable(false);
		infoPanel.add(soldislabel,"wrap,grow,left");
		
		impozitText = new JLabel(localize(CREDIT_PANEL_IMPOZIT_LABEL));
		impozitText.setFocusable(false);
		impozitLabel = new JLabel();
		impozitLabel.setForeground(Color.RED);
		impozitLabel.setFocusable(false);
		
		// The tax labels are created in every case but only added to the panel when the controller
		// says tax is shown, so later visibility changes have no visible effect otherwise.
		if(CashkioskController.getInstance().isShowTax()) {
			Logger.logInfo(this, "SHOW IMPOZIT LABEL");
			infoPanel.add(impozitText);
			infoPanel.add(impozitLabel,"wrap,grow,left");					
		}
		else{
			Logger.logInfo(this, "DO NOT SHOW IMPOZIT LABEL");
		}
		setImpozitVisible(false);
		
		add(infoPanel,"growy, growx, span 2");
		
		// Control Panel
		JPanel controlPanel = new JPanel(new MigLayout(""));
		// The manual card button exists only in debug mode, for entering a card without a reader.
		if(CashkioskController.debugModeOn){
			JButton button = new JButton(localize(CARD_BTN));
			button.addActionListener(new CardInputActionListener(this));
			button.setFocusable(false);
			controlPanel.add(button,"wrap,grow");
			
		}
		cumulatButton = new JButton(localize(RAPORT_CUMULAT_BTN));
		cumulatButton.addActionListener(new CumulativeReportListener(this));
		cumulatButton.setFocusable(false);
		controlPanel.add(cumulatButton,"wrap,grow");
		
		cheltuieliButton = new JButton(localize(RAPORT_CHELTUIELI_BTN));
		cheltuieliButton.addActionListener(new ConsumptionReportListener(this));
		cheltuieliButton.setFocusable(false);
		controlPanel.add(cheltuieliButton,"wrap,grow");
		
		incarcari = new JButton(localize(ISTORIC_INCARCARI_BTN));
		incarcari.addActionListener(new LoadReportListener(this));
		incarcari.setFocusable(false);
		controlPanel.add(incarcari,"wrap,grow");
		
		if(CashkioskController.getInstance().showPasswordButton) {
			parolaOnline = new JButton(localize(PAROLA_ACCES_BTN));
			parolaOnline.addActionListener(new ChangePasswordListener(this,this));
			parolaOnline.setFocusable(false);
			controlPanel.add(parolaOnline,"wrap,grow");
		}
		
		// All four session buttons are created even if only logout is shown, because
		// updateButtonStates and resetFrame touch every one of them.
		logoutButton = new JButton();
		cancelButton = new JButton();
		depositButton = new JButton();
		depositLogoutButton = new JButton();
		setupButton(logoutButton, new RefreshListener(this), Color.GREEN, localize(LOGOUT_BTN));
		setupButton(depositButton, new ResetAndRefreshListener(this), Color.GREEN, localize(DEPUNE_BTN));
		setupButton(depositLogoutButton, new ResetListener(this), Color.GREEN, localize(DEPUNE_LOGOUT_BTN));
		setupButton(cancelButton, new FrameActionListener(this), Color.RED, localize(RENUNTA_BTN));
		// Without escrow, logout is the only session button shown; with escrow, cancel, deposit
		// and deposit-and-logout are added above it.
		if(CashkioskController.noEscrow) {
			controlPanel.add(logoutButton,"wrap,grow");
		}
		else {
			controlPanel.add(cancelButton,"wrap,grow");
			controlPanel.add(depositButton,"wrap,grow");
			controlPanel.add(depositLogoutButton,"wrap,grow");
			controlPanel.add(logoutButton,"wrap,grow");
		}
		
		// Must run after all report and session buttons exist, since it dereferences them;
		// posPaymentPanel is still null here, so the card panel branch is skipped.
		setControlsEnabled(false);
		add(controlPanel,"growy, wrap, spany 2");
		
		// LISTA TRANZACTII
		JPanel listaPanel = new JPanel(new MigLayout("", "fill,grow", "fill,grow"));
		
		listaTranzactiiList = new TransactionListPanel(this);
		listaTranzactiiList.doStuff();
		listaTranzactiiList.setFocusable(false);
		listaPanel.add(listaTranzactiiList);
		
		add(listaPanel,"grow");
		
		/// RIGHT SIDE
		{
		rightTabs = new JTabbedPane();
		rightTabs.setFocusable(false);
		
		{
			String title = localize(RIGHT_TAB_TITLE_INCARCARE);
			JPanel contentPanel = new JPanel();
			contentPanel.setLayout(new MigLayout(""));
			contentPanel.add(new JLabel(localize(ownerText)),"wrap, grow");
			JLabel operatingLabel = new JLabel(localize(operatingInstructions1));
			contentPanel.add(operatingLabel,"wrap, grow");
			operatingLabel.addMouseListener(new MultiClickAdapter(this));
			addSumField = new JLabel();
			contentPanel.add(addSumField,"wrap, growx");
			clientMessage = new JLabel();
			contentPanel.add(clientMessage,"wrap,growx");
			{
				// Loads the payment-type group for the single key CARD and builds the picker from
				// the list stored under that key.
				List<String> keys = new ArrayList<String>();
				String cardKey = "CARD";
				keys.add(cardKey);
				Map specs = PaymentTypeService.getInstance().loadGroups(keys);
				posPaymentPanel = new QuantityPickerPanel((List) specs.get(cardKey));
				posPaymentPanel.okButtonInterface = new PaymentOkAction(this);
				posPaymentPanel.individualButtonActionInterface = new ResetOkAction(this);
				posPaymentPanel.setBorder(new TitledBorder("INCARCARE CU CARDUL"));
				posPaymentPanel.setFocusable(false);
				// The panel is always built and wired, but only shown when a POS terminal is
				// configured; it starts disabled until a client is shown.
				if(CashkioskController.getInstance().isPosConfigured()) {
					contentPanel.add(posPaymentPanel,"wrap,growx");
				}
				posPaymentPanel.setControlsEnabled(false);
			}
						
			rightTabs.addTab(title, contentPanel);
			JLabel incarcareTitle = new JLabel(localize(RIGHT_TAB_TITLE_INCARCARE));
			incarcareTitle.setForeground(Color.RED);
			incarcareTitle.setFocusable(false);
			// Tab index 0 is the loading tab because it was added first; the custom title replaces
			// the default one in red.
			rightTabs.setTabComponentAt(0, incarcareTitle);
		}
		
		{
		String title = localize(RIGHT_TAB_TITLE_ORDER_DETAILS);
		JPanel contentPanel = new JPanel(new MigLayout("fill"));
		detaliiOrderList = new OrderDetailsPanel(this);
		detaliiOrderList.doStuff();
		detaliiOrderList.setFocusable(false);
		contentPanel.add(detaliiOrderList,"growx,growy");

		rightTabs.addTab(title, contentPanel);
		JLabel detaliiTitle = new JLabel(localize(RIGHT_TAB_TITLE_ORDER_DETAILS));
		detaliiTitle.setForeground(Color.BLUE);
		detaliiTitle.setFocusable(false);
		// Index 1 is the order details tab, shown in blue; setClickSessionCount switches to it for
		// a positive order id.
		rightTabs.setTabComponentAt(1, detaliiTitle);
		}
		
		this.add(rightTabs,"wrap,grow");
		}
	}

	/**
	 * Shows the undecorated full-screen view only when MainWindow.enabled is false;
	 * initializeIfReady handles the opposite case.
	 */
	private static void ensureInitialized() {
		if (!MainWindow.enabled) {
			RestGuiUtils.showUndecoratedFullScreen();
		}
	}

	/**
	 * Cancel, deposit and deposit-and-logout are enabled only when enable is true and escrow
	 * exists; logout is enabled when enable is false or there is no escrow. E.g. enable=true with
	 * escrow: three escrow buttons on, logout off. With autoStackInEscrow the deposit button is
	 * clicked at once, running its listener as if pressed.
	 */
	private void updateButtonStates(boolean enable) {
		depositButton.setEnabled(enable && !CashkioskController.noEscrow);
		cancelButton.setEnabled(enable && !CashkioskController.noEscrow);
		depositLogoutButton.setEnabled(enable && !CashkioskController.noEscrow);
		logoutButton.setEnabled(!enable || CashkioskController.noEscrow);
		if(enable && !CashkioskController.noEscrow && CashkioskController.autoStackInEscrow) {
			depositButton.doClick();
		}
	}
	
	/**
	 * Also clears the card panel on every call. When enabling, the card panel stays disabled and
	 * the client is told to cancel with the red button if a POS transaction is already in
	 * progress.
	 */
	private void setControlsEnabled(boolean enable) {
		logoutButton.setEnabled(enable);
		cumulatButton.setEnabled(enable);
		incarcari.setEnabled(enable);
		cheltuieliButton.setEnabled(enable);
		if(parolaOnline != null) {
			parolaOnline.setEnabled(enable);
		}
		if(posPaymentPanel!=null) {
			posPaymentPanel.clearAll();
			if(enable) {
				if(!CashkioskController.getInstance().posTransactionInProgress) {
					posPaymentPanel.setControlsEnabled(true);
				}
				else {
					showClientMessage(localize(posOperationStartedCancelWithRedButton));
					posPaymentPanel.setControlsEnabled(false);
				}
			}
			else {
				posPaymentPanel.setControlsEnabled(false);
			}
		}
	}



	private void submitCode() {
		processCardCode(codValue.toString());
		// The buffer is cleared after publishing so the next scan starts empty.
		codValue.setLength(0);
	}


	/**
	 * Records activity, then, if a barcode regex is configured, replaces the code with the
	 * configured capture group of the first match, or with an empty string when nothing matches.
	 * E.g. regex "ID(\d+)" with group 1 turns "XID123" into "123". The result, possibly empty, is
	 * published as event 701.
	 */
	private void processCardCode(String codBuffer) {
	  String code = codBuffer;
	  CashkioskController.getInstance().setLastActivityTime(System.currentTimeMillis());
	  String gr = AppSettings2.getInstance().barcodeRegex;
	  if(Validators.correctString(gr)) {
		  int groupNumber = AppSettings2.getInstance().barcodeGroup;
		  Pattern complexPattern = Pattern.compile(gr);     
		  Logger.logDebug(this, "Code completed: " + code );
		  Matcher matcher = complexPattern.matcher(code);
		  if(matcher.find()) {
			  code = matcher.group(groupNumber);
		  }   	
		  else {
			  code = "";
		  }
	  }
	  keyboardCardReaderEventGenerator.notifyObjectListeners(701, code);			
	}


	/**
	 * Formats a message key with optional arguments through the controller; every label text in
	 * the frame goes through here.
	 */
	public static String localize(MessageKey key, String... args ) {
	  return CashkioskController.getInstance().formatMessage( key, args );
	}

	private void setImpozitVisible(boolean visible) {
		impozitLabel.setVisible(visible);
		impozitText.setVisible(visible);		
	}

	/**
	 * Builds three arguments per tax component, in key-set order: its label, its value to two
	 * decimals, and the currency; two components give six arguments. An empty or null map hides
	 * the tax labels.
	 */
	private void updateImpozitLabel(ClientBean client) {
		Map<ImpozitComponents, Double> impozit = client.impozitValues;
		if(impozit!=null && impozit.size() > 0) {
			List<String> parts = new ArrayList<String>();
			for(ImpozitComponents component : impozit.keySet()) {
				parts.add(component.getLabel());
				parts.add(NumberFormatter.formatTwoDecimalsNoTrunc(impozit.get(component)));
				parts.add(localize(VALUTA));
				
			}
			
			impozitLabel.setText(localize( CREDIT_PANEL_IMPOZIT_VALUE, parts.toArray(new String[0])));
			setImpozitVisible(true);
		}
		else {
			setImpozitVisible(false);
		}
	}

	/**
	 * Arguments are "public" and its balance, then a name and balance pair for each warning
	 * account, then the currency; a missing warning balance shows as 0. With two warning accounts
	 * that gives 2+4+1 = 7 arguments.
	 */
	private void updateSoldLabel(ClientBean bean) {
		
		List<String> params = new ArrayList<String>();
		params.add("public");
		params.add(NumberFormatter.formatMoney2(bean.getBalance("public").doubleValue()));
		

		for (String warning : AppBootstrap.warnings) {
			Double warningBalance = bean.getBalance(warning);
			double value = 0.0;
			if(warningBalance!=null) {
				value = warningBalance.doubleValue();
			}
			params.add(warning);
			params.add(NumberFormatter.formatMoney2(value));
		}
		params.add(localize( VALUTA));
		soldislabel.setText(localize( CREDIT_PANEL_SOLD_VALUE, params.toArray(new String[0])));
	}

	@Override
	public void doStuff() {
		// Each callback is registered under its own numeric event id; the card-reader source
		// attached next publishes under 701.
		CashkioskController.getInstance().addObjectListener(new ClientSelectedCallback(this),702);
		CashkioskController.getInstance().addObjectListener(new RefreshCallback(this),707);
		CashkioskController.getInstance().addObjectListener(new TotalCallback(this),703);
		CashkioskController.getInstance().addObjectListener(new ResetCallback(this),709);
		CashkioskController.getInstance().addObjectListener(new NameEnteredCallback(this),704);
		CashkioskController.getInstance().addObjectListener(new ClientChangedCallback(this),706);
		CashkioskController.getInstance().addObjectListener(new LabelUpdateCallback(this),708);
		
		CashkioskController.getInstance().attachListener(keyboardCardReaderEventGenerator);

		// In debug mode the delayed refresh is not started.
		if(!CashkioskController.debugModeOn) {	
			executorService.submit(new DelayedRefreshTask(this));	
		}

	}

	
	/**
	 * Switches to the loading tab first so the message is visible.
	 */
	private void showClientMessage(String text) {
		if (rightTabs != null) {
			rightTabs.setSelectedIndex(0);

		}
		clientMessage.setText(text);
	}

	/**
	 * Every button set up here starts disabled and non-focusable so it cannot take focus from the
	 * key-capturing label.
	 */
	private static void setupButton(
			JButton button,
			ActionListener refresh, 
			Color color,
			String text) {
		button.setText(text);
		button.addActionListener(refresh);
		button.setBackground(color);
		button.setEnabled(false);
		button.setFocusable(false);
	}

	// Misc

	private void focusEater() {
		focusEaterLabel.requestFocus();
		focusEaterLabel.requestFocusInWindow();
	}

	private static void markActivity() {
		CashkioskController.getInstance().setLastActivityTime(
				System.currentTimeMillis());
	}

	/**
	 * Returns the screen to its idle state: clears client fields, hides tax, resets the
	 * transaction list to client id -1, returns to the loading tab and refocuses.
	 * updateButtonStates(false) would enable logout, so setControlsEnabled(false) and the final
	 * call leave it disabled after the full-screen check.
	 */
	public static void resetFrame(MainFrame frame) {
		frame.logoutButton.setText(localize(LOGOUT_BTN,""));
		frame.soldislabel.setText("");	       
		frame.setImpozitVisible(false);
		frame.soldislabel.setText("");				        
		frame.casLabel.setText("");
		frame.numeprenlabel.setText("");
		frame.creditlabel.setText("");
		frame.detaliiOrderList.refresh();
		frame.rightTabs.setSelectedIndex(0);
		frame.listaTranzactiiList.idClient = -1;
		frame.listaTranzactiiList.refresh();
		frame.focusEater();
		frame.updateButtonStates(false);
		frame.setControlsEnabled(false);
		if(!CashkioskController.debugModeOn) {
			ensureInitialized();
		}
		frame.logoutButton.setEnabled(false);
	}

	public static void refreshActivity() {
		markActivity();
	}

	public static String localizeWithArgs(MessageKey key, String[] args) {
		return localize(key, args);
	}

	/**
	 * Static entry point to the private code processing, e.g. for the debug card button.
	 */
	public static void processCode(MainFrame mainFrame, String codBuffer) {
		mainFrame.processCardCode(codBuffer);
		
	}

	public static ReportType2 setTipRaportLista(MainFrame mainFrame,
			ReportType2 tipRaportLista) {
		return mainFrame.tipRaportLista = tipRaportLista;
		
	}

	public static TransactionListPanel getListaTranzactiiList(MainFrame mainFrame) {
		return mainFrame.listaTranzactiiList;
	}

	public static void refocusFrame(MainFrame mainFrame) {
		mainFrame.focusEater();
	}

	public static void initializeIfReady() {
		if (MainWindow.enabled) {
			RestGuiUtils.showMainWindow();
		}
	}

	public static JLabel getFocusEaterLabel(MainFrame window) {
		return window.focusEaterLabel;
	}

	public static void reinitialize() {
		ensureInitialized();
	}

	/**
	 * Clears the card panel and drops the escrow buttons before the logout task runs on the shared
	 * pool, so the deposit actions cannot be pressed again meanwhile.
	 */
	public static void startPaymentCheck(MainFrame frame) {
		frame.posPaymentPanel.clearAll();
		frame.updateButtonStates(false);
		frame.executorService.submit(new LogoutTask(frame));
	}

	public static void disableActions(MainFrame frame) {
		frame.updateButtonStates(false);
	}

	/**
	 * Enter, or a newline character, submits the buffer; Backspace removes the last character and
	 * does nothing on an empty buffer; any other key appends its character, even for keys with no
	 * printable character.
	 */
	public static void handleKey(MainFrame mainFrame, int keyCode, char charIn) {

		switch (keyCode) {
		case KeyEvent.VK_ENTER:
			Logger.logDebug(mainFrame, mainFrame.codValue.toString() + "VK_ENTER" );
			mainFrame.submitCode();
			return;
		case KeyEvent.VK_BACK_SPACE:
			Logger.logDebug(mainFrame, mainFrame.codValue.toString() + "VK_BACK_SPACE" );
			if(mainFrame.codValue.length() > 0){
				mainFrame.codValue.setLength(mainFrame.codValue.length() - 1);
			}
			return;
		}
		if (charIn == '\n') { 
			Logger.logDebug(mainFrame, mainFrame.codValue.toString() + "\\n" );
			mainFrame.submitCode();
			return; 
		}
		mainFrame.codValue.append(charIn);		
		
	}

	public static ReportType2 getTipRaportLista(MainFrame mainFrame) {
		return mainFrame.tipRaportLista;
	}

	
	
	/**
	 * Despite its name, this sets the order shown in the details tab: a positive id switches to
	 * the details tab, zero or negative returns to the loading tab. Focus is then returned to the
	 * key-capturing label.
	 */
	public static void setClickSessionCount(MainFrame mainFrame, int orderId) {
		mainFrame.detaliiOrderList.idOrderForDetails = orderId;
		mainFrame.detaliiOrderList.refresh();
		if (orderId > 0) {
			mainFrame.rightTabs.setSelectedIndex(1);

		} else {
			mainFrame.rightTabs.setSelectedIndex(0);

		}
		
		mainFrame.detaliiOrderList.setFocusable(false);
		mainFrame.focusEater();
	}

	
	/**
	 * The ID and name labels are first set raw and then overwritten by their localized forms. The
	 * transaction list is pointed at the client, balances and tax are refreshed, and controls are
	 * enabled last.
	 */
	public static void showClientInfo(MainFrame frame, ClientBean bean) {
		frame.casLabel.setText(bean.casCode+"");
		frame.numeprenlabel.setText(bean.clientName);
		frame.clientMessage.setText(localize(INPUT_BANKNOTE_TEXT));
		frame.listaTranzactiiList.idClient = bean.clientId;
		frame.casLabel.setText(localize( INFO_PANEL_ID_VALUE, bean.casCode+""));
		frame.numeprenlabel.setText(localize( INFO_PANEL_NAME_VALUE, bean.clientName));
		String formatMoney2 = NumberFormatter.formatMoney2(bean.availableDiscount);
		frame.creditlabel.setText(localize( CREDIT_PANEL_CREDIT_VALUE, formatMoney2));
		frame.updateImpozitLabel(bean);
		frame.updateSoldLabel(bean);
		frame.setControlsEnabled(true);
	}

	/**
	 * With an amount, escrow buttons are enabled and the text lists bills already posted for the
	 * current customer plus the new one. E.g. posted 10 and 50 with new 100: arguments "10 + 50 +
	 * ", "100", " = 160" and the currency. A null amount disables the escrow buttons and asks for
	 * a banknote. Activity is recorded in both cases.
	 */
	public static void showBanknoteSum(MainFrame frame, BanknoteAmount amount) {
		if (frame.rightTabs != null) {
			frame.rightTabs.setSelectedIndex(0);
		}
		if(amount != null) {
			frame.updateButtonStates(true);
			String sumaString = "";
			double sumaTotal = 0d;
			CashkioskController instance = CashkioskController.getInstance();
			ClientBean currentCustomer = CashkioskController.getInstance().getCurrentCustomer();
			List<Double> postedAmounts = instance.loadingQueue.getBillsForClientBean(currentCustomer);
			
			for (Double sum : postedAmounts) {
				 sumaTotal += sum;
				 sumaString += NumberFormatter.formatWithPrecision(sum, 0) +" + ";
			}
			sumaTotal += amount.amount;
			
			frame.addSumField.setText( localize(incarcaAcum, sumaString, NumberFormatter.formatWithPrecision(amount.amount, 0), (" = "+NumberFormatter.formatWithPrecision(sumaTotal, 0)), localize( VALUTA)) );
		}
		else {
			
			frame.updateButtonStates(false);
			frame.showClientMessage(localize(introduBancnota));
			frame.addSumField.setText("");
		}
		markActivity();
		
	}

	public static void disableDepositActions(MainFrame frame) {
		frame.updateButtonStates(false);
	}

	public static void showClientMessage(MainFrame frame, String debugMessage) {
		frame.showClientMessage(debugMessage);
	}

	public static JButton getLogoutButton(MainFrame mainFrame) {
		return mainFrame.logoutButton;
	}

	public static long getLastClickSessionStart(MainFrame mainFrame) {
		return mainFrame.lastClickSessionStart;
	}

	public static long setLastClickSessionStart(MainFrame mainFrame, long value) {
		return mainFrame.lastClickSessionStart = value;
		
	}

	public static int setClickCount(MainFrame mainFrame, int i) {
		return mainFrame.clickSessionCount = i;
		
	}

	/**
	 * Post-increment: returns the count before it was raised.
	 */
	public static int incrementClickSessionCount(MainFrame mainFrame) {
		return mainFrame.clickSessionCount++;
		
	}

	public static int getClickSessionCount(MainFrame mainFrame) {
		return mainFrame.clickSessionCount;
	}

	public static QuantityPickerPanel getPosPaymentPanel(MainFrame mainFrame) {
		return mainFrame.posPaymentPanel;
	}

	public static ExecutorService getExecutorService(MainFrame mainFrame) {
		return mainFrame.executorService;
	}

}
