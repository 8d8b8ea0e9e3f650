/*
 * Builds an actions tab of buttons, each wired to its own import or export listener, in two titled
 * groups stacked vertically. doStuff assembles the whole layout: the outer GridBagLayout holds the
 * accounting-program group in row 0 and the initialisation group in row 1, and each group lays out
 * its buttons with its own constraints object. Listeners receive this panel, some of them twice,
 * and reach the RestLogic held here through the static getLogic accessor. execute does nothing, so
 * the content is fixed once doStuff has run.
 */
package ro.ixsanix.restaurant.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.Action;
import unnamed.TabColorPanel;
import unnamed.ProductImportAction;
import unnamed.PersJuridiceCsvImporter;
import unnamed.CielProductsImporter;
import unnamed.CielClientsImporter;
import unnamed.CielStockEntryImporter;
import unnamed.CielInvoiceImporter;
import unnamed.TransfersImportAction;
import unnamed.RecipesImportAction;
import unnamed.FinishedProductsImportAction;
import unnamed.SupplierImportAction;
import unnamed.MenuRecipeCsvImportAction;
import unnamed.NotesXmlImportAction;
import unnamed.DbfImportAction;
import unnamed.MultiFileImportAction;
import unnamed.WinMentorExportAction;
import unnamed.WinMentorArticlesImportAction;
import unnamed.Platphorma9ExportAction;
import unnamed.SagaDbfExportAction;
import unnamed.SagaExportAction;
import unnamed.UiPathExportAction;
import unnamed.PriceListImportAction;
import unnamed.ImportXmlAction2;
import unnamed.ClearDataAction;
import unnamed.ImportTextCodesAction;
import unnamed.ShowPanelAction2;
import unnamed.ImportRecipesCsvAction;
import unnamed.ImportProductsAction;

public class ActiuniPanel extends TabColorPanel implements Action
{
	/**
	 * Holds the RestLogic returned by RestLogic.copyCount() when the panel is constructed;
	 * listener classes read it through getLogic.
	 */
	private RestLogic logic = RestLogic.copyCount();

