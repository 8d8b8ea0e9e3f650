/*
 * Builds a card-reading counter screen with three rows: an action bar, an information area and an
 * empty label that takes keyboard input through BarcodeKeyListener2. That listener gets start and
 * stop delimiter lists read from configuration. The static accessors let any holder of a panel
 * reference read and set the in-progress code and its started flag. processCard looks the card up
 * among subscription periods. A known card fills the labels and records an entry through
 * ReportService; an unknown card lets the operator pick a client and program a subscription for
 * the code held in codAutentificare.
 */
package ro.ixsanix.restaurant.modules.counterclienti.gui;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Timestamp;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;

import unnamed.BarcodeKeyListener2;
import unnamed.ClientManager;
import unnamed.ClientPickerDialog;
import unnamed.ConfigManager;
import unnamed.DialogUtils;
import unnamed.ImportXlsListener;
import unnamed.ReportService;
import unnamed.ShowRestLogicListener;
import unnamed.StringUtils;
import unnamed.SubscriptionEntry;
import unnamed.SubscriptionService;
import unnamed.TabColorPanel;
import unnamed.UiStrings;
import unnamed.UiUtils;

public class CounterPanel extends TabColorPanel {
    /**
     * Every button is made non-focusable in doStuff so that clicking one does not pull keyboard
     * focus away from the card-input label.
     */
    private JButton incarcaClienti;
    private JButton logout , admin;
    /**
     * Holds the scanned code between key events; processCard reads it when programming a new card,
     * not its own cod argument.
     */
    private String codAutentificare = "";
    private boolean codStarted = false;

    @Override
    public void doStuff() {
        // Outer grid has a single column: row 0 holds the actions, row 1 the information and row 2
        // the input label. Only row 2 gets weighty 1.0, so it takes all the extra height.
        this.setLayout( new GridBagLayout() );
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets( 10, 10, 10, 10 );
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;

        c.anchor = GridBagConstraints.NORTH;
        {
            JPanel panel = new JPanel( new GridBagLayout() );
            GridBagConstraints pc = new GridBagConstraints();
            pc.fill = GridBagConstraints.NONE;
            pc.anchor = GridBagConstraints.CENTER;
            pc.insets = new Insets( 2, 2, 2, 2);
            pc.weightx = 1.0;
            pc.weighty = 0.2;
            pc.gridheight = 1;

            pc.gridx = 0;
            pc.gridy = 0;
            logout = new JButton( UiStrings.logout );
            panel.add( logout , pc );

            pc.gridx++;
            incarcaClienti = new JButton("Incarca clienti din excel");
            incarcaClienti.addActionListener( new ImportXlsListener( this ));
            panel.add( incarcaClienti, pc );


            
            pc.gridx++;
            admin = new JButton( UiStrings.administrare );
            admin.addActionListener( new ShowRestLogicListener() );
            panel.add( admin, pc );

            // Without these calls a button would keep focus after a click, and scanner keystrokes
            // would stop reaching the input label.
            admin.setFocusable( false );
            logout.setFocusable( false );
            incarcaClienti.setFocusable( false );

            panel.setBorder( new TitledBorder( UiStrings.actiuni ));
            this.add( panel, c );
        }

        c.gridy++;
        {
            JPanel panel = new JPanel( new GridBagLayout() );
            GridBagConstraints pc = new GridBagConstraints();
            pc.fill = GridBagConstraints.HORIZONTAL;
            pc.anchor = GridBagConstraints.WEST;
            pc.insets = new Insets( 2, 2, 2, 2);
            pc.weightx = 0.0;
            pc.weighty = 0.2;
            pc.gridheight = 1;

            pc.gridx = 0;
            pc.gridy = 0;

            // Caption columns get weightx 0.1 and value columns 0.9, so nearly all extra width
            // goes to the values. Every label uses the default family, plain style, at size 30.
            pc.weightx = 0.1;
            numeL = new JLabel("Nume");

            numeL.setFont( new Font(null, Font.PLAIN, 30));
            panel.add(numeL, pc);
            pc.gridx++;
            pc.weightx = 0.9;
            nume = new JLabel("");
            nume.setFont( new Font(null, Font.PLAIN, 30));
            panel.add(nume, pc);

            pc.gridy++;
            pc.gridx = 0;
            pc.weightx = 0.1;
            departamentL = new JLabel("Departament");
            departamentL.setFont( new Font(null, Font.PLAIN, 30));
            panel.add(departamentL, pc);
            pc.gridx++;
            pc.weightx = 0.9;
            departament = new JLabel("");
            departament.setFont( new Font(null, Font.PLAIN, 30));
            panel.add(departament, pc);

            pc.gridy++;
            pc.gridx = 0;
            pc.weightx = 0.1;
            lastL = new JLabel("Ultima intrare");
            lastL.setFont( new Font(null, Font.PLAIN, 30));
            panel.add(lastL, pc);
            pc.gridx++;
            pc.weightx = 0.9;
            last = new JLabel("");
            last.setFont( new Font(null, Font.PLAIN, 30));
            panel.add(last, pc);


            panel.setBorder( new TitledBorder( "Informatii" ));
            this.add( panel, c );
        }
        {
            // Both delimiter lists come from comma-separated config values that default to null
            // when the key is absent.
            Vector stopDelim = StringUtils.splitSorted( ConfigManager.getInstance().getStringOrDefault("cardStopDelimiters", null ), ',' ); // char de terminare parsare
            Vector startDelim = StringUtils.splitSorted( ConfigManager.getInstance().getStringOrDefault("cardStartDelimiters", null ), ',' ); // char de inceput parsare
            
            c.weighty = 1.0;
            c.gridy++;
            c.fill = GridBagConstraints.BOTH;
            JLabel temp = new JLabel("");
            // The label carries no text. It exists only to hold focus and pass keys to the barcode
            // listener, which is given this panel.
            temp.addKeyListener( new BarcodeKeyListener2( this, startDelim, stopDelim ) );
            temp.setFocusable(true);
            this.add( temp , c );
                        
            // Asks for initial focus so that a card can be read without the operator clicking
            // first.
            temp.requestFocus();
        }
    }

