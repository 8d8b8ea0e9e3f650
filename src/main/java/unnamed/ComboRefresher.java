/*
 * On each notification, reloads the report's supplier filter list and its client combo box, so
 * both selectors show current data. It keeps only the report reference and reaches the report's
 * parts through static FacturiReport accessors.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import javax.swing.JComboBox;

import ro.ixsanix.contabilitate.gui.FacturiReport;

public final class ComboRefresher
	implements Notifiable
{

    public ComboRefresher(FacturiReport facturiReport)
    {
        report = facturiReport;
    }

    @Override
    public final void onNotify()
    {
        FilterableListModel filterablelistmodel = FacturiReport.getFilterModel(report);
        FacturiReport.getNirService(report);
        // The filter model receives the whole list returned by loadSuppliers(-1) in one setItems
        // call.
        filterablelistmodel.setItems(NirService.loadSuppliers(-1));
        JComboBox jcombobox = FacturiReport.getClientCombo(report);
        ClientManager.getInstance();
        // The combo is filled from ClientManager.getCompanies(), with the flag true passed through
        // to replaceItemsForCombo.
        LoggerFactory$1.replaceItemsForCombo(jcombobox, ClientManager.getCompanies(), true);
    }

    private FacturiReport report;
}
