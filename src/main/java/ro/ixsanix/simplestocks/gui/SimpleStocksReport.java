package ro.ixsanix.simplestocks.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;

import unnamed.StockReportModel;
import unnamed.ProductReportModel;
import unnamed.ByNameComparator;
import unnamed.ByIdComparator;
import unnamed.ByCodeComparator;
import unnamed.ByInitialQuantityComparator;
import unnamed.ByBookQuantityComparator;
import unnamed.ByConsumptionComparator;
import unnamed.ByScripticComparator;
import unnamed.StockEditModel;
import unnamed.ByFapticComparator;
import unnamed.ByDifferenceComparator;
import unnamed.ProcessPartialEntriesListener;
import unnamed.ProcessStocksListener;
import unnamed.ClearInitialStockListener;
import unnamed.ClearEntriesListener;
import unnamed.ClearConsumptionListener;
import unnamed.ClearActualStockListener;
import unnamed.ImportInitialStockListener;
import unnamed.StockAvailability;
import unnamed.SimpleStocksManager;
import unnamed.StockSheetWriter;
import unnamed.StockRowMenuListener;
import unnamed.StockItem3;
import unnamed.Action;
import unnamed.AppUtils;
import unnamed.ExcelExporter;
import unnamed.ValueSource;
import unnamed.DateRangeSource;
import unnamed.DialogUtils;
import unnamed.FileChooserUtils;
import unnamed.ListTableModel;
import unnamed.RowActions;
import unnamed.SortableTable;
import unnamed.UiStrings;
import unnamed.AppUtils2;
import unnamed.PrinterManager;

public class SimpleStocksReport extends AbstractReportPanel implements Action {
    private JComboBox magazii;
    private SimpleStocksManager simpleLogic;
    private StockLogic stockLogic = StockLogic.getInstance();
    RowActions action;
    final private Hashtable printCriteria = new Hashtable();
    private ValueSource reportInterface;
    private ValueSource asciiReportInterface;
    public static final String[] COLUMN_NAMES = new String[]{ UiStrings.produs, "Magazie", "Intrare",
            "Initial", "Intrare partiala", "Consum", "Scriptic", "Faptic", "Diferenta" };


    private static Comparator nameComparator = new ByNameComparator();
    private static Comparator initialComparator = new ByIdComparator();
    private static Comparator magazieComparator = new ByCodeComparator();
    private static Comparator intrareComparator = new ByInitialQuantityComparator();
    private static Comparator intrarePartialaComparator = new ByBookQuantityComparator();
    private static Comparator consumComparator = new ByConsumptionComparator();
    private static Comparator scripticComparator = new ByScripticComparator();
    private static Comparator fapticComparator = new ByFapticComparator();
    private static Comparator diferentaComparator = new ByDifferenceComparator();

    @Override
    public final Hashtable buildCriteria(Date start, Date stop) {
        Hashtable criteria = new Hashtable();
        if ( LoggerFactory$1.anythingButAllSelected( magazii ) ) {
            StockItem3 magazie = ( StockItem3 ) magazii.getSelectedItem();
            criteria.put( "id_magazie", magazie.getId() );
            printCriteria.put( "Magazie", magazie.name );
        } else {
            criteria.put( "id_magazie", ( -1 ) );
            printCriteria.remove( "Magazie" );
        }
        return criteria;
    }

    @Override
    public final DateRangeSource createDateSelector() {
        return null;
    }

    @Override
    public final void printReport() {
        PrinterManager.getInstance().printReportWithOptions( this, reportInterface,
                asciiReportInterface, data );
    }

    @Override
    public final void previewReport() {
        String renderedReport = PrinterManager.getInstance().buildA4Report( data, reportInterface );
        PrinterManager.getInstance().renderFoFile( renderedReport );
    }

