/*
 * Runs the front-office access screen. A card code is read or typed, the subscription periods tied
 * to that card are looked up, and the owning client's name, identity details, last entry, photo,
 * comments and periods table are shown. When a card or client has no subscription, the user can
 * pick or create a client, choose contracts in a selection dialog and retry the lookup. handleCard
 * sets the shared idClient and currentCard state, which reloadPeriods, showComments and the
 * listener classes use through static accessors that take the panel instance. doStuff creates
 * every widget, the periods table model and two refresh threads, so it must run before any card
 * handling.
 */
package ro.ixsanix.restaurant.modules.acces.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

import ro.ixsanix.clienti.AltAct;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.gui.table.AbstractListPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AddEditPanelFactory;
import unnamed.AppSettings3;
import unnamed.AppUtils;
import unnamed.CardPhotoPanel;
import unnamed.CardReadDialog;
import unnamed.CheckPendingListener;
import unnamed.CheckoutAction;
import unnamed.CitireCardAction;
import unnamed.ClearClientCardsListener;
import unnamed.ClientChooserDialog;
import unnamed.ClientEditDialog;
import unnamed.ClientManager;
import unnamed.ComboItem2;
import unnamed.DialogUtils;
import unnamed.DateUtils;
import unnamed.EvenimenteListPanel;
import unnamed.EvenimenteMouseListener;
import unnamed.EvenimenteRefreshThread;
import unnamed.FileChooserUtils;
import unnamed.IntrareClientAction;
import unnamed.ItemSelectionPanel;
import unnamed.LegendPanel;
import unnamed.ListItem2;
import unnamed.ListTableModel;
import unnamed.ListenerRegistry;
import unnamed.LeftPanelKeyListener;
import unnamed.LoadTagListener;
import unnamed.Messages;
import unnamed.PanelTextProvider;
import unnamed.PeriodEntry;
import unnamed.PeriodeCellRendererListener;
import unnamed.PeriodeRendererFactory;
import unnamed.PlataAction;
import unnamed.AddCommentAction;
import unnamed.ReportService;
import unnamed.RefreshClientListener;
import unnamed.RefreshPeopleThread;
import unnamed.ReservationsTableModel;
import unnamed.RestLogicActionListener;
import unnamed.RowColorRenderer;
import unnamed.RowPopupMenuListener;
import unnamed.SaveClientCardsListener;
import unnamed.ShowComponentListener;
import unnamed.SubscriptionChooserDialog;
import unnamed.SubscriptionEntry;
import unnamed.SubscriptionService;
import unnamed.CardReadListener;
import unnamed.TabColorPanel;
import unnamed.UiUtils;
import unnamed.WrappedTextLabel;

/**
 * Tab panel whose widgets are built in doStuff rather than in a constructor. The listener and
 * action classes wired there reach its private state only through the static helpers at the end,
 * each of which takes the panel instance as its first argument.
 */
public class AccesFOPanel extends TabColorPanel {
    private WrappedTextLabel nume;
    private WrappedTextLabel detalii;
    private WrappedTextLabel vechime;
    private WrappedTextLabel last;
    private CardPhotoPanel img;

    private JLabel numeL;
    private JLabel detaliiL;
    private JLabel vechimeL;
    private JLabel lastL;
    private JTextArea comentarii;

    private AbstractListPanel evenimente;

    private JButton citire;
    private JButton plata;
    private JButton addComment;
    private JButton admin;
    private JButton client;
    private JButton checkout;
    private JButton incarcaTag;

    private JButton modificaAbonamente;
    private JButton modificaClient;

    private JButton importClienti;
    private JButton carduriClient;
    private JButton sincronizareBtn;

    private JTable perioadeTable;
    private JPanel leftPanel;

    private ListTableModel perioadeTableModel;
    /**
     * Id of the client on screen, or -1 before any successful lookup; reloadPeriods and
     * reapplyPeriods query the service only while it is positive.
     */
    private int idClient = -1;
    /**
     * Code of the last card that resolved to a subscription; null until the first successful
     * handleCard.
     */
    private String currentCard = null;
    /**
     * Static, so a single vector is shared by every instance of the panel.
     */
    public static Vector<ListItem2> cachedCardListeners = new Vector<ListItem2>();


