/*
 * Shows one product image in a label with either a titled or an etched border. loadPicture takes
 * the image from the product manager by index. importPicture copies a file on disk into the temp
 * directory and displays the copy. newPictureFile holds the path of the last imported source and
 * is reset to null on each loadPicture.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class PicturePanel extends JPanel {
    private JLabel imageLabel;
    public String newPictureFile;
    private String actualPicture;
    private boolean showBorderText = true;
    public int dx;
    
    public PicturePanel(int dx) {
        this.dx = dx;
        buildLayout();
    }
    
    /**
     * The byte argument's value is unused; this overload only selects the etched border with no
     * title.
     */
    public PicturePanel(int dx, byte empty) {
        this.dx = dx;
        this.showBorderText = false;
        buildLayout();
    }
    
    private void buildLayout() {
        this.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.insets = new Insets(2, 2, 2, 2);
        c.gridy = 0;
        c.gridx = 0;
        // Overrides the gridwidth of 1 set above, so the label spans two columns.
        c.gridwidth = 2;

        // The image fetched for index -1 with no temp directory is shown until a picture is loaded
        // or imported.
        IconEntry noImage = ProductManager.getInstance().getProductImage(-1, null, this.dx);
        imageLabel = new JLabel(noImage.icon);
        this.add(imageLabel, c);
        AbstractBorder border;
        if (showBorderText) {
            border = new TitledBorder("Poza - click pentru a schimba");
        }
        else {
            border = new EtchedBorder();
        }
        this.setBorder(border);
    }
    
    public final void loadPicture(int pictureIndex) {
        IconEntry icon = ProductManager.getInstance().getProductImage(pictureIndex, FileUtils.getTempDir(), this.dx);
        imageLabel.setIcon(icon.icon);
        newPictureFile = null;
        actualPicture = icon.label;
        // A null label from the image entry is stored as an empty string.
        if (actualPicture == null) {
            actualPicture = "";
        }
    }
    
    public final void importPicture(String source) {
        try {
            String pictureFileName = ".jpg";
            // The extension is taken from the last dot in the path, so "cat.png" gives ".png".
            // With no dot, or a dot only at index 0, ".jpg" is kept.
            int index = source.lastIndexOf(".");
            if (index > 0) {
                pictureFileName = source.substring(index);
            }
            pictureFileName = Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(new Date()) + pictureFileName;
            String temp = FileUtils.getTempDir() + File.separator + pictureFileName;
            try {
                FileUtils.copyFiles(new FileInputStream(source), new FileOutputStream(temp));
            }
            catch (IOException ex) {
                // A failed copy is only logged; the icon is still loaded from the temp path.
                Logger.logException(this, ex);
            }
            ImageIcon image = AppUtils.loadAbsoluteIcon(temp);
            this.imageLabel.setIcon(image);
            this.newPictureFile = source;
        }
        catch (Exception ex) {
            Logger.logException(this, ex);
        }
    }

    public final void setPicture(String source) {
        importPicture(source);
    }
}
