/*
 * Shows order panels (MasaOrderPanel) in a configurable number of side-by-side columns. Each new
 * panel goes into the column whose panels hold the fewest rows, and every redraw rebuilds the
 * Swing tree from the column maps. distributeTables fills four synchronized maps that must stay in
 * step: cells, columnByPanel, panelByMasaString and allPanels, and removePanel takes a panel out
 * of all four. zoomIn swaps the whole view for one enlarged panel, and unzoom restores the columns
 * after signalling the shared lock. The constructor starts two helper threads with this instance,
 * and the static accessors hand out its settings, lock and live maps to any code holding the
 * instance.
 */
package ro.ixsanix.productie.gui.quick;

import java.awt.Dimension;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import unnamed.AppSettings3;
import unnamed.ConfigManager;
import unnamed.DelayedRefreshTask2;
import unnamed.IdleClearThread;
import unnamed.KitchenProductionManager;
import unnamed.MasaOrderPanel;
import unnamed.ProductieListener;
import unnamed.RefreshThread5;
import unnamed.TableInfo2;
import unnamed.TabColorPanel;
import unnamed.UiUtils;

public class QuickProductieMain extends TabColorPanel implements ProductieListener
{
    /**
     * Shared manager instance; its pendingItems and orderRefs are passed into every panel that
     * distributeTables builds.
     */
    private KitchenProductionManager logic;
    /**
     * Number of columns, read once in the constructor with a config default of 1; it fixes the
     * keys 0..n-1 of cells and divides the frame width in resizePanel.
     */
    private int waitersPerLine;
    private int productieQuickRefreshSeconds;
    private String productLineFormat;
    private String orderHeaderFormat;
    /**
     * The initializer of 30 is always replaced in the constructor, where the config default is 40.
     */
    private int fontSize = 30;

    //mapam fiecare coloana (0..n) la panourile de masa din ea
    //panourile noi se adauga in coloana cu incarcarea cea mai mica ca sa le avem distribuite uniform
    private Map<Integer, Vector<MasaOrderPanel>> cells = Collections.synchronizedMap( new LinkedHashMap<Integer, Vector<MasaOrderPanel>>() );

    //mapam fiecare panou de masa la indexul coloanei in care se afla
    private Map<MasaOrderPanel, Integer> columnByPanel = Collections.synchronizedMap( new LinkedHashMap<MasaOrderPanel, Integer>() );

    //mapam "label_seats" la panoul comenzii de masa
    private Map<String, MasaOrderPanel> panelByMasaString = Collections.synchronizedMap( new LinkedHashMap<String, MasaOrderPanel>() );

    //toate panourile de masa afisate
    private Map<MasaOrderPanel, MasaOrderPanel> allPanels = Collections.synchronizedMap( new LinkedHashMap<MasaOrderPanel, MasaOrderPanel>() );


    /**
     * Monitor shared with other threads through getSyncLock; unzoom notifies one waiter on it.
     */
    private Object syncLock = new Object();
    /**
     * Runs the DelayedRefreshTask2 that zoomIn schedules; a cached pool creates threads as tasks
     * arrive.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Set by zoomIn and read by unzoom, so unzoom needs an earlier zoomIn or it fails on null.
     */
    private MasaOrderPanel zoomedInPanel;

    //momentele alertelor primite
    private Vector<Date> alertsQueue = new Vector<Date>();

    /**
     * Key for panelByMasaString, joined with an underscore: free1 "7" and orderId 3 give "7_3".
     */
    private static String tableKey( TableInfo2 aTable )
    {
        return aTable.free1 + "_" + aTable.orderId;
    }

    public QuickProductieMain()
    {
        logic = KitchenProductionManager.getInstance();
        waitersPerLine = ConfigManager.getInstance().getIntOrDefault( "productieQuickWaitersPerLine", 1 );
        productieQuickRefreshSeconds = ConfigManager.getInstance().getIntOrDefault( "productieQuickRefreshSeconds", 15 );
        productLineFormat = ConfigManager.getInstance().getStringOrDefault( "productieQuickProductLineFormat", null );
        orderHeaderFormat = ConfigManager.getInstance().getStringOrDefault( "productieQuickOrderHeaderFormat", null );
        fontSize = ConfigManager.getInstance().getIntOrDefault( "productieQuickOrderFontSize", 40 );

        // One empty column per configured count, keyed 0..n-1 in order; distributeTables and
        // removePanel look columns up by these keys, and the columns exist before the threads
        // below receive this.
        for ( int i = 0; i < waitersPerLine; i++ )
        {
            Vector<MasaOrderPanel> vector = new Vector<MasaOrderPanel>();
            cells.put( i, vector );
        }

        //refresh thread
        Thread refreshThread = new RefreshThread5( this );
        refreshThread.setName( "QuickProductieMain__refresh_data" );
        refreshThread.start();

        //alerting thread
        Thread idleThread = new IdleClearThread( this );
        idleThread.setName( "QuickProductieMain__alerting_thread" );
        idleThread.start();
    }

