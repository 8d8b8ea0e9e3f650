/*
 * Prints a label for the tyre sheet when the action fires, but only while a client is selected. It
 * reads the plate, client, barcode, position, storage zone and notes, plus the rim details if the
 * rim box is ticked. These values are substituted into the conf/A5Eticheta.txt template. The
 * result is written to eticheta.fo in the temp directory and sent to PrinterManager for one copy.
 * A read or write failure is logged against the AnvelopeService instance, and no printing is
 * attempted.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import ro.ixsanix.restaurant.modules.hotelanvelope.EditFisaPanel;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;

public final class LabelPrintListener implements ActionListener
{
    private EditFisaPanel panel;

    public LabelPrintListener(EditFisaPanel panel)
    {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e)
    {
        Client c;
        if ((c = (Client) EditFisaPanel.getClienti(panel).getSelectedItem()) != null)
        {
            AnvelopeService svc = AnvelopeService.getInstance();
            // rim stays an empty string unless the rim checkbox is selected, so its placeholder
            // then disappears from the label.
            String plate = EditFisaPanel.getNrAuto(panel).getText(),
                   name = c.toString(),
                   barcode = EditFisaPanel.getCodBare(panel).getText(),
                   position = EditFisaPanel.getPozitiaPeMasina(panel).getSelectedItem().toString(),
                   zone = EditFisaPanel.getPozitiaInDepozit(panel).getText(),
                   notes = EditFisaPanel.getObservatii(panel).getText(),
                   rim  = "";
            if (EditFisaPanel.getJanta(panel).isSelected())
                rim = EditFisaPanel.getDetaliiJanta(panel).getText();
            try
            {
                String templateFile = FileUtils.readFileToString("conf"+ File.separator+"A5Eticheta.txt");

                // Each %%name%% placeholder is replaced wherever it occurs. replaceAll reads the
                // first argument as a regular expression, and these patterns hold only literal
                // characters.
                templateFile = templateFile.replaceAll("%%numar_auto%%", plate).replaceAll("%%nume_client%%", name).
                                            replaceAll("%%cod_bare%%", barcode).replaceAll("%%pozitia_pe_masina%%", position).
                                            replaceAll("%%zona_depozit%%", zone).replaceAll("%%observatii%%", notes).
                                            replaceAll("%%detalii_janta%%", rim);

                // The same file name is used on every print, so each label overwrites the previous
                // one.
                String tmpPDFFile = FileUtils.getTempDir()+File.separator+"eticheta.fo";

                FileWriter fw = new FileWriter(tmpPDFFile);
                fw.write(templateFile);
                fw.close();

                // Printing starts only after the writer is closed, so the whole template has been
                // written.
                PrinterManager.getInstance().printPdfReport(tmpPDFFile,1);
                
            }
            catch (IOException ex)
            {
                Logger.logException(svc,ex);
            }
        }
    }
}
