/*
 * Renders text as Swing labels on a white panel and prints that panel through a component printer,
 * instead of emitting raw characters. The constructor reads an optional font from config once.
 * printText then builds one panel per Vector element, with one label per '\n'-separated line, and
 * prints each panel in turn.
 */
package ro.ixsanix.print.printers;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ro.prinezo.utils.noarch.Validators;

import unnamed.ComponentPrinter;
import unnamed.DialogUtils;
import unnamed.StringUtils;
import unnamed.UiUtils;

public class GuiAsciiPrinter extends AsciiPrinter {

    /**
     * Stays null when no usable guiAsciiPrinterFont is configured, so labels keep their default
     * font.
     */
    private Font font = null;

    public GuiAsciiPrinter() {
        String fName = null;
        // Size defaults to 10 and style to plain; only "bold" or "italic", compared ignoring case,
        // change the style.
        if (Validators.correctString(fName = config.getStringOrDefault("guiAsciiPrinterFont", null))) {
            int fSize = config.getIntOrDefault("guiAsciiPrinterFontSize", 10);

            String fType = config.getStringOrDefault("guiAsciiPrinterFontType", "normal");
            int fFontType = Font.PLAIN;
            if (fType.equalsIgnoreCase("bold")) {
                fFontType = Font.BOLD;
            } else if (fType.equalsIgnoreCase("italic")) {
                fFontType = Font.ITALIC;
            }

            this.font = new Font(fName, fFontType, fSize);
        }
    }

    @Override
    public void printText(Vector toPrint, boolean adjustTvaKey) {
        for (int i = 0; i < toPrint.size(); ++i) {
            String line = (String) toPrint.elementAt(i);

            JPanel jp = new JPanel();
            jp.setLayout(new GridBagLayout());
            
            // One constraints object is reused for every label. This works because GridBagLayout
            // stores a copy at each add, so raising gridy afterwards only moves the next label
            // down a row.
            GridBagConstraints constr = new GridBagConstraints();
            constr.fill = GridBagConstraints.NONE;
            constr.insets = new Insets(2, 2, 2, 2);
            constr.weightx = 1.0;
            constr.weighty = 0.0;
            constr.gridheight = 1;
            constr.gridwidth = 1;
            constr.anchor = GridBagConstraints.NORTHWEST;
            constr.gridx = 0;
            constr.gridy = 0;
            
            Vector splitted = StringUtils.split(line, '\n');
            for (int j = 0; j < splitted.size(); ++j) {
                String liniaSplitata = (String) splitted.elementAt(j);
                JLabel jl = new JLabel(liniaSplitata);
                if (font != null) {
                    jl.setFont(font);
                }
                jp.add(jl, constr);
                constr.gridy++;
            }
            // A last empty label with weighty 1.0 takes all spare height, which keeps the text
            // rows packed at the top-left.
            constr.weighty = 1.0;
            constr.gridy++;
            jp.add(new JLabel(""), constr);

            jp.setBackground(Color.WHITE);
            jp.setVisible(true);
            jp.repaint();
            // validate lays out the labels before the panel is sized into the dialog and printed.
            jp.validate();

            DialogUtils.createSizedDialog(jp, UiUtils.mainFrame, " ", 2.0);
            
            ComponentPrinter.print(attributeSet, printService, jp);
        }
    }
}
