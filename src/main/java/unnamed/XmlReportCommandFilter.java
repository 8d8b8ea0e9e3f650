/*
 * Matches a queued receipt when any of its commands is an XML report initialisation, file header
 * or file contents request.
 */
package unnamed;

import java.util.List;

import ro.prinezo.drivers.datecs.gen3.noarch.Bon;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.xmlreports.XmlReportGetFileContentsRequest2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.xmlreports.XmlReportGetFileHeaderRequest2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.xmlreports.XmlReportInitForFilenameRequest2018;

final class XmlReportCommandFilter implements ReceiptMatcher
{
	@Override
	public final boolean matches(Object bonObj)
	{
		// The argument must be a Bon, and any other type raises ClassCastException. A receipt with
		// no commands does not match.
		final Bon bon = (Bon) bonObj;
		List<Command> list = bon.getBonVector();
		for (Command c : list)
		{
			if (c instanceof XmlReportInitForFilenameRequest2018 ) return true;
			if (c instanceof XmlReportGetFileContentsRequest2018) return true;
			if (c instanceof XmlReportGetFileHeaderRequest2018) return true;
		}
		return false ;
	}
}
