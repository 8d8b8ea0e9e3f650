/*
 * Implements the location-editing callbacks for the locations panel: opening a location's table
 * diagram, deciding whether a location may be removed, adding a location, and renaming one
 * together with its diagram document. Each operation looks locations up by name through the shared
 * logic object, so names act as keys. Add and rename reject invalid names, names that change under
 * DiskDataSource.normalize, and names already in use. Opening a location updates the panel's
 * current diagram, diagram level, diagram id and current location, and puts the diagram into the
 * right-hand area.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Frame;
import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.store.cl.LocationsImpl;
import ro.ixsanix.utils.documente.DocumenteDao;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

final class LocationEditCallback implements EntryCallback2 {
	final LocationsPanel2 owner;
	final LocationsPanel2 locationPanel;

	LocationEditCallback(final LocationsPanel2 locationsPanel,
			final LocationsPanel2 locationPanel) {
		this.owner = locationsPanel;
		this.locationPanel = locationPanel;
	}

	@Override
	public final void openLocation(final String name) {
		final ListItem2 locatie = owner.logic.fetchLocationByName(name);
		// Access depends on the panel's own location list, so a location that exists but is not in
		// that list only produces a message.
		if (!owner.locations.contains(locatie)) {
			Dialogs.showNimbusMessage(owner.parent,
					Messages.nuAvetiAccesLaAceastaLocatie,
					Messages.nuPotContinua);
		} else {
			DiagramPanel pt = new DiagramPanel(name, owner.tableInterf);
			int loc = 0;

			final String fileName = name + ".xml";

			// When unregisterFile returns -1, the graph is exported under the file name and
			// imported again, and the import's result becomes the diagram id.
			if ((loc = RestLogic.unregisterFile(fileName)) == -1) {
				owner.logic.exportTableGraph(fileName, locatie.getId());
				loc = owner.logic.importFile(fileName, "");
			}

			// Figures are read from the same file name and placed on the diagram's editor, with a
			// listener bound to the diagram's graph and the panel's table interface.
			ClientFollowUpBase.placeFigs(pt._graph.getEditor(), LoggerFactory$1.getFigures(fileName,
					new FigLoadListener(pt._graph, owner.tableInterf)));
			// The diagram is shown read-only here.
			pt.setEditable(false);

			// The panel records this diagram as current, at level 2, with the id obtained above.
			owner.currentDiagram = pt;
			owner.diagramLevel = 2;
			owner.idDiagram = loc;

			owner.logic.registerLocationPanel(locationPanel, locatie);

			DiagramPanel.setStyle(AppSettings2.getInstance().diagramStyle);

			final LocationsPanel2 op = owner;
			final int locationId = locatie.getId();
			final ListItem2 loc1 = op.logic.getLocationFromCache(locationId);
			// The waiters panel takes the location's sortOrder from the cached record fetched by
			// id, not from the record found by name.
			op.parent.waitersPanel.tipLocatie = loc1.sortOrder;
			op.right.removeAll();
			op.right.add(pt, op.rightConstrains);
			// The right area is hidden while its content is replaced and the location is reloaded,
			// then shown again.
			op.right.setVisible(false);
			op.reloadLocation(locationId);
			op.right.setVisible(true);
			op.locatieCurenta = locationId;
		}
	}

	@Override
	public final boolean canRemoveLocation(final String locationName) {
		ListItem2 locationByName;
		// An unknown name may always be removed. A known location with sortOrder 2 is never
		// removable; any other is removable only when it has no order names for sale.
		if ((locationByName = owner.logic.fetchLocationByName(locationName)) != null) {
			Vector o = owner.logic.getOrderNamesForSale(locationByName.getId());

			if (locationByName.sortOrder == 2) {
				return false;
			} else if (o.size() == 0) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	@Override
	public final boolean addLocation(final String name, final int locationType,
			final int i, final boolean b, final String string) {
		// The checks run in order: the name must be a valid string, equal (ignoring case) to its
		// normalized form, and not already used. Only then is the location created, with the name
		// also passed as the third argument.
		if (!Validators.correctString(name)) {
			return false;
		}

		if (!name.equalsIgnoreCase(DiskDataSource.normalize(name))) {
			return false;
		}

		if (owner.logic.fetchLocationByName(name) != null) {
			return false;
		} else {
			owner.logic.createLocation(name, locationType, name);

			// The two warnings follow every successful create, and true is returned whatever they
			// show.
			Dialogs.showError(owner.parent,
					Messages.configuratiDescarcareStoculuiLocatieNoua,
					Messages.atentie);
			Dialogs.showError(owner.parent,
					Messages.configuratiNotelePlataLocatieNoua,
					Messages.atentie);

			return true;
		}
	}

	@Override
	public final boolean renameLocation(final String oldName, final String newName, final int locationType,
			final boolean b, final String string) {
		// newName goes through the same validity and normalization checks as addLocation.
		if (!Validators.correctString(newName)) {
			return false;
		}

		if (!newName.equalsIgnoreCase(DiskDataSource.normalize(newName))) {
			return false;
		}

		ListItem2 location = owner.logic.fetchLocationByName(newName);
		// A location already found under newName blocks the rename only when newName differs from
		// oldName.
		if (!newName.equals(oldName)) {
			if (location != null) {
				return false;
			}
		}

		ListItem2 location2 = owner.logic.fetchLocationByName(oldName);
		// The old name must resolve to a location; otherwise false is returned and nothing is
		// written.
		if (location2 != null) {
			RestLogic logic = owner.logic;
			final int id = location2.getId();
			// The record update and the document update share logic.transaction and are committed
			// together. release runs in finally on every path, including the early returns from
			// the catch block.
			try {
				// rename the location record
				LocationsImpl locationsStore = logic.getLocationsStore();
				locationsStore.updateLocationNameStatement.setString(1, newName);
				locationsStore.updateLocationNameStatement.setInt(2, id);
				locationsStore.updateLocationNameStatement.execute();

				// rename the diagram document of the location
				int documentId = DocumentGenerator.getInstance().addDocument(oldName + ".xml");
				String newFileName = newName + ".xml";
				DocumenteDao dao = DocumentGenerator.getInstance().getDao();
				dao.updateFileStatement.setString(1, newFileName);
				// The new file name fills both of the first two statement parameters.
				dao.updateFileStatement.setString(2, newFileName);
				dao.updateFileStatement.setInt(3, documentId);
				dao.updateFileStatement.execute();

				logic.transaction.commit();
			} catch (SQLException e) {
				Logger.logException(logic, e);
				try {
					// After a failed update the transaction is rolled back and the method
					// returns false.
					logic.transaction.rollback();
					return false;
				} catch (SQLException e1) {
					Logger.logException(logic, e1);
					return false;
				}
			} finally {
				logic.transaction.release();
			}

			// Reached only after a successful commit; any SQLException returns false from the
			// catch block instead.
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final Frame getParentFrame() {
		// Always the application's main frame.
		return MainWindow.mainFrame;
	}
}
