/*
 * Lays out an instant-prize screen in its constructor: a form for prize, value and number of days
 * with an add button, placed above a list panel of existing prizes. The add and delete actions are
 * both given this panel. The public static accessors take the panel as an argument and expose its
 * text fields, the shared PromotionManager and the table model to outside code.
 */
package ro.ixsanix.promo.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import unnamed.TabColorPanel;
import unnamed.ListTableModel;
import unnamed.UiStrings;
import unnamed.AddInstantPremiumAction;
import unnamed.InstantPremiumListPanel;
import unnamed.DeleteInstantPremiumAction;
import unnamed.PromotionManager;

public class PremiiInstantPanel extends TabColorPanel {
	/**
	 * Holds the PromotionManager singleton fetched at construction; getLogic hands out this same
	 * instance.
	 */
	private PromotionManager logic = PromotionManager.getInstance();
	private JTextField premiuField;
	private JTextField valoareField;
	private JTextField numarZileField;
	private JButton adauga;
	/**
	 * This class assigns it only through setModel, so getModel returns null until some caller
	 * stores a model.
	 */
	private ListTableModel model;
	
	public PremiiInstantPanel(){
		super();
		
		//GENERAL CONFIG
		this.setLayout(new GridBagLayout());
		GridBagConstraints constr = new GridBagConstraints();
		constr.anchor = GridBagConstraints.CENTER;
		constr.fill = GridBagConstraints.BOTH;
		constr.weightx = 1.0D;
		// Zero vertical weight keeps the form row at its preferred height. The weight is raised to
		// 1.0 before the list row, so that row takes all the extra height.
		constr.weighty = 0.0D;
		constr.gridheight = 1;
		constr.gridwidth = 1;
		constr.insets = new Insets(2,2,2,2);
		
		//PANEL ADAUGARE
		constr.gridx = 0;
		constr.gridy = 0;
		JPanel addPanel = new JPanel(new GridBagLayout());
		{
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.CENTER;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0D;
			c.weighty = 1.0D;
			c.gridheight = 1;
			c.insets = new Insets(2,2,2,2);
			//Label Premiu, field
			c.gridx = 0;
			c.gridy = 0;
			addPanel.add(new JLabel("Premiu"),c);
			c.gridx++;
			premiuField = new JTextField(10);
			addPanel.add(premiuField, c);
			//Label Valoare, field
			c.gridx++;
			addPanel.add(new JLabel(UiStrings.valoare),c);
			c.gridx++;
			valoareField = new JTextField(10);
			addPanel.add(valoareField, c);
			//Label Numar zile, field
			c.gridx++;
			addPanel.add(new JLabel("Numar zile"),c);
			c.gridx++;
			numarZileField = new JTextField(10);
			addPanel.add(numarZileField, c);
			//Buton Adaugare
			c.gridy++;
			c.gridx = 0;
			// Spanning six columns makes the add button run across all three label and field pairs
			// on the row above.
			c.gridwidth = 6;
			adauga = new JButton(UiStrings.adauga);
			adauga.addActionListener(new AddInstantPremiumAction(this));
			addPanel.add(adauga, c);
			addPanel.setBorder(new TitledBorder("Adaugare"));
		}
		this.add(addPanel,constr);
		constr.weighty = 1.0D;
		constr.gridy++;
		constr.gridx = 0;
		InstantPremiumListPanel listPanel = new InstantPremiumListPanel(this);
		// The delete action is given both this panel and the list panel, and it is attached before
		// listPanel.doStuff runs.
		listPanel.action = new DeleteInstantPremiumAction(this, listPanel);
		listPanel.setBorder(new TitledBorder("Premii instant"));
		listPanel.doStuff();
		this.add(listPanel, constr);
	}
	/**
	 * Empty because all building happens in the constructor, so calling doStuff adds nothing.
	 */
	@Override
	public void doStuff() {
	}
	public static JTextField getPremiuField(PremiiInstantPanel f){
		return f.premiuField;
	}
	public static JTextField getValoareField(PremiiInstantPanel f){
		return f.valoareField;
	}
	public static JTextField getNumarZileField(PremiiInstantPanel f){
		return f.numarZileField;
	}
	public static PromotionManager getLogic(PremiiInstantPanel f){
		return f.logic;
	}
	public static ListTableModel getModel(PremiiInstantPanel f){
		return f.model;
	}
	public static ListTableModel setModel(PremiiInstantPanel f, ListTableModel model){
		f.model = model;
		return f.model;
	}
}
