/*
 * Customer-facing fidelity screen that swaps between a welcome view, which waits for a card scan,
 * and a client view, which shows that card's points and recent transactions. A focusable label on
 * the welcome view feeds keystrokes to a barcode key listener, which is given the start and stop
 * delimiters from configuration. processCard is reachable from outside only through its static
 * accessor. It checks the code with the promotion manager and either fills the client view or
 * shows an error message on the welcome view. Helper threads and a global mouse listener started
 * in doStuff track activity through lastActionTime, and the static accessors give those helpers
 * their access to private state.
 */
package ro.ixsanix.restaurant.modules.fidelityfo;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.utils.Client;

import unnamed.ActivityListener;
import unnamed.AmountLabel;
import unnamed.AppUtils;
import unnamed.BackgroundPanel;
import unnamed.BarcodeKeyListener3;
import unnamed.CaseInsensitiveNameComparator2;
import unnamed.ClearMessageThread;
import unnamed.ClientCard;
import unnamed.ClientManager;
import unnamed.ConfigManager;
import unnamed.DateUtils;
import unnamed.DisplayKeys;
import unnamed.EventManager;
import unnamed.FidelityActivityAdapter;
import unnamed.FidelityPanelActivityAdapter;
import unnamed.ListEntryTableModel;
import unnamed.ListTableModel;
import unnamed.LogoutTimerThread;
import unnamed.OrderActionListener;
import unnamed.PrizeTableModel;
import unnamed.PromotionManager;
import unnamed.ResetFormListener;
import unnamed.StringUtils;
import unnamed.TabColorPanel;
import unnamed.TicketCountdownThread;
import unnamed.TransactionData;
import unnamed.UiStrings;
import unnamed.WindowWatcherThread;
import unnamed.WrappedTextLabel;

@SuppressWarnings("serial")
public class FidelityFoPanel extends TabColorPanel {

	/**
	 * Card-input state for helpers: no method in this class reads or writes these three fields
	 * except the static accessors below.
	 */
	private String codAutentificare = "";
	private boolean codStarted = false;
	private boolean cardCuDelimitatori= false;

	private JPanel displayPanel;
	/**
	 * Both message labels are created once and reused. Each rebuilt view adds the same instance,
	 * and since a Swing component has one parent, adding it moves it out of the discarded panel.
	 */
	private JLabel messageOnWelcomeScreen = new JLabel("");
	private WrappedTextLabel messageOnClientScreen = new WrappedTextLabel();
	
	private Client client;
	
	/**
	 * Public and replaced on every welcome rebuild; it carries the barcode key listener, so it
	 * needs keyboard focus for scans to arrive.
	 */
	public JLabel focusEater;

	private JLabel puncteNoi;
	private JLabel acumulat;
	private WrappedTextLabel nume;
	private Vector<AmountLabel> puncteBeanData;
	private Vector<TransactionData> istoricData;
	private ListTableModel puncteTM;
	private ListTableModel istoricTM;
	/**
	 * Time in milliseconds of the last activity, set by resetIdleTimer and read by helpers through
	 * getLastActionTime.
	 */
	private Long lastActionTime = System.currentTimeMillis();

	private final static Font fontNormal = new Font(null, Font.PLAIN, 20);
	private final static Font fontLarge = new Font(null, Font.PLAIN, 25);
	private final static Font fontSmall = new Font(null, Font.PLAIN, 16);
	
	private final static Integer STATE_WELCOME = 1;
	private final static Integer STATE_CLIENT = 2;
	private JPanel timersPanel;
	/**
	 * Started once in doStuff; switching views does not restart it.
	 */
	private Thread timers;
	
	private JButton logout;
	private JButton comanda;
	private JTable istoricTable;
	private JDialog comandaProduseDialog;
	