    private void resizePanel( MasaOrderPanel aPanel )
    {
        // Each column gets an equal share of the frame width less 30 pixels of margin: a
        // 1920-pixel frame with 3 columns gives 640 - 30 = 610.
        double w = UiUtils.mainFrame.getSize().getWidth() / (double) ( waitersPerLine ) - 30.0;
        Dimension d = new Dimension( (int) w, aPanel.getPreferredHeight() );
        // Width is pinned through the preferred, minimum and maximum sizes so the layout can
        // neither stretch nor shrink the panel; height follows the panel's own preferred height.
        aPanel.setPreferredSize( d );
        aPanel.setSize( d );
        aPanel.setMaximumSize( d );
        aPanel.setMinimumSize( d );
    }

    @Override
    public final void onPanelRemoved( MasaOrderPanel aPanel )
    {
        // The maps are updated before redraw, which rebuilds the view from them, so the removed
        // panel no longer appears.
        removePanel( aPanel );
        redraw();
    }

    private void removePanel( MasaOrderPanel aPanel )
    {
        // The panel must have been placed by distributeTables: columnByPanel supplies its column
        // index, and a panel absent from it makes the column lookup below fail.
        panelByMasaString.remove( aPanel.getMasaOrderKey() );
        Integer colIdx = columnByPanel.remove( aPanel );
        cells.get( colIdx ).remove( aPanel );
        allPanels.remove( aPanel );
    }

    private JPanel redraw()
    {
        System.out.println( "Redraw started" );
        // Layout and children are reset on every call so the tree is rebuilt from cells; adding
        // each panel to a new column container moves it out of its previous parent.
        setLayout( new MigLayout( "", "grow", "grow" ) );
        JPanel panelToRefresh = this;

        panelToRefresh.removeAll();

        // Debug mode gives every column its own scroll pane; otherwise all columns sit in one
        // container under a single scroll pane and scroll together.
        if ( KitchenProductionManager.debugMode )
        {
            for ( Integer col : cells.keySet() )
            {
                Vector<MasaOrderPanel> column = cells.get( col );
                JPanel tempColumnPanel = new JPanel( new MigLayout( "", "", "align top" ) );

                for ( MasaOrderPanel panel : column )
                {
                    tempColumnPanel.add( panel, "wrap" );
                }

                JScrollPane scrollPane = new JScrollPane( tempColumnPanel );
                scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
                scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
                UiUtils.setScrollBarThickness( scrollPane, 30 );

                panelToRefresh.add( scrollPane, "grow" );
            }
        }
        else
        {
            JPanel lineContainer = new JPanel( new MigLayout( "", "", "align top" ) );

            for ( Integer col : cells.keySet() )
            {
                Vector<MasaOrderPanel> column = cells.get( col );
                JPanel tempColumnPanel = new JPanel( new MigLayout( "", "", "align top" ) );

                for ( MasaOrderPanel panel : column )
                {
                    tempColumnPanel.add( panel, "wrap" );
                }

                lineContainer.add( tempColumnPanel, "grow" );
            }

            JScrollPane scrollPane = new JScrollPane( lineContainer );
            scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
            scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
            UiUtils.setScrollBarThickness( scrollPane, 30 );
            panelToRefresh.add( scrollPane, "grow" );
        }

        // Revalidating the main frame makes it lay out the newly added children.
        UiUtils.mainFrame.revalidate();
        System.out.println( "Redraw END" );
        return panelToRefresh;
    }

    @Override
    public void doStuff()
    {
        redraw();
    }

    @Override
    public final void unzoom()
    {
        zoomedInPanel.zoomed = false;

        synchronized ( syncLock )
        {
            // notify must be called while holding syncLock, or Java throws
            // IllegalMonitorStateException; it wakes at most one thread waiting on the lock, and
            // the redraw then puts all columns back.
            syncLock.notify();
            redraw();
        }
    }

    @Override
    public final void zoomIn( MasaOrderPanel aPanel )
    {
        zoomedInPanel = aPanel;
        // Replaces every child, columns included, with a single scroll pane; the panels stay in
        // cells, so unzoom can rebuild the columns with redraw.
        removeAll();
        setLayout( new MigLayout( "", "grow, fill", "grow, fill" ) );

        //this is the only panel in the panel :-)
        double w = UiUtils.mainFrame.getSize().getWidth();
        double h = UiUtils.mainFrame.getSize().getHeight();
        // Fills the frame less 30 pixels of width and 100 of height: a 1920 x 1080 frame gives
        // 1890 x 980.
        Dimension d = new Dimension( (int) ( w - 30 ), (int) h - 100 );
        aPanel.setPreferredSize( d );
        aPanel.setSize( d );
        aPanel.setMaximumSize( d );
        aPanel.setMinimumSize( d );

        JScrollPane scrollPane = new JScrollPane( aPanel );
        scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
        scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
        UiUtils.setScrollBarThickness( scrollPane, 30 );
        add( scrollPane, "grow" );

        int delay;
        // The delayed task is scheduled only when overdueMinutes is positive, and it receives that
        // value.
        if ( ( delay = KitchenProductionManager.overdueMinutes ) > 0 )
        {
            executorService.submit( new DelayedRefreshTask2( this, delay ) );
        }

        revalidate();
    }

