package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Shows the photo of a person (pers_fizice) for the access card, with buttons to save it and to
 * print the card under the name the parent window gives. A newly chosen picture (newPictureFile)
 * replaces the stored one (actualPicture) on save and print.
 */
public final class CardPhotoPanel extends JPanel {
    /** supplies the card holder's name; null disables save and print */
    public CardsWindow parent;
    /** shows the photo */
    public JLabel img1;
    /** the local file of the stored photo */
    public String actualPicture;
    /** the picture file chosen to replace the stored one, null when none */
    public String newPictureFile;

    public CardPhotoPanel(CardsWindow parent) {
        this.parent = parent;
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(5, 5, 5, 5);
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        c.weightx = 1;
        c.weighty = 1;
        img1 = new JLabel("", SwingConstants.CENTER);
        add(img1, c);

        c.gridwidth = 1;
        c.weighty = 0;
        c.gridy = 1;
        JButton save = new JButton(UiStrings.salveaza);
        save.addActionListener(new PictureSaveListener(this));
        add(save, c);
        c.gridx = 1;
        JButton print = new JButton("Tipareste card");
        print.addActionListener(new PictureConfirmPrintListener(this, this));
        add(print, c);
    }

    /**
     * Shows the stored photo of the person, or the default picture for -1 or a person without one.
     */
    public final void showCard(int idPersFizica) {
        newPictureFile = null;
        actualPicture = null;
        NotificationUi loader = ClientManager.getInstance().loadClientPicture(idPersFizica);
        if (loader != null) {
            img1.setIcon(loader.icon);
            actualPicture = loader.text;
        } else {
            img1.setIcon(null);
        }
    }
}