	@Override
	public void doStuff() {
		setLayout(new MigLayout("fill"));
		displayPanel = buildWelcomePanel();
		add(displayPanel, "grow");	
		
		// Up to three helper threads start here, each holding this panel: the countdown, the
		// optional window watcher and the logout timer.
		timers = new TicketCountdownThread(this);
		timers.start();
		
		// The watcher runs only while the event manager is disabled, which Module sets when -debug
		// is left at its default of false.
		if (!EventManager.getInstance().enabled) {
			WindowWatcherThread watcher = new WindowWatcherThread();
			watcher.start();
		}
		
		// The listener is registered toolkit-wide, so mouse events anywhere in the application
		// reach it, not only those on this panel.
		Toolkit.getDefaultToolkit().addAWTEventListener(new ActivityListener(this), AWTEvent.MOUSE_EVENT_MASK);
		
		Thread logoutTimer = new LogoutTimerThread(this);
		logoutTimer.start();
		
		displayPanel.requestFocus();
		
	}

	private JPanel buildWelcomePanel() {
		// The welcome view is rebuilt from scratch on every return, so the image and configured
		// delimiters are reloaded each time.
		ImageIcon bkgImage = AppUtils.loadResourceIcon("welcome.png");
		
		final String bodyConstraints = "[]";
		final String rowConstraints = "[][][][][][][]";
		
		// The rtl layout places components starting from the right edge.
		final BackgroundPanel panel = new BackgroundPanel(this, new MigLayout("fill, rtl", bodyConstraints,rowConstraints), bkgImage);
		
		Font font = new Font(null, Font.PLAIN, 30);
		timersPanel = new JPanel(new MigLayout("rtl"));
		// An alpha of 0 makes this fill colour fully transparent.
		timersPanel.setBackground(new Color(176,149,68,0));
		messageOnWelcomeScreen.setForeground(Color.RED);
		messageOnWelcomeScreen.setFont(font);
		panel.add(messageOnWelcomeScreen, "wrap");
		panel.add(timersPanel, "growx, right");
		
		// Both delimiter settings default to null when absent; each is split on commas and sorted
		// before being handed to the key listener.
		final String delimitatoriStop = ConfigManager.getInstance().getStringOrDefault("cardStopDelimiters", null);
		final String delimitatoriStart = ConfigManager.getInstance().getStringOrDefault("cardStartDelimiters", null);
		
		final Vector<String> stopCodes = StringUtils.splitSorted(delimitatoriStop, ',');
		final Vector<String> startCodes = StringUtils.splitSorted(delimitatoriStart, ',');
		
		focusEater = new JLabel("");
		focusEater.addKeyListener(new BarcodeKeyListener3(this, startCodes,stopCodes));
		focusEater.setFocusable(true);
		panel.add(focusEater, "growx, wrap");
		
		// This first request can come before the panel is added to this one, which is why
		// switchState asks again after adding the welcome view.
		focusEater.requestFocus();
		return panel;
	}

	private void resetIdleTimer() {
		lastActionTime = System.currentTimeMillis();
	}
	
