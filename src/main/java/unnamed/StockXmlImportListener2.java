/*
 * Imports a stock XML file chosen by the user into the NIR edit panel. A Xerces SAX parser sends
 * its events, warnings and errors to a StockXmlHandler, which is built from an adapter over the
 * panel, the panel's stock logic and its dialog parent. I/O and parse failures are only logged.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import ro.ixsanix.contabilitate.gui.EditNirPanel;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Logger;

final class StockXmlImportListener2 implements ActionListener
{
	private ImportMenuMouseListener	owner;

	StockXmlImportListener2(ImportMenuMouseListener listener)
	{
		this.owner = listener;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		String absolutePath;

		if ((absolutePath = FileChooserUtils.chooseOpenFileWithFilter((Component) this.owner.otherPanel, "Selectati fisierul de stocuri", "xml")) != null)
		{
			StockLogic stockLogic = EditNirPanel.getStockLogic(this.owner.panel);
			EditNirPanelAdapter editNirPanelAdapter = new EditNirPanelAdapter(this.owner.panel);

			StockLogic stockLogic1 = EditNirPanel.getStockLogic(this.owner.panel);
			Component dialogParent = EditNirPanel.getDialogParent(this.owner.panel);
			XMLReader parser;
			StockLogic stockLogic2;
			EditNirPanelAdapter editNirPanelAdapter1;
			String absolutePath1;
			StockLogic importerImpl;

			stockLogic2 = stockLogic1;
			importerImpl = stockLogic;
			editNirPanelAdapter1 = editNirPanelAdapter;
			absolutePath1 = absolutePath;

			try
			{
				// setFeature failures are SAXNotRecognizedException or SAXNotSupportedException,
				// both SAXException subclasses. They reach the catch below, and the file is then
				// not parsed.
				parser = new SAXParser();
				// external entities and DTDs are not resolved
				parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
				parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				StockXmlHandler handler = new StockXmlHandler(editNirPanelAdapter1, stockLogic2, dialogParent);
				parser.setContentHandler(handler);
				parser.setErrorHandler(handler);
				parser.parse(absolutePath1);

			}
			catch (IOException ioe)
			{
				// Failures are logged against the stock logic instance. This method shows the user
				// no message.
				Logger.logException(importerImpl, ioe);
			}
			catch (SAXException se)
			{
				Logger.logException(importerImpl, se);
			}
		}
	}
}
