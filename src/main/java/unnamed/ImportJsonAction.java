/*
 * Loads orders from a JSON file chosen by the user into the order server module. Before parsing,
 * the module must be loaded, a file must be chosen and a backup user from the group_fo_users group
 * must be picked; a missing step ends the action with a failure message. The file is parsed with a
 * date format the user enters, then passed to the server with the picked user's display name and
 * an entered key.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.android.foodtablet.JsonExport;
import ro.prinezo.android.foodtablet.gsonserver.RealImplDeverFoodGSONServer;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;

/**
 * This class if responsible for importing json from a file.
 * A backup user must be chosen for the import.
 * 
 */

public final class ImportJsonAction implements ActionListener {

	private JComponent parent;

	/**
	 * Constructs a new ImportJsonAction
	 * 
	 * @param parent - the parent component - see {@link JComponent}
	 */

	public ImportJsonAction(JComponent parent)
	{
		this.parent = parent;
	}

	/**
	 * Offers a GUI for importing some JSON files
	 * 
	 * @param e the Action Event
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed(ActionEvent e) {
		// The logic instance serves only as the source when an exception is logged.
		RestLogic logic = RestLogic.copyCount();
		JComponent parent = this.parent;
		RealImplDeverFoodGSONServer	srv = RealImplDeverFoodGSONServer.getInstance();
		
		if(srv == null) {
			DialogUtils.showNimbusMessage(parent, "Modulul gsonserver nu este incarcat", UiStrings.operatieEsuata);
			return;
		}
		
		// The filter accepts both lowercase and uppercase json extensions.
		String f = FileChooserUtils.chooseOpenFileWithFilter(parent, "Alegeti fisierul de importat", "json,JSON");
		
		if(f == null){
			DialogUtils.showNimbusMessage(parent, "Nu ati ales un fisier", UiStrings.operatieEsuata);
			return;
		}

		Vector	us = AccessManager.getInstance().listUsersByGroup("group_fo_users");
		
		StockRecord sr = (StockRecord)DialogUtils.pickFromVector(us, 4, false);
		
		if(sr == null) {
			DialogUtils.showNimbusMessage(parent, "Nu ati ales un user de backup pentru import", UiStrings.operatieEsuata);
			return;
		}
		
		// Exceptions from reading, parsing or importing go to the log only, with no dialog.
		try {
			String	js = FileUtils.readFileToString(f);
			
			// The prompt is prefilled with the application's configured date format, and the
			// entered text becomes the Gson date pattern for the whole file.
			String	fmt = JOptionPane.showInputDialog(this.parent, "Alegeti formatul de data", AppSettings3.getInstance().dateFormat);
			Gson	g = new GsonBuilder().setPrettyPrinting().setDateFormat(fmt).create();
			String key = JOptionPane.showInputDialog(this.parent, "Alegeti API KEY ", "");
			JsonExport	exp = g.fromJson(js, JsonExport.class);
			// The returned boolean decides between the success message and the failure message.
			if(srv.loadMultipleOrdersInternal(exp, sr.displayName, key)) {
				DialogUtils.showError(parent, "Import JSON efectuat", UiStrings.succes);
			} else {
				DialogUtils.showNimbusMessage(parent, "Import JSON esuat", UiStrings.operatieEsuata);
			}

		}
		catch(Exception ex) {
			Logger.logException(logic, ex);
		}
	}
}