	/**
	 * Every switch counts as activity, discards the current view and builds the requested one; any
	 * other value re-adds the old view unchanged.
	 */
	private void switchState(final Integer newState) {
		resetIdleTimer();
		remove(displayPanel);
		if (newState == STATE_WELCOME) {
			displayPanel = buildWelcomePanel();

		}
		
		if (newState == STATE_CLIENT) {
			// Client view: an information panel and a history panel side by side, with the action
			// buttons spanning both columns below.
			displayPanel = new JPanel(new MigLayout("fill, wrap 2")); // main panel
			JPanel panel = new JPanel(new MigLayout("wrap 2", "[grow][grow]", "[][grow][]"));
			
			Font font = new Font(null, Font.PLAIN, 30);
			
			// The shared client message label is emptied on each switch so text left from a
			// previous client is not shown.
			this.messageOnClientScreen.setMaxWidth(300);
			this.messageOnClientScreen.setText("");
			this.messageOnClientScreen.setFont(font);
			this.messageOnClientScreen.setForeground(Color.RED);
			panel.add(this.messageOnClientScreen,  "growx, spanx 2");
			
			// A new name label is made each time, so getNume returns the one in the latest client
			// view.
			this.nume = new WrappedTextLabel();
			this.nume.setMaxWidth(300);
			
			this.nume.setText("");
			this.nume.setFont(font);
			
			panel.add(this.nume,  "growx, spanx 2");
			
			this.puncteBeanData = new Vector<AmountLabel>();
			final String puncteCols[] = {"Puncte", "Descriere"};
			this.puncteTM = new ListTableModel(puncteCols, AppUtils.stringClasses(puncteCols.length), new ListEntryTableModel(this));
			JTable puncteTable = new JTable(this.puncteTM);
			puncteTable.setFont(fontSmall);
			puncteTable.setRowHeight(puncteTable.getRowHeight() + 3);
			panel.addMouseListener(new FidelityActivityAdapter(this));
			
			JScrollPane scrollPunctePane = new JScrollPane(puncteTable);
			
			scrollPunctePane.setBorder(new TitledBorder("Nr Puncte"));
			
			panel.add(scrollPunctePane , "growx, span 2");
			
			final JLabel acumulatLabel = new JLabel("Ati acumulat : ", JLabel.LEFT);
			acumulatLabel.setFont(font);
			panel.add(acumulatLabel , "growx");
			
			this.acumulat = new JLabel("0 puncte");
			this.acumulat.setFont(font);
			
			panel.add(this.acumulat , "growx");
			
			panel.setBorder(new TitledBorder("Informatii"));
			displayPanel.add(panel, "grow, spany 2");
			
			final JPanel istoricPanel = new JPanel(new MigLayout("", "[grow]", "[grow][]"));
			
			this.istoricData = new Vector<TransactionData>();
			// History columns are date, name and point count, all typed as String.
			this.istoricTM = new ListTableModel(new String[]{"Data", "Denumirea", "Numar Puncte"}, AppUtils.stringClasses(3), new PrizeTableModel(this));
			this.istoricTable = new JTable(this.istoricTM);
			istoricTable.setFont(fontSmall);
			istoricTable.setRowHeight(istoricTable.getRowHeight() + 3);
			istoricPanel.addMouseListener(new FidelityPanelActivityAdapter(this));
			// Single selection keeps at most one history row selected at a time.
			istoricTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			JScrollPane scrollPane = new JScrollPane(istoricTable);
			// Setting both the maximum and the minimum to 100 pins the points column at 100
			// pixels.
			istoricTable.getColumnModel().getColumn(2).setMaxWidth(100);
			istoricTable.getColumnModel().getColumn(2).setMinWidth(100);

			final JLabel totalPuncteLabel = new JLabel("Total puncte", JLabel.LEFT);
			totalPuncteLabel.setFont(new Font(null, Font.PLAIN, 30));
			
			this.puncteNoi = new JLabel("", JLabel.LEFT);
			this.puncteNoi.setFont(new Font(null, Font.PLAIN, 30));
			
			istoricPanel.setBorder(new TitledBorder("Istoric tranzactii"));
			istoricPanel.add(scrollPane, "grow, span 2, wrap");
			istoricPanel.add(totalPuncteLabel, "growx");
			istoricPanel.add(this.puncteNoi, "growx");
			
			displayPanel.add(istoricPanel, "grow, spany 2");
			
			final JPanel buttonPanel = new JPanel(new MigLayout("fill"));
			this.logout = new JButton(UiStrings.logout);
			logout.setFont(fontSmall);
			logout.addActionListener(new ResetFormListener(this));
			buttonPanel.add(this.logout, "grow, hmin 50");
			this.comanda = new JButton(UiStrings.comanda);
			comanda.setFont(fontSmall);
			comanda.addActionListener(new OrderActionListener(this));
			buttonPanel.add(this.comanda, "grow, hmin 50");
			
			// Neither button takes keyboard focus when clicked.
			logout.setFocusable(false);
			comanda.setFocusable(false);
			
			buttonPanel.setBorder(new TitledBorder(UiStrings.actiuni));
			displayPanel.add(buttonPanel, "grow, span 2");
			
		}
		add(displayPanel, "grow");
		revalidate();
		// Focus goes back to the new scan label only after it is added and laid out, so the next
		// scan reaches its key listener.
		if (newState == STATE_WELCOME) {
			focusEater.requestFocus();
		}
	}
	