    /**
     * Text read and replaced only through getCodAutentificare and setCodAutentificare; starts
     * empty.
     */
    private String codAutentificare = "";
    /**
     * Milliseconds timestamp starting at construction time, exposed through getLastCharRead and
     * setLastCharRead.
     */
    private long lastCharRead = System.currentTimeMillis();


    /**
     * Static switch for readCardCode: false means the code is typed into a plain input dialog
     * instead of going through CardReadDialog.
     */
    public static boolean useCardReader = false;

    /**
     * Gets a card code on one of three paths. With the reader enabled and an access interface
     * present, a CardReadListener fills a buffer while the dialog is shown. With the reader
     * enabled and no interface, the dialog's own lower-cased code is used. With the reader
     * disabled, the text comes from an input dialog. Callers check the result with
     * Validators.correctString before using it.
     */
    private static String readCardCode() {
        if (useCardReader) {
            StringBuffer buffer = new StringBuffer();
            ListenerRegistry listenerRegistry = RestLogic.getCopyCount().accessInterface;
            if (listenerRegistry != null) {
                System.out.println("AccesFOPanel: 1");
                CardReadDialog dialog = new CardReadDialog(UiUtils.mainFrame, AppSettings3.getInstance().readTimeout, 1000, "", 0);
                CardReadListener listener = new CardReadListener(buffer, dialog);
                // The listener is registered before the dialog is shown so that input during the
                // dialog reaches the buffer. It is removed as soon as setVisible returns, so later
                // events no longer append to this buffer.
                listenerRegistry.addObjectListener(listener, 701);
                dialog.setVisible(true);
                listenerRegistry.removeObjectListener(listener);
            } else {
                // Without an access interface, the dialog takes its read timeout, maximum length,
                // prompt and code mode from AppSettings3.
                CardReadDialog dialog = new CardReadDialog(UiUtils.mainFrame, AppSettings3.getInstance().readTimeout, AppSettings3.getInstance().maxLength, AppSettings3.getInstance().defaultPrompt, AppSettings3.getInstance().cardCodeMode);
                dialog.setVisible(true);
                buffer.append(dialog.codAutentificare.toLowerCase());
            }
            return buffer.toString();
        } else {
            // JOptionPane returns null when the user cancels, so this path can yield null rather
            // than an empty string.
            return JOptionPane.showInputDialog(UiUtils.mainFrame, "Introduceti codul de card", "");
        }
    }

    /**
     * Appends the report record count to the button text. For example, a count of 7 gives
     * "Checkout (7)". Called once while doStuff builds the buttons and afterwards through
     * refreshCheckout.
     */
    private void refreshCheckoutLabel() {
        String baseText = "Checkout";
        int performedCheckOuts = ReportService.getInstance().countRecords();
        String currentLabel = baseText + " (" + performedCheckOuts + ")";
        checkout.setText(currentLabel);
    }

    /**
     * Falls back to an empty vector when no client is selected, so the table is cleared rather
     * than keeping the previous client's rows.
     */
    private void reloadPeriods() {
        Vector periods = new Vector();
        if (idClient > 0) {
            periods = SubscriptionService.getInstance().listClientPeriods(idClient);
        }
        perioadeTableModel.setData(periods);
    }


    /**
     * Shows every contract with the client's current contracts preselected. After the dialog
     * closes, it passes both the old and the new selection, plus the code and slot, to
     * syncContracts and returns that result. A non-positive clientId returns false without opening
     * any dialog.
     */
    private static boolean associateSubscriptions(int clientId, String codAutentificare,String slot) {
        if (clientId > 0) {
            Vector allItems = SubscriptionService.getInstance().listContracts();
            Vector itemsFromClient = SubscriptionService.getInstance().listContractsOfClient(clientId);
            ItemSelectionPanel sp = new ItemSelectionPanel(allItems, itemsFromClient);
            JDialog dialog = DialogUtils.createDialog(sp, UiUtils.mainFrame, "Selectati abonamentele active", 1.05d);

            dialog.setVisible(true);
            Vector selectedItems = sp.selectedItems;
            return SubscriptionService.getInstance().syncContracts(clientId, itemsFromClient, selectedItems,codAutentificare,slot);
        }
        return false;
    }

    /**
     * Opens the client editor on an existing client, or on a blank one when null is passed, and
     * returns the id the dialog ends with. Callers treat a non-positive result as no client.
     */
    private static int selectClient(Client clientExistent) {
        AddEditPanelFactory aepf = new AddEditPanelFactory();
        ClientEditDialog ced = new ClientEditDialog(UiUtils.mainFrame, ClientManager.getInstance(), clientExistent, false, aepf);
        return ced.clientId;
    }