    @Override
    public final Vector queryData(Hashtable criteria) {
        Integer magazieId = ( Integer ) criteria.get( "id_magazie" );
        return simpleLogic.loadStocks( magazieId, whatToPrint );
    }

    @Override
    public final void exportExcel(File f) {
        try {
            ExcelExporter.exportExcel( f, data, new StockSheetWriter( this ), printCriteria );
        }
        catch ( WriteException e ) {
            Logger.logException( this, e );
        }
        catch ( IOException e ) {
            Logger.logException( this, e );
        }
    }

    @Override
    public String getName() {
        return "Fisa stoc";
    }

    @Override
    public final ListTableModel createTableModel() {
        tableModel = new ListTableModel( COLUMN_NAMES, AppUtils.stringClasses( 9 ),
                new StockEditModel( this ) );
        return tableModel;
    }

    @Override
    public final JPanel createTotalPanel() {
        JPanel totalPanel = new JPanel( new GridBagLayout() );
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 1;//100%
        c.gridheight = 1;
        c.gridwidth = 1;
        c.insets = new Insets( 2, 0, 2, 0 );
        c.gridy = 0;
        c.gridx = 0;

        JButton button;
        button = new JButton( "Proceseaza intrari partiale" );
        button.addActionListener( new ProcessPartialEntriesListener( this, this ) );
        button.setMargin( new Insets( 1, 1, 1, 1 ) );
        totalPanel.add( button, c );
        c.gridx++;

        button = new JButton( "Proceseaza stoc" );
        button.addActionListener( new ProcessStocksListener( this, this ) );
        button.setMargin( new Insets( 1, 1, 1, 1 ) );
        totalPanel.add( button, c );
        c.weightx = 0.3;
        c.gridx++;

        button = new JButton( "Golire initial" );
        button.addActionListener( new ClearInitialStockListener( this, this ) );
        button.setMargin( new Insets( 1, 1, 1, 1 ) );
        totalPanel.add( button );
        c.gridx++;

        button = new JButton( "Golire intrari" );
        button.addActionListener( new ClearEntriesListener( this, this ) );
        button.setMargin( new Insets( 1, 1, 1, 1 ) );
        totalPanel.add( button );
        c.gridx++;

        button = new JButton( "Golire consum" );
        button.addActionListener( new ClearConsumptionListener( this, this ) );
        button.setMargin( new Insets( 1, 1, 1, 1 ) );
        totalPanel.add( button );
        c.gridx++;

        button = new JButton( "Golire faptic" );
        button.addActionListener( new ClearActualStockListener( this, this ) );
        button.setMargin( new Insets( 1, 1, 1, 1 ) );
        totalPanel.add( button );
        c.gridx++;

        button = new JButton( "Incarca initial" );
        button.addActionListener( new ImportInitialStockListener( this, this ) );
        button.setMargin( new Insets( 1, 1, 1, 1 ) );
        totalPanel.add( button );

        return totalPanel;
    }

    @Override
    public final JPanel createCustomParamsPanel() {
        JPanel customPanel = new JPanel( new GridBagLayout() );
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets( 2, 2, 2, 2 );
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy = 0;
        customPanel.add( new JLabel( "Magazie" ), c );
        c.gridx++;
        c.weightx = 1;
        magazii = new JComboBox();
        customPanel.add( magazii, c );
        return customPanel;
    }

    @Override
    public final void refreshTotals() {
        //nops
    }

    @Override
    public void doStuff() {
        simpleLogic = SimpleStocksManager.getInstance();
        LoggerFactory$1.replaceItemsForCombo( magazii, StockLogic.getInstance().getMagazii(), true );
        table.addMouseListener( new StockRowMenuListener( this, this ) );
        reportInterface = new StockReportModel( this );
        asciiReportInterface = new ProductReportModel( this );
    }

    @Override
    public final void execute() {
    }


