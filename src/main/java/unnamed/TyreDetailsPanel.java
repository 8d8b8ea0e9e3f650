/*
 * Swing form with four labelled text fields for tyre maker, model, load index and speed index,
 * laid out as label-field rows in a GridBagLayout. The fields are package-visible, so code in the
 * same package reads and fills them.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings({ "serial", "all" })
public final class TyreDetailsPanel extends JPanel
{
	JTextField indiceViteza;
	JTextField producator;
	JTextField profil;
	JTextField indiceIncarcare;

	public TyreDetailsPanel()
	{
		this.setLayout(new GridBagLayout());

		// One constraints object is reused for every cell because GridBagLayout copies it on add;
		// only gridx and gridy change between components.
		final GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.insets = new Insets(2, 0, 2, 0);

		// A weight of 1 on both axes lets every cell share the spare width and height.
		c.weighty = 1.0;
		c.gridx = 0;
		c.gridy = 0;
		this.add(new JLabel("Producator / Marca"), c);
		c.gridx++;
		this.producator = new JTextField(20);
		this.add(this.producator, c);

		c.gridy++;
		c.gridx = 0;
		this.add(new JLabel("Profil / Model"), c);
		c.gridx++;
		this.profil = new JTextField(20);
		this.add(this.profil, c);

		c.gridy++;
		c.gridx = 0;
		this.add(new JLabel("Indice incarcare"), c);
		c.gridx++;
		this.indiceIncarcare = new JTextField(5);
		this.add(this.indiceIncarcare, c);

		c.gridy++;
		c.gridx = 0;
		this.add(new JLabel("Indice viteza"), c);
		c.gridx++;
		this.indiceViteza = new JTextField(5);
		this.add(this.indiceViteza, c);

	}
}