	private void processCard(final String pureCard) {
		// Every scanned code is echoed to standard output.
		System.out.println("card to process : " + pureCard);

		
		boolean ok = false;
		
		// The coupons are fetched before the existence check, but they are only used if
		// couponExists confirms the code.
		Vector cards = PromotionManager.getInstance().getCoupons(pureCard, false);
		
		ok = PromotionManager.getInstance().couponExists(pureCard);
		
		int clientId = -1;
		
		if (ok) {
			messageOnWelcomeScreen.setText("");
			switchState(STATE_CLIENT);
			// Each matching card overwrites the name, points, balance and client, so with several
			// cards the last one stays shown.
			for (ClientCard card : (Vector<ClientCard>) cards) {
				clientId = card.clientId;
				String name = card.name;
				
				nume.setText(name);
				// The results from the event manager become the rows of the points table.
				puncteBeanData = EventManager.getInstance().applyClientEvents(clientId, pureCard);
				puncteTM.setData(puncteBeanData);
				// Sums the row amounts: rows of 10.0 and 2.5 show 12.5 puncte, and no rows show
				// 0.0 puncte.
				Double sumAcumulata = 0d;
				for (AmountLabel currentPuncteData : puncteBeanData) {
					sumAcumulata += currentPuncteData.amount;
				}
				acumulat.setText(sumAcumulata + " puncte");
				
				// The balance goes into the history panel as the total points.
				final Double puncteNoiValue = ClientManager.getInstance().getBalance(clientId);
				puncteNoi.setText(String.valueOf(puncteNoiValue));

				client = ClientManager.getInstance().loadClient(clientId);

				// Replaces the card's name set above with the loaded client's text.
				nume.setText(client.toString());
			}
			
			// istoric tranzactii
			Client clientData = ClientManager.getInstance().loadClient(clientId);
			// clientId is the last card's id, or -1 if the coupon list was empty; history loads
			// only for a ClientPersFizica.
			if (clientData instanceof ClientPersFizica) {
				int persoanaId = clientData.getId();
				ClientManager cm = ClientManager.getInstance();
				final Hashtable params = new Hashtable();
				final Date stopDate = new Date();
				// The window runs from 45 days before now up to now.
				final Date startDate = DateUtils.addDaysFixed(stopDate, - 45); // last 45 days
				
				params.put(DisplayKeys.clientKey, persoanaId);
				params.put("tip_cont", -1);
				params.put(DisplayKeys.startKey, startDate);
				params.put(DisplayKeys.stopKey, stopDate);
				
				istoricData = cm.loadAccountEntriesForParams(params);
				// Rows are ordered with the comparator before they are handed to the table.
				Collections.sort(istoricData, new CaseInsensitiveNameComparator2());
				istoricTM.setData(istoricData);
			}
		} else {
			
			// Unknown code: the view stays on welcome, the message is set, and a helper thread
			// holding this panel is started.
			messageOnWelcomeScreen.setText("Card neasociat. Va rugam adresati-va personalului !");
			
			ClearMessageThread cmt = new ClearMessageThread(this);
			cmt.start();

		}
	}



	/**
	 * Static accessors and setters let helper listeners and threads that hold this panel use its
	 * private state; each setter returns the value it just assigned.
	 */
	public static void resetIdleTimer(FidelityFoPanel instance) {
		instance.resetIdleTimer();
	}

	public static Long getLastActionTime(FidelityFoPanel instance) {
		return instance.lastActionTime;
	}