    /*
     * process card
     */
    public static void processCard( CounterPanel panel, String cod ) {
        // daca nu, deschid un dialog modal cu clienti
        Vector subs = SubscriptionService.getInstance().findPeriodsByCard( cod );
        // Only the first matching subscription period is used when several share the same card.
        if ( subs.size() > 0 ) {
            SubscriptionEntry se = (SubscriptionEntry) subs.elementAt(0);
            Client c = ClientManager.getInstance().loadClient( se.renewals );
            panel.nume.setText( c.toString() );
            // The last timestamp is read before insertEntry runs. Otherwise the time shown would
            // be the entry just recorded rather than the previous one.
            Timestamp ts = ReportService.getInstance().getLastTimestamp( c.getId() );
            if ( ts != null ) {
                String s = Formatters.DATE_AND_TIME_FORMAT.format( ts );
                panel.last.setText( s );
            } else {
                panel.last.setText("");
            }
            
            ReportService.getInstance().insertEntry( c.getId(), se.position , "" );
            int persJuridica = ((ClientPersFizica)c).getIdPersJuridica();
            // An id of -1 means there is no associated record, and the department label is
            // cleared.
            if ( persJuridica != -1 ) {                
                ClientPersJuridica cp = ClientManager.getInstance().loadPersJuridica( persJuridica );
                panel.departament.setText(cp.toString());
            } else {
                panel.departament.setText("");
            }
        }
        else {
            ClientPickerDialog dlg = new ClientPickerDialog( UiUtils.mainFrame );
            // The selection is read straight from the dialog's panel after construction; an id of
            // -1 is treated as nothing chosen.
            int id = dlg.panel.selectedId;
            Client c = dlg.panel.selectedClient;
            if ( id == -1)
                DialogUtils.showNimbusMessage( panel , "Nu s-a ales clientul", "Operatie anulata" );
            else {
                boolean confirm = DialogUtils.confirm(panel, "Programam cardul " + panel.codAutentificare + " pentru clientul " + c.toString(), UiStrings.confirmare );
                if ( confirm ) {
                    SubscriptionService.getInstance().addSubscription( c.getId(), 1, -1, panel.codAutentificare, "" , false, -1);
                    // The card is not processed here, so it has to be read again to reach the
                    // known-card branch and record an entry.
                    DialogUtils.showError( panel, "Card programat. Introduceti cardul din nou.", UiStrings.succes );
                }else {
                    DialogUtils.showError( panel, "Operatie anulata de utilizator.", "Operatie anulata" );
                }
            }
        }

    }

    public static boolean isCodStarted( CounterPanel panel) {
        return panel.codStarted;
    }
    /**
     * Both setters return the value they store so they can be used inside expressions.
     */
    public static boolean setCodStarted( CounterPanel panel, boolean b) {
        panel.codStarted = b;
        return b;
    }
    public static String setCodAutentificare( CounterPanel panel, String cod) {
        panel.codAutentificare = cod;
        return cod;
    }
    public static String getCodAutentificare(CounterPanel panel) {
        return panel.codAutentificare;
    }

    /**
     * nume, departament and last are rewritten by processCard on each card read; the *L labels are
     * fixed captions.
     */
    private JLabel nume;
    private JLabel departament;
    private JLabel last;
    private JLabel numeL;
    private JLabel departamentL;
    private JLabel lastL;
}