	/**
	 * Meant to run once per panel: each call adds two more group panels, because add appends and
	 * the components from an earlier call are not removed.
	 */
	@Override
	public void doStuff()
	{
    	setLayout(new GridBagLayout());

    	// Outer constraints: both weights are 1.0 and fill is BOTH, so the two groups share spare
    	// height and stretch to the panel width; only gridy changes afterwards, 0 for the first
    	// group and 1 for the second.
    	GridBagConstraints gc = new GridBagConstraints();
    	gc.fill = GridBagConstraints.BOTH;
    	gc.anchor = GridBagConstraints.CENTER;
    	gc.insets = new Insets(2, 2, 2, 2);
    	gc.weightx = 1.0D;
    	gc.weighty = 1.0D;
    	gc.gridx = 0;
    	gc.gridy = 0;
    	// A scratch variable reused for every button; each JButton keeps its listener after the
    	// variable moves on, because the container holds the reference.
    	JButton button = null;
    	// Some listeners take the panel twice, so both arguments refer to the same object.
    	// First group: exchange with accounting programs, all buttons in a single row.
    	JPanel logPanel = new JPanel(new GridBagLayout());
    	{
        	// Each group gets a fresh constraints object, so its column and row counters start at
        	// 0 and leave the outer grid untouched.
        	GridBagConstraints gc2 = new GridBagConstraints();
        	gc2.fill = GridBagConstraints.BOTH;
        	gc2.anchor = GridBagConstraints.CENTER;
        	gc2.insets = new Insets(2, 2, 2, 2);
        	gc2.weightx = 1.0D;
        	gc2.weighty = 1.0D;
        	gc2.gridx = 0;
        	gc2.gridy = 0;
        	gc2.gridx = 0;
        	gc2.gridy = 0;
        	button = new JButton("Export WinMentor");
        	button.addActionListener(new WinMentorExportAction(this, this));
        	logPanel.add(button, gc2);
        	// gridx advances by one after each added button, so the first group stays in row 0:
        	// WinMentor export at column 0, articles import at 1, Platphorma at 2 and Saga DBF at
        	// 3.
        	gc2.gridx++;
        	button = new JButton("Import Winmentor Articole");
        	button.addActionListener(new WinMentorArticlesImportAction(this));
        	logPanel.add(button, gc2);
        	gc2.gridx++;
        	button = new JButton("Export Platphorma");
        	button.addActionListener(new Platphorma9ExportAction(this, this));
        	logPanel.add(button, gc2);
        	gc2.gridx++;
        	button = new JButton("Export Saga DBF (NOU!!)");
        	button.addActionListener(new SagaDbfExportAction(this));
        	logPanel.add(button, gc2);
        	gc2.gridx++;
        	// the Saga XML button is created but not shown
        	button = new JButton("Export Saga XML");
        	button.addActionListener(new SagaExportAction(this, this));
        	// After the two increments the UiPath button sits at column 5; column 4 holds nothing,
        	// and GridBagLayout gives a column with no components no width, so the row shows no
        	// gap.
        	gc2.gridx++;
        	button = new JButton("Export UiPath (Generic)");
        	button.addActionListener(new UiPathExportAction(this));
        	logPanel.add(button, gc2);
        	logPanel.setBorder(new TitledBorder("Sincronizare programe contabile"));
    	}
    	// The first group goes to outer row 0; gridy is then advanced so the second group lands in
    	// row 1.
    	add(logPanel, gc);
    	gc.gridy++;
    	// The variable is reassigned for the second group; the first panel stays on screen because
    	// add has already stored it in this container.
    	logPanel = new JPanel(new GridBagLayout());
    	{
        	GridBagConstraints gc2 = new GridBagConstraints();
        	gc2.fill = GridBagConstraints.BOTH;
        	gc2.anchor = GridBagConstraints.CENTER;
        	gc2.insets = new Insets(2, 2, 2, 2);
        	gc2.weightx = 1.0D;
        	gc2.weighty = 1.0D;
        	gc2.gridx = 0;
        	gc2.gridy = 0;
        	// The second group is a grid five columns wide: rows 0 to 3 each hold five buttons,
        	// with gridx reset to 0 at the start of each new row.
        	button = new JButton("Import produse xml");
        	button.addActionListener(new ProductImportAction(this, this));
        	logPanel.add(button, gc2);
        	gc2.gridx++;
        	button = new JButton("Import note");
        	button.addActionListener(new NotesXmlImportAction(this, this));
        	logPanel.add(button, gc2);
        	gc2.gridx++;
        	button = new JButton("Import produse excel");
        	button.addActionListener(new PriceListImportAction(this, this));
        	logPanel.add(button, gc2);
        	gc2.gridx++;
        	button = new JButton("Import niruri xml");
        	button.addActionListener(new ImportXmlAction2(this));
        	logPanel.add(button, gc2);
        	gc2.gridx++;
        	button = new JButton("Generare carduri fidelitate");
        	button.addActionListener(new ClearDataAction(this));
        	logPanel.add(button, gc2);
        	// Row change: gridy increments and gridx returns to 0; the two steps can come in
        	// either order, since both are set before the next add.
        	gc2.gridy++;
        	gc2.gridx = 0;
        	button = new JButton( "Modifica cod bare");
        	button.addActionListener(new ImportTextCodesAction(this));
        	logPanel.add(button, gc2);
        	gc2.gridx++;
        	button = new JButton("Modifica preturi");
        	button.addActionListener(new ShowPanelAction2(this));
        	logPanel.add(button, gc2);
        	gc2.gridx++;
        	button = new JButton("Import retetar CSV");
        	button.addActionListener(new ImportRecipesCsvAction(this));
        	logPanel.add(button, gc2);
        	gc2.gridx++;
        	button = new JButton("Import produse si retetar XLS");
        	button.addActionListener(new ImportProductsAction(this));
        	logPanel.add(button, gc2);
        	gc2.gridx++;
        	button = new JButton("Import persoane juridice CSV");
        	button.addActionListener(new PersJuridiceCsvImporter(this));
        	logPanel.add(button, gc2);

        	gc2.gridx = 0;
        	gc2.gridy++;
        	button = new JButton("Import produse finite Ciel");
        	button.addActionListener(new CielProductsImporter(this));
        	logPanel.add(button, gc2);
        	gc2.gridx++;
        	button = new JButton("Import persoane juridice Ciel");
        	button.addActionListener(new CielClientsImporter(this));
        	logPanel.add(button, gc2);
        	gc2.gridx++;
        	button = new JButton("Import intrare marfa Ciel");
        	button.addActionListener(new CielStockEntryImporter(this));
        	logPanel.add(button, gc2);
        	gc2.gridx++;
        	button = new JButton("Import facturi vanzare Ciel");
        	button.addActionListener(new CielInvoiceImporter(this));
        	logPanel.add(button, gc2);
        	gc2.gridx++;
        	button = new JButton("Import transferuri Ciel");
        	button.addActionListener(new TransfersImportAction(this));
        	logPanel.add(button, gc2);

        	gc2.gridy++;
        	gc2.gridx = 0;

        	button = new JButton("Import retetar MasterERP");
        	button.addActionListener(new RecipesImportAction(this, this));
        	logPanel.add(button, gc2);
        	gc2.gridx++;
        	button = new JButton("Import produse finite MasterERP");
        	button.addActionListener(new FinishedProductsImportAction(this, this));
        	logPanel.add(button, gc2);
        	gc2.gridx++;
        	button = new JButton("Import Stoc Magister pe Furnizori");
        	button.addActionListener(new SupplierImportAction(this));
        	logPanel.add(button, gc2);
        	gc2.gridx++;
        	button = new JButton("Import Nessus");
        	button.addActionListener(new MenuRecipeCsvImportAction(this));
        	logPanel.add(button, gc2);

        	gc2.gridx++;
        	button = new JButton("Import ASSCON");
        	button.addActionListener(new DbfImportAction(this));
        	logPanel.add(button, gc2);


        	gc2.gridx = 0;
        	gc2.gridy++;
        	// The last button starts at column 0 and spans three of the five columns; gridwidth
        	// stays 3, but nothing else is added with these constraints.
        	gc2.gridwidth = 3;
        	button = new JButton("Import produse si retetar XLS - fisiere separate");
        	button.addActionListener(new MultiFileImportAction(this));
        	logPanel.add(button, gc2);
        	logPanel.setBorder(new TitledBorder("Operatiuni initializare"));
    	}
    	// Added with outer gridy 1, below the accounting group.
    	add(logPanel, gc);
	}

	/**
	 * Does nothing; all of the panel's work happens in doStuff.
	 */
	@Override
	public final void execute()
	{
	}

	/**
	 * Static accessor giving listener classes the panel's private RestLogic; a must not be null.
	 */
	public static RestLogic getLogic(ActiuniPanel a)
	{
		return a.logic;
	}
}