	public static Client getClient(FidelityFoPanel instance) {
		return instance.client;
	}

	public static JButton getLogout(FidelityFoPanel instance) {
		return instance.logout;
	}

	public static JLabel getMessageOnWelcomeScreen(FidelityFoPanel instance) {
		return instance.messageOnWelcomeScreen;
	}

	public static String setCodAutentificare(FidelityFoPanel instance,
			String pCodAutentificare) {
		return instance.codAutentificare = pCodAutentificare;
	}

	public static boolean setCodStarted(FidelityFoPanel instance,
			boolean pCodStarted) {
		return instance.codStarted = pCodStarted;
	}

	public static WrappedTextLabel getNume(FidelityFoPanel instance) {
		return instance.nume;
	}

	public static JLabel getPuncteNoi(FidelityFoPanel instance) {
		return instance.puncteNoi;
	}

	public static Client clearClient(FidelityFoPanel instance) {
		return instance.client = null;
	}

	/**
	 * Disposes the order dialog only if one was stored; the field still holds the reference
	 * afterwards.
	 */
	public static void disposeComandaDialog(FidelityFoPanel instance) {
		if (instance.comandaProduseDialog != null) {
			instance.comandaProduseDialog.dispose();
		}
	}

	public static WrappedTextLabel getMessageOnClientScreen(
			FidelityFoPanel instance) {
		return instance.messageOnClientScreen;
	}

	public static String getCodAutentificare(FidelityFoPanel instance) {
		return instance.codAutentificare;
	}

	public static boolean isCodStarted(FidelityFoPanel instance) {
		return instance.codStarted;
	}

	public static boolean setCardCuDelimitatori(FidelityFoPanel instance, boolean pCardCuDelimitatori) {
		return instance.cardCuDelimitatori = pCardCuDelimitatori;
	}
	
	public static boolean isCardCuDelimitatori(FidelityFoPanel instance) {
		return instance.cardCuDelimitatori;
	}

	/**
	 * Builds a centred label with the given text, colour and font.
	 */
	public static JLabel createStyledLabel(String pString,
			Color pLabelForegroundColor, Font pFont) {
		JLabel tempLabel = new JLabel(pString, JLabel.CENTER);
		tempLabel.setFont(pFont);
		tempLabel.setForeground(pLabelForegroundColor);
		return tempLabel;
	}

	public static Font getFontLarge() {
		return fontLarge;
	}

	/**
	 * Builds a panel with a red background and empty MigLayout constraints.
	 */
	public static JPanel createRedPanel() {
		JPanel redKeyPanel = new JPanel(new MigLayout(""));
		redKeyPanel.setBackground(Color.red);
		return redKeyPanel;
	}

	public static Font getFontNormal() {
		return fontNormal;
	}

	public static Integer getStateWelcome() {
		return STATE_WELCOME;
	}

	/**
	 * Lets helpers change the view, for example back to welcome by passing getStateWelcome.
	 */
	public static void switchStateFor(FidelityFoPanel instance, Integer state) {
		instance.switchState(state);
	}

	public static JDialog setComandaProduseDialog(FidelityFoPanel instance, JDialog comandaDialog) {
		return instance.comandaProduseDialog = comandaDialog;
	}
	
	public static JDialog getComandaProduseDialog(FidelityFoPanel instance) {
		return instance.comandaProduseDialog;
	}

	public static Vector getIstoricData(FidelityFoPanel instance) {
		return instance.istoricData;
	}

	public static ListTableModel getIstoricTM(FidelityFoPanel instance) {
		return instance.istoricTM;
	}

	public static void processCard(FidelityFoPanel instance, String pCard) {
		instance.processCard(pCard);
	}

	public static Vector getPuncteBeanData(FidelityFoPanel instance) {
		return instance.puncteBeanData;
	}

	public static JPanel getTimersPanel(FidelityFoPanel instance) {
		return instance.timersPanel;
	}

}