    /**
     * With one card holder, its code goes straight to handleCard. With several, the user picks one
     * in SubscriptionChooserDialog, and a null choice aborts. With none, the user may read a new
     * card and associate contracts to it. A non-positive clientId does nothing.
     */
    private void processClientSubscriptions(int clientId) {
        if (clientId > 0) {
            Vector cardHolders;

            cardHolders = SubscriptionService.getInstance().listCardHolders(clientId);
            if (cardHolders.size() > 0) {
                ComboItem2 comboItem;
                comboItem = (ComboItem2) cardHolders.elementAt(0);
                if (cardHolders.size() > 1) {
                    SubscriptionChooserDialog chooser = new SubscriptionChooserDialog(cardHolders);
                    comboItem = (ComboItem2) chooser.selected;
                }
                if (comboItem == null) {
                    return;
                }

                handleCard(comboItem.code);
            } else {
                if (DialogUtils.confirm((Component) UiUtils.mainFrame, "Nici un abonament asociat ! Asociem acum ?", Messages.confirmare)) {
                    // A null or invalid code, for example from a cancelled input dialog, stops
                    // here before any association dialog opens.
                    String cardCode = readCardCode();
                    if (!Validators.correctString(cardCode)) {
                        return;
                    }
                    // The freshly read card code is passed as both the code and the slot.
                    boolean assoc = associateSubscriptions(clientId, cardCode,cardCode);
                    if (assoc) {
                        handleCard(cardCode);
                    } else {
                        DialogUtils.confirm((Component) UiUtils.mainFrame, "Abonament neasociat", "Incercati mai tarziu");
                    }
                } else {
                    DialogUtils.confirm((Component) UiUtils.mainFrame, "Abonament neasociat", "Incercati mai tarziu");
                }
            }
        }
    }

    /**
     * The loop normally runs once. It repeats only after a new client has been created and given
     * contracts, so the same cardCode is looked up again and, now associated, is displayed. Every
     * other branch leaves reluat false and ends the loop.
     */
    private void handleCard(String cardCode) {
        boolean reluat = true;
        while (true) {
            if (!reluat) {
                break;
            }
            reluat = false;
            // An invalid code is logged and returns before any label or state changes.
            boolean ok = Validators.correctString(cardCode);
            if (!ok) {
                Logger.logError(this, "card gol");
                return;
            }
            Logger.logError(this, "CardRead : \"" + cardCode + "\"");
            // Only the first matching entry is used; its renewals value is passed to loadClient to
            // get the owning client.
            Vector v = SubscriptionService.getInstance().findPeriodsByCard(cardCode);
            if (v.size() > 0) {
                SubscriptionEntry pe = (SubscriptionEntry) v.elementAt(0);
                Client clienti = ClientManager.getInstance().loadClient(pe.renewals);
                String numeClient = clienti.toString();
                nume.setText(numeClient);
                String details = "";
                // For a natural person with a passport id above zero, details become the document
                // type, series and issue and expiry dates in Romanian date format. Without a
                // passport, details stay empty. Any other client is cast to ClientPersJuridica and
                // shows its CUI.
                if (clienti instanceof ClientPersFizica) {
                    int idPassport = ((ClientPersFizica) clienti).getIdPassport();
                    if (idPassport > 0) {
                        AltAct passport = ClientManager.getInstance().loadPassport(idPassport);
                        details += passport.getTipAct() + " " + passport.getSeria() + " " + "(" + Formatters.DATE_FORMAT_RO.format(passport.getDataEliberarii()) + " - " + Formatters.DATE_FORMAT_RO.format(passport.getDataExpirarii()) + ")";
                    }
                } else {
                    ClientPersJuridica juridica = (ClientPersJuridica) clienti;
                    details += juridica.getCui();
                }
                detalii.setText(details);
                // Caps the wrapped label at its currently visible width, so long details wrap
                // inside the panel instead of widening it.
                detalii.setMaxWidth((int) detalii.getVisibleRect().getWidth());

                // idClient and currentCard change only on a successful lookup; a failed lookup
                // leaves the previous client's data in place.
                idClient = clienti.getId();
                currentCard = cardCode;
                Timestamp ts = ReportService.getInstance().getLastTimestamp(idClient);
                String last = null;
                // With no recorded entry for the client, the last-entry label is blanked.
                if (ts != null) {
                    last = Formatters.DATE_AND_TIME_FORMAT.format(ts);
                    this.last.setText(last);
                } else {
                    this.last.setText("");
                    DateUtils.nowTimestamp();
                }

                // The photo panel is asked for a card only for natural persons, using their
                // natural-person id.
                if (clienti instanceof ClientPersFizica) {
                    ClientPersFizica persFizica = (ClientPersFizica) clienti;
                    img.showCard(persFizica.getIdPersFizica());
                }
                // These run after idClient is updated, because reloadPeriods reads the field and
                // showComments needs the new id.
                showComments(idClient);
                reloadPeriods();
            } else {
                if (DialogUtils.confirm((Component) UiUtils.mainFrame, "Nici un abonament asociat ! Asociem acum ?", Messages.confirmare)) {
                    // A second confirmation chooses between creating a new client and using an
                    // existing one.
                    boolean clientNou = DialogUtils.confirm((Component) UiUtils.mainFrame, "Adaugam client nou", "Client nou / existent");

                    if (clientNou) {
                        int clientId = selectClient(null);
                        // If the editor returns no client, reluat stays false and the loop exits
                        // without a message.
                        if (clientId > 0) {
                            boolean assoc = associateSubscriptions(clientId, cardCode,cardCode);
                            if (assoc) {
                                // Re-enters the loop with the same card code so that the lookup
                                // now finds the new association.
                                reluat = true;
                                continue;
                            } else {
                                DialogUtils.confirm((Component) UiUtils.mainFrame, "Abonament neasociat", "Incercati mai tarziu");
                                break;
                            }
                        }
                    } else {
                        // For an existing client, the work is delegated to the Intrare client
                        // button's action; the loop then ends because reluat is false.
                        client.doClick();
                    }

                } else {
                    DialogUtils.confirm((Component) UiUtils.mainFrame, "Abonament neasociat", "Incercati mai tarziu");
                }
            }
        }

    }