    @Override
    public final void onAlert( Date aDate )
    {
        // Vector is synchronized, so alerts can be added from any thread; readers get this same
        // list through getAlertsQueue.
        alertsQueue.add( aDate );
    }

    /**
     * The static accessors below give other code the private state and steps of a given instance;
     * the collections they return are the live fields, not copies.
     */
    public static int getRefreshSeconds( QuickProductieMain aMain )
    {
        return aMain.productieQuickRefreshSeconds;
    }

    public static Object getSyncLock( QuickProductieMain aMain )
    {
        return aMain.syncLock;
    }

    public static KitchenProductionManager getLogic( QuickProductieMain aMain )
    {
        return aMain.logic;
    }

    public static String getTableKey( TableInfo2 aTable )
    {
        return tableKey( aTable );
    }

    public static Map<String, MasaOrderPanel> getPanelByMasaString( QuickProductieMain aMain )
    {
        return aMain.panelByMasaString;
    }

    public static void resizePanelOf( QuickProductieMain aMain, MasaOrderPanel aPanel )
    {
        aMain.resizePanel( aPanel );
    }

    //creeaza un panou pentru fiecare masa si il pune in coloana cu incarcarea cea mai mica
    public static void distributeTables( QuickProductieMain aMain, Vector<TableInfo2> aTables )
    {
        for ( TableInfo2 table : aTables )
        {
            // The target column is recomputed for every table, so panels added earlier in the same
            // call count toward the load.
            int targetColumn = -1;
            int minLoad = Integer.MAX_VALUE;
            Map<Integer, Integer> loadByColumn = Collections.synchronizedMap( new LinkedHashMap<Integer, Integer>() );

            for ( int col = 0; col < aMain.waitersPerLine; col++ )
            {
                int load = 0;

                // A column's load is the total row count of its panels.
                for ( MasaOrderPanel panel : aMain.cells.get( col ) )
                {
                    load += panel.getRowCount();
                }

                loadByColumn.put( col, load );

                // The strict comparison keeps the lowest index on ties: loads 5, 3, 3 pick column
                // 1. With no columns, targetColumn stays -1 and the column lookup below fails.
                if ( load < minLoad )
                {
                    minLoad = load;
                    targetColumn = col;
                }
            }

            int orderNumber;
            // Non-positive numbers show as empty text rather than as 0 or a negative value:
            // humanOrderId 12 gives "12", and 0 gives "".
            String orderNumberText = ( orderNumber = table.humanOrderId ) > 0 ? String.valueOf( orderNumber ) : "";
            int seats;
            // The seats text comes from orderId, the same field tableKey uses.
            String seatsText = ( seats = table.orderId ) > 0 ? String.valueOf( seats ) : "";

            MasaOrderPanel panel = new MasaOrderPanel( table.free1, aMain, aMain.fontSize, aMain.logic, aMain.logic.pendingItems, aMain.logic.orderRefs,
                                                       KitchenProductionManager.updateListener, aMain.orderHeaderFormat,
                                                       orderNumberText, seatsText, table.userName );
            aMain.resizePanel( panel );
            // All four maps get the panel together, and removePanel relies on columnByPanel
            // matching the column used here. A table whose key is already present replaces the
            // earlier panel only in panelByMasaString, while that panel stays in its column and in
            // allPanels.
            aMain.cells.get( targetColumn ).add( panel );
            String key = tableKey( table );
            aMain.panelByMasaString.put( key, panel );
            aMain.columnByPanel.put( panel, targetColumn );
            aMain.allPanels.put( panel, panel );
        }
    }

    public static Map<MasaOrderPanel, MasaOrderPanel> getAllPanels( QuickProductieMain aMain )
    {
        return aMain.allPanels;
    }

    /**
     * Unlike onPanelRemoved, this does not redraw; redrawOf does that.
     */
    public static void removePanelOf( QuickProductieMain aMain, MasaOrderPanel aPanel )
    {
        aMain.removePanel( aPanel );
    }

    public static JPanel redrawOf( QuickProductieMain aMain )
    {
        return aMain.redraw();
    }

    public static Vector<Date> getAlertsQueue( QuickProductieMain aMain )
    {
        return aMain.alertsQueue;
    }
}