    @Override
    public final Comparator getComparator(int c) {
        switch ( c ) {
            case 0:
                return nameComparator;
            case 1:
                return magazieComparator;
            case 2:
                return initialComparator;
            case 3:
                return intrareComparator;
            case 4:
                return intrarePartialaComparator;
            case 5:
                return consumComparator;
            case 6:
                return scripticComparator;
            case 7:
                return fapticComparator;
            case 8:
                return diferentaComparator;
            default:
                return null;
        }
    }

    @Override
    public final void exportXml() {
        String destFileName;
        if ( ( destFileName = FileChooserUtils.chooseSaveFile( this,
                UiStrings.alegetiFisierulDestinatie, "xml" ) ) != null ) {
            Vector rows = tableModel.data;
            StringBuffer buffer = new StringBuffer();
            buffer.append( "<document>\n" );
            buffer.append( "<filters " );
            for ( Object key : printCriteria.keySet() ) {
                Object value = printCriteria.get( key );
                buffer.append( "\t" + AppUtils2.escapeXml( key.toString() ) + "=\""
                        + AppUtils2.escapeXml( value.toString() ) + "\"\n" );
            }
            buffer.append( "/>\n" );
            for ( int i = 0; i < rows.size(); i++ ) {
                buffer.append( "<stock " );
                StockAvailability stock = ( StockAvailability ) rows.elementAt( i );
                buffer.append( "\tprodus=\"" + AppUtils2.escapeXml( stock.name ) + "\"\n" );
                buffer.append( "\tid=\"" + stock.getId() + "\"\n" );
                buffer.append( "\tmagazie=\"" + AppUtils2.escapeXml( String.valueOf( stock.magazie ) ) + "\"\n" );
                buffer.append( "\tidMagazie=\"" + stock.magazieId + "\"\n" );
                buffer.append( "\tinitial=\"" + AppUtils.formatDecimal( stock.initial ) + "\"\n" );
                buffer.append( "\tintrare=\"" + AppUtils.formatDecimal( stock.intrare ) + "\"\n" );
                buffer.append( "\tintrarePartiala=\"" + AppUtils.formatDecimal( stock.intrarePartiala ) + "\"\n" );
                buffer.append( "\tconsum=\"" + AppUtils.formatDecimal( stock.consum ) + "\"\n" );
                buffer.append( "\tscriptic=\"" + AppUtils.formatDecimal( stock.scriptic ) + "\"\n" );
                buffer.append( "\tfaptic=\"" + AppUtils.formatDecimal( stock.faptic ) + "\"\n" );
                buffer.append( "\tdiferenta=\"" + AppUtils.formatDecimal( stock.diferenta ) + "\"\n" );
                buffer.append( "/>\n" );
            }
            buffer.append( "</document>" );
            try {
                FileUtils.writeTextToFile( destFileName, buffer.toString() );
            }
            catch ( IOException e ) {
                Logger.logException( simpleLogic, e );
            }
            DialogUtils.showError( this, "Operatie efectuata", UiStrings.succes );
        }
    }

    @Override
    public final boolean hasXmlButton() {
        return true;
    }

    public static SimpleStocksManager getSimpleLogic(SimpleStocksReport panel) {
        return panel.simpleLogic;
    }

    public static ListTableModel getTableModel(SimpleStocksReport panel) {
        return panel.tableModel;
    }

    public static JComboBox getMagaziiCombo(SimpleStocksReport panel) {
        return panel.magazii;
    }

    public static ListTableModel getDataModel(SimpleStocksReport panel) {
        return panel.tableModel;
    }

    public static StockLogic getStockLogic(SimpleStocksReport panel) {
        return panel.stockLogic;
    }

    public static RowActions getAction(SimpleStocksReport panel) {
        return panel.action;
    }

    public static SortableTable getTable(SimpleStocksReport panel) {
        return panel.table;
    }

    public static Hashtable getPrintCriteria(SimpleStocksReport panel) {
        return panel.printCriteria;
    }
}