    /**
     * Joins each entry from listCardNumbers followed by a separator. For example, entries "a" and
     * "b" give "a\n\n----\n\nb\n\n----\n\n". An empty list clears the area.
     */
    private void showComments(int idClient) {
        StringBuffer sb = new StringBuffer();
        Vector numbers = SubscriptionService.getInstance().listCardNumbers(idClient);
        for (int i = 0; i < numbers.size(); i++) {
            String s = (String) numbers.elementAt(i);
            sb.append(s).append("\n\n----\n\n");
        }
        comentarii.setText(sb.toString());
    }

    /**
     * Creates perioadeTableModel with three string columns. Card handling and reloadPeriods depend
     * on this model, so it must exist before either runs. The font size reuses the configured row
     * height.
     */
    private JPanel buildPeriodsPanel() {
        JPanel result = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.weightx = 1;
        gbc.weighty = 1;

        gbc.gridheight = 1;

        String[] columns = {Messages.tip, "Valabilitate", "Sedinte L/T/C"};
        perioadeTableModel = new ListTableModel(columns, AppUtils.stringClasses(columns.length), new ReservationsTableModel());
        perioadeTable = new JTable(perioadeTableModel);
        perioadeTable.addMouseListener(new RowPopupMenuListener(this,AccesFOPanel.this));
        perioadeTableModel.setData(new Vector());
        UiUtils.setTableRowHeight(perioadeTable, AppSettings3.getInstance().tableRowHeight);
        perioadeTable.setFont(new Font(null, Font.PLAIN, AppSettings3.getInstance().tableRowHeight));
        UiUtils.setColumnRenderer(perioadeTable, new PeriodeCellRendererListener());
        RowColorRenderer renderer = new RowColorRenderer(new PeriodeRendererFactory(this), perioadeTableModel);

        // Installs the same row-colour renderer on each column; it is built from
        // PeriodeRendererFactory and the periods model.
        for (Enumeration columnsEnum = perioadeTable.getColumnModel().getColumns(); columnsEnum.hasMoreElements(); ) {
            TableColumn next = (TableColumn) columnsEnum.nextElement();
            next.setCellRenderer(renderer);
        }

        result.add(new JScrollPane(perioadeTable), gbc);
        result.setBorder(new TitledBorder("Perioade"));

        // Like the action buttons, the table cannot take focus, which leaves keyboard input to the
        // focusable left panel and its key listener.
        perioadeTable.setFocusable(false);

        return result;
    }

