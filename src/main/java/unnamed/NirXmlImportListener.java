/*
 * Lets the user pick an XML file and passes its path, an adapter over the panel and the selected
 * warehouse to the panel's NIR service for import. A cancelled chooser returns null, so nothing
 * happens.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

final class NirXmlImportListener implements ActionListener
{
	private ImportMenuMouseListener	owner;

	NirXmlImportListener(ImportMenuMouseListener listener)
	{
		this.owner = listener;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		String absolutePath;

		if ((absolutePath = FileChooserUtils.chooseOpenFileWithFilter((Component) this.owner.otherPanel, "Selectati fisierul", "xml")) != null) EditNirPanel.getNirService(this.owner.panel).importNirFromXml(
				absolutePath, new EditNirPanelAdapter(this.owner.panel), this.owner.panel.getSelectedWarehouse());
	}
}
