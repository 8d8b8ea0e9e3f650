package ro.ixsanix.simplestocks.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import ro.ixsanix.stocks.gui.StockInput;

import unnamed.ShowStockTabAction;
import unnamed.StockTableListener;
import unnamed.Action;
import unnamed.DisplayKeys;
import unnamed.TabColorPanel;
import unnamed.RestGuiUtils;

public class SimpleStocksPanel extends TabColorPanel implements Action {
    private JTabbedPane _tabbedPane = null;
    private StockInput _stockInputPanel = null;
    private SimpleStocksReport _fisaStoc;

    @Override
    public void doStuff() {
        _tabbedPane = new JTabbedPane();
        _fisaStoc = new SimpleStocksReport();
        _fisaStoc.doStuff();
        _tabbedPane.add( _fisaStoc.getName(), _fisaStoc );
        _stockInputPanel = new StockInput();
        _tabbedPane.add( "Definire stoc", _stockInputPanel );
        _stockInputPanel.action = new ShowStockTabAction( this );
        _fisaStoc.action = new StockTableListener( this );
        RestGuiUtils.installPirateMode( _tabbedPane );
        for ( int i = 0, j = _tabbedPane.getTabCount(); i < j; i++ ) {
            ( ( TabColorPanel ) _tabbedPane.getComponentAt( i ) ).userLogInterface = userLogInterface;
            _tabbedPane.setBackgroundAt( i, DisplayKeys.redColor );
        }
        setLayout( new GridBagLayout() );
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;
        c.weighty = 1;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets( 0, 0, 0, 0 );
        add( _tabbedPane, c );
    }

    @Override
    public final void execute() {
        _stockInputPanel.subcategoriesCombo.removeAllItems();
        _fisaStoc.execute();
    }

    public static SimpleStocksReport getReport(SimpleStocksPanel panel) {
        return panel._fisaStoc;
    }

    public static JTabbedPane getTabbedPane(SimpleStocksPanel panel) {
        return panel._tabbedPane;
    }

    public static StockInput getStockInputPanel(SimpleStocksPanel panel) {
        return panel._stockInputPanel;
    }
}