    /**
     * Lays out the tab on a grid. The info panel sits at rows 0-1 and the periods panel at rows
     * 2-3, both two columns wide. The action buttons are at column 2 row 0, and the photo is below
     * them spanning rows 1-3. The legend is at row 4 column 0, and the events and comments are at
     * row 4 from column 1. It then starts the refresh threads and focuses the left panel.
     */
    @Override
    public void doStuff() {
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.weightx = 1;
        gbc.weighty = 0;

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.gridheight = 2;

/****************** left panel ***************************/
        leftPanel = new JPanel(new GridBagLayout());
        // Label cells get weight 0.1 and value cells 0.9, so spare width goes mostly to the
        // values.
        GridBagConstraints gbc0 = new GridBagConstraints();
        gbc0.fill = GridBagConstraints.HORIZONTAL;
        gbc0.anchor = GridBagConstraints.WEST;
        gbc0.insets = new Insets(2, 2, 2, 2);
        gbc0.weightx = 0;
        gbc0.weighty = 0.2;
        gbc0.gridheight = 1;

        gbc0.gridx = 0;
        gbc0.gridy = 0;
        gbc0.weightx = 0.1;
        numeL = new JLabel("Nume");
        numeL.setFont(new Font(null, Font.PLAIN, 30));
        leftPanel.add(numeL, gbc0);
        gbc0.gridx++;
        gbc0.weightx = 0.9;
        nume = new WrappedTextLabel();
        nume.setFont(new Font(null, Font.PLAIN, 30));
        leftPanel.add(nume, gbc0);

        gbc0.gridy++;
        gbc0.gridx = 0;
        gbc0.weightx = 0.1;
        detaliiL = new JLabel(Messages.detalii);
        detaliiL.setFont(new Font(null, Font.PLAIN, 30));
        leftPanel.add(detaliiL, gbc0);
        gbc0.gridx++;
        gbc0.weightx = 0.9;
        detalii = new WrappedTextLabel();
        detalii.setFont(new Font(null, Font.PLAIN, 30));
        leftPanel.add(detalii, gbc0);

        gbc0.gridy++;
        gbc0.gridx = 0;
        gbc0.weightx = 0.1;
        lastL = new JLabel("Ultima intrare");
        lastL.setFont(new Font(null, Font.PLAIN, 30));
        leftPanel.add(lastL, gbc0);
        gbc0.gridx++;
        gbc0.weightx = 0.9;
        last = new WrappedTextLabel();
        last.setFont(new Font(null, Font.PLAIN, 30));
        leftPanel.add(last, gbc0);

        gbc0.gridy++;
        gbc0.gridx = 0;
        gbc0.weightx = 0.1;
        vechimeL = new JLabel("Vechime");
        vechimeL.setFont(new Font(null, Font.PLAIN, 30));

        gbc0.gridx++;
        gbc0.weightx = 0.9;
        vechime = new WrappedTextLabel();
        vechime.setFont(new Font(null, Font.PLAIN, 30));

        leftPanel.setBorder(new TitledBorder("Informatii"));
        // The left panel is made focusable so that its key listener receives typed input once
        // focus is requested at the end of doStuff.
        leftPanel.addKeyListener(new LeftPanelKeyListener(this));
        leftPanel.setFocusable(true);
        add(leftPanel, gbc);
/*******************************************************************************************/

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weighty = 1;
        gbc.gridwidth = 2;
        gbc.gridheight = 2;
        // The periods table model only exists from this call on.
        add(buildPeriodsPanel(), gbc);

        gbc.weightx = 0;
        gbc.gridwidth = 1;
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.weighty = 0;

/****************** middle top panel ***********************/
        JPanel topPanel = new JPanel(new GridBagLayout());
        // Button grid: each row fills columns 0 to 2, then gridy advances and gridx resets to 0.
        gbc0 = new GridBagConstraints();
        gbc0.fill = GridBagConstraints.HORIZONTAL;
        gbc0.anchor = GridBagConstraints.CENTER;
        gbc0.insets = new Insets(2, 2, 2, 2);
        gbc0.weightx = 1;
        gbc0.weighty = 0.2;
        gbc0.gridheight = 1;

        gbc0.gridx = 0;
        gbc0.gridy = 0;

        citire = new JButton("Citire card");

        citire.addActionListener(new CitireCardAction(this));
        topPanel.add(citire, gbc0);

        gbc0.gridx++;
        client = new JButton("Intrare client");
        client.addActionListener(new IntrareClientAction(this));
        topPanel.add(client, gbc0);

        gbc0.gridx++;
        checkout = new JButton("Checkout");
        checkout.addActionListener(new CheckoutAction(this, AccesFOPanel.this));
        topPanel.add(checkout, gbc0);

        gbc0.gridy++;
        gbc0.gridx = 0;
        plata = new JButton("Plata");
        plata.addActionListener(new PlataAction(this, AccesFOPanel.this));
        topPanel.add(plata, gbc0);

        gbc0.gridx++;
        addComment = new JButton("Comentariu");
        addComment.addActionListener(new AddCommentAction(this));
        topPanel.add(addComment, gbc0);

        gbc0.gridx++;
        admin = new JButton(Messages.administrare);
        admin.addActionListener(new RestLogicActionListener());
        topPanel.add(admin, gbc0);


        gbc0.gridy++;
        gbc0.gridx = 0;
        incarcaTag = new JButton("Incarca Tag");
        incarcaTag.addActionListener(new LoadTagListener(this, AccesFOPanel.this));
        // The tag button is always created but is added only when enabled, and gridx advances only
        // then. With loading disabled, Abonamente takes column 0 and Modifica client column 1.
        if (AppSettings3.getInstance().loadTagEnabled) {
            topPanel.add(incarcaTag, gbc0);
            gbc0.gridx++;
        }
        modificaAbonamente = new JButton("Abonamente");
        modificaAbonamente.addActionListener(new ClearClientCardsListener(this));
        topPanel.add(modificaAbonamente, gbc0);

        gbc0.gridx++;
        modificaClient = new JButton("Modifica client");
        modificaClient.addActionListener(new RefreshClientListener(this));
        topPanel.add(modificaClient, gbc0);


        gbc0.gridy++;
        gbc0.gridx = 0;
        importClienti = new JButton("Import clienti");
        importClienti.addActionListener(new ShowComponentListener(this, AccesFOPanel.this));
        // Unlike the tag row, gridx still advances when import is disabled, so Carduri stays at
        // column 1 and column 0 of that row is left empty.
        if (AppSettings3.getInstance().importClientiEnabled) {
            topPanel.add(importClienti, gbc0);
        }


        gbc0.gridx++;
        carduriClient = new JButton("Carduri");

        carduriClient.addActionListener(new SaveClientCardsListener(this));
        topPanel.add(carduriClient, gbc0);

        gbc0.gridx++;
        sincronizareBtn = new JButton("Sincronizare");
        sincronizareBtn.addActionListener(new CheckPendingListener(AccesFOPanel.this));
        // The sync button is created and wired in every case but is placed only when syncEnabled
        // is set.
        if (AppSettings3.getInstance().syncEnabled) {
            topPanel.add(sincronizareBtn, gbc0);
        }

        admin.setFocusable(false);
        citire.setFocusable(false);
        client.setFocusable(false);
        addComment.setFocusable(false);
        plata.setFocusable(false);

        modificaClient.setFocusable(false);
        modificaAbonamente.setFocusable(false);
        incarcaTag.setFocusable(false);
        checkout.setFocusable(false);
        importClienti.setFocusable(false);
        carduriClient.setFocusable(false);
        // Shows the current checkout count as soon as the button exists.
        refreshCheckoutLabel();

        topPanel.setBorder(new TitledBorder(Messages.actiuni));
        add(topPanel, gbc);
/********************************************************************************************/
        gbc.weightx = 0;
        gbc.gridy = 1;
        gbc.weighty = 0;
        gbc.gridheight = 3;


        // Column 2 is still set from the button panel, so the photo sits under the actions and
        // spans rows 1-3.
        img = new CardPhotoPanel(new PanelTextProvider(AccesFOPanel.this));
        add(img, gbc);

        gbc.weighty = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridy = 4;
        gbc.gridx = 0;
        // Four legend labels are paired by index with four colours, so both arrays must stay the
        // same length.
        add(new LegendPanel(new String[]{"Activ", "De prelungit", "Gratie", "Suspendat"}, new Color[]{Color.GREEN, Color.BLUE, Color.YELLOW, Color.RED}), gbc);

        // The bottom panel starts at column 1 of row 4 and spans three columns next to the legend.
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridx = 1;
        gbc.gridwidth = 3;
        JPanel bottomPanel = new JPanel(new GridBagLayout());
        gbc0 = new GridBagConstraints();
        gbc0.fill = GridBagConstraints.BOTH;
        gbc0.anchor = GridBagConstraints.CENTER;
        gbc0.insets = new Insets(0, 0, 0, 0);
        gbc0.weightx = 1;
        gbc0.weighty = 1;
        gbc0.gridheight = 1;

        gbc0.gridx = 0;
        gbc0.gridy = 0;
        JPanel first = new JPanel(new GridBagLayout());
        GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.fill = GridBagConstraints.BOTH;
        gbc1.anchor = GridBagConstraints.CENTER;
        gbc1.insets = new Insets(2, 2, 2, 2);
        gbc1.weightx = 1;
        gbc1.weighty = 1;
        gbc1.gridheight = 1;

        gbc1.gridx = 0;
        gbc1.gridy = 0;
        evenimente = new EvenimenteListPanel(this);
        first.add(evenimente, gbc1);
        first.setBorder(new TitledBorder("Evenimente"));
        bottomPanel.add(first, gbc0);

        gbc0.gridx++;
        JPanel second = new JPanel(new GridBagLayout());
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.fill = GridBagConstraints.BOTH;
        gbc2.anchor = GridBagConstraints.CENTER;
        gbc2.insets = new Insets(2, 2, 2, 2);
        gbc2.weightx = 1;
        gbc2.weighty = 1;
        gbc2.gridheight = 1;

        gbc2.gridx = 0;
        gbc2.gridy = 0;
        comentarii = new JTextArea();
        comentarii.setEditable(false);
        // Both scrollbars are always shown for the read-only comments area.
        JScrollPane scp = new JScrollPane(comentarii, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        second.add(scp, gbc2);
        second.setBorder(new TitledBorder("Comentarii"));
        bottomPanel.add(second, gbc0);

        add(bottomPanel, gbc);

        // The people refresh thread starts before the events list is built. The events refresh
        // thread starts only after evenimente.doStuff has run.
        Thread t = new RefreshPeopleThread(this);
        t.setName("Refresh People in Shift Thread");
        t.start();
        evenimente.doStuff();
        Thread tel = new EvenimenteRefreshThread(this);
        tel.setName("AccesFOPanel.EvenimenteRefreshThread");
        tel.start();

        // Focus goes to the left panel so that its key listener receives typing right away.
        leftPanel.requestFocus();
        leftPanel.requestDefaultFocus();
        evenimente.table.addMouseListener(new EvenimenteMouseListener(this));
        UiUtils.setTableRowHeight(evenimente.table, 20);
    }


    /**
     * The static helpers from here on expose the panel's private fields and methods to the
     * listener classes, which receive the panel instance.
     */
    public static WrappedTextLabel getNume(AccesFOPanel instance) {
        return instance.nume;
    }

    public static void refreshCheckout(AccesFOPanel instance) {
        instance.refreshCheckoutLabel();
    }

    /**
     * Delegates to the static readCardCode.
     */
    public static String readCardCodeFor(AccesFOPanel instance) {
        return readCardCode();
    }

    public static void handleCardFor(AccesFOPanel instance, String code) {
        instance.handleCard(code);
    }

    /**
     * When the chooser returns -1 and asks for a new client, the editor opens. A still
     * non-positive id is passed on, and processClientSubscriptions ignores it.
     */
    public static void selectOrCreateClient(AccesFOPanel instance) {
        ClientChooserDialog ccd = new ClientChooserDialog(UiUtils.mainFrame);
        int idClient = ccd.panel.selected;
        if (idClient == -1) {
            if (ccd.panel.mustAdd) {
                idClient = selectClient(null);
            }
        }
        instance.processClientSubscriptions(idClient);
    }

    public static int getIdClient(AccesFOPanel instance) {
        return instance.idClient;
    }

    public static String getCurrentCard(AccesFOPanel instance) {
        return instance.currentCard;
    }

    public static void reloadPeriodsFor(AccesFOPanel instance) {
        instance.reloadPeriods();
    }

    public static void showCommentsFor(AccesFOPanel instance, int idClient) {
        instance.showComments(idClient);
    }



    /**
     * Uses the first card holder's code as the code and its description as the slot. With no card
     * holders, it returns false without showing any dialog.
     */
    public static boolean associateFirstSubscription(int clientId) {
        Vector cardHolders;

        cardHolders = SubscriptionService.getInstance().listCardHolders(clientId);
        if (cardHolders.size() > 0) {
            ComboItem2 comboItem;
            comboItem = (ComboItem2) cardHolders.get(0);
            return associateSubscriptions(clientId, comboItem.code,comboItem.description);
        }
        return false;
    }


    /**
     * Returns the value just stored; the periods table is not reloaded here.
     */
    public static int setIdClient(AccesFOPanel instance, int idClient) {
        return instance.idClient = idClient;
    }

    public static int selectClientFor(AccesFOPanel instance, Client clientExistent) {
        return selectClient(clientExistent);
    }

    /**
     * After confirmation, five choosers open in a fixed order: the auth, users, names and cards
     * files, then the photo folder. The import runs only if all five returned a value; otherwise
     * nothing happens and no message is shown.
     */
    public static void importClienti(AccesFOPanel instance, JComponent panel) {
        if (DialogUtils.confirm(panel, "Importam clientii din centrala Advanced Control Logic ", Messages.confirmare)) {
            String auth = FileChooserUtils.chooseOpenFileWithFilter((Component) panel, "Selectati fisierul GET_AUTH", "csv,txt");
            String usr = FileChooserUtils.chooseOpenFileWithFilter((Component) panel, "Selectati fisierul GET_USERS", "csv,txt");
            String first = FileChooserUtils.chooseOpenFileWithFilter((Component) panel, "Selectati fisierul de NUME clienti", "csv,txt");
            String last = FileChooserUtils.chooseOpenFileWithFilter((Component) panel, "Selectati fisierul de CARDURI clienti", "csv,txt");
            String foldua = FileChooserUtils.chooseFolder(panel, "Selectati directorul de poze");
            if ((auth != null) && (usr != null) && (first != null) && (last != null) && (foldua != null)) {
                boolean ret = SubscriptionService.getInstance().importPeriods(auth, usr, first, last, foldua, instance);
                if (ret) {
                    DialogUtils.showError(panel, Messages.operatieExecutata, Messages.succes);
                } else {
                    DialogUtils.showNimbusMessage(panel, Messages.operatieEsuata, Messages.operatieEsuata);
                }
            }
        }
    }


    public static ListTableModel getPerioadeTableModel(AccesFOPanel instance) {
        return instance.perioadeTableModel;
    }

    public static long getLastCharRead(AccesFOPanel instance) {
        return instance.lastCharRead;
    }

    /**
     * Returns the value just stored.
     */
    public static String setCodAutentificare(AccesFOPanel instance, String codAutentificare) {
        instance.codAutentificare = codAutentificare;
        return instance.codAutentificare;
    }

    public static String getCodAutentificare(AccesFOPanel instance) {
        return instance.codAutentificare;
    }

    /**
     * Returns the value just stored.
     */
    public static long setLastCharRead(AccesFOPanel instance, long lastCharRead) {
        instance.lastCharRead = lastCharRead;
        return instance.lastCharRead;
    }

    /**
     * For each period of the current client, this looks up the contract's owner and passes the
     * period's current status to refreshPeriodStatus. It does not reload the table. With no client
     * selected, the loop does not run.
     */
    public static void reapplyPeriods(AccesFOPanel instance) {
        Vector periods = new Vector();
        if (instance.idClient > 0) {
            periods = SubscriptionService.getInstance().listClientPeriods(instance.idClient);
        }
        for (int i = 0; i < periods.size(); i++) {
            PeriodEntry pe = (PeriodEntry) periods.elementAt(i);
            int contractId = pe.contractId;
            int clientId = SubscriptionService.getInstance().getClientIdOfContract(contractId);
            SubscriptionService.getInstance().refreshPeriodStatus(pe.contractId, pe.periodStatus, clientId);
        }
    }

    public static AbstractListPanel getEvenimente(AccesFOPanel instance) {
        return instance.evenimente;
    }

    public static void doNothing() {

    }

    /**
     * Lets listener classes run the subscription flow for a client on this panel.
     */
    public static void processClientSubscriptionsFor(AccesFOPanel instance, int idClient) {
        instance.processClientSubscriptions(idClient);
    }

}
