package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;

/**
 * Listener handling price import from csv file
 * 
 * implementation :
 * the prices are imported from the chosen file and a report file
 * is written in the temp dir
 *
 */
final class CsvPriceImportListener implements ActionListener {
    
    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The file chooser accepts csv extensions in any of the three listed casings.
        String filePath = FileChooserUtils.chooseOpenFileWithFilter((Component) owner. panel, "Alege Fisierul CSV", "csv,CSV,Csv");
        ArrayList<String> outputData = new ArrayList<String>();
        // The import fills outputData with report lines; the list is passed in empty.
        RestLogic.counter().importPriceFile(outputData, filePath);
        menu.setVisible(false);
        // The report file name carries a timestamp down to seconds, so each run writes a new file
        // in the temp dir. "ALL OK" is passed along with the lines.
        UiUtils.writeLinesToFile(outputData,  FileUtils.getTempDir() + File.separator + "update_preturi_speciale_" + Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(new Date()) + ".txt",  "ALL OK");
    }
    
    
    
    /**
     * @param menu
     */
    CsvPriceImportListener(PricesReportMouseListener owner, JPopupMenu menu) {
        this.owner = owner;
        this.menu = menu;
    }

    /**
     *  menu which needs to be closed
     */
    private JPopupMenu menu;
    
    /**
     * owner
     */
    private PricesReportMouseListener owner;

}
