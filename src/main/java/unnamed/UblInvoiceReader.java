package unnamed;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import ro.prinezo.efactura.api.Address;
import ro.prinezo.efactura.api.Invoice;
import ro.prinezo.efactura.api.Invoice.InvoiceBuilder;
import ro.prinezo.efactura.api.InvoiceLine;
import ro.prinezo.efactura.api.Party;
import ro.prinezo.efactura.api.Supplier;
import ro.prinezo.efactura.api.VatLine;
import ro.prinezo.utils.noarch.Logger;

/**
 * Reads a UBL 2.1 invoice (an e-Factura file) into an {@link Invoice}: header, supplier, lines,
 * VAT breakdown and totals. VAT rates stay percents (19 for 19%), as the e-Factura writer keeps them.
 */
final class UblInvoiceReader
{
	static final String NS_INVOICE = "urn:oasis:names:specification:ubl:schema:xsd:Invoice-2";
	static final String NS_CAC = "urn:oasis:names:specification:ubl:schema:xsd:CommonAggregateComponents-2";
	static final String NS_CBC = "urn:oasis:names:specification:ubl:schema:xsd:CommonBasicComponents-2";

	/** GTIN scheme (ISO 6523 ICD 0160) of StandardItemIdentification/ID. */
	private static final String SCHEME_GTIN = "0160";

	private UblInvoiceReader()
	{
	}

	static Invoice read(String path) throws IOException, SAXException, ParserConfigurationException
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		dbf.setExpandEntityReferences(false);
		try
		{
			// e-Factura files carry no DOCTYPE; refusing one keeps external entities out.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		}
		catch (ParserConfigurationException e)
		{
			Logger.logException(UblInvoiceReader.class, e);
		}
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document doc = db.parse(new File(path));
		Element root = doc.getDocumentElement();
		if (!NS_INVOICE.equals(root.getNamespaceURI()) || !"Invoice".equals(root.getLocalName()))
		{
			throw new IllegalArgumentException("Not a UBL 2.1 Invoice: " + path);
		}

		String currency = text(root, "DocumentCurrencyCode");

		List<InvoiceLine> lines = new ArrayList<InvoiceLine>();
		int position = 1;
		for (Element el : children(root, NS_CAC, "InvoiceLine"))
		{
			lines.add(readLine(el, position++));
		}

		// With a second currency there are two TaxTotal; the one in the document currency holds
		// the TaxSubtotal breakdown.
		Element taxTotal = null;
		for (Element tt : children(root, NS_CAC, "TaxTotal"))
		{
			if (taxTotal == null || child(tt, NS_CAC, "TaxSubtotal") != null)
			{
				taxTotal = tt;
			}
		}
		List<VatLine> vatLines = new ArrayList<VatLine>();
		Double taxAmount = null;
		if (taxTotal != null)
		{
			taxAmount = amount(taxTotal, "TaxAmount");
			for (Element st : children(taxTotal, NS_CAC, "TaxSubtotal"))
			{
				Element category = child(st, NS_CAC, "TaxCategory");
				Double percent = category == null ? null : amount(category, "Percent");
				vatLines.add(VatLine.builder()
						.setCurrencyCode(attr(child(st, NS_CBC, "TaxAmount"), "currencyID"))
						.setTaxableAmount(amount(st, "TaxableAmount"))
						.setTaxAmount(amount(st, "TaxAmount"))
						.setVatPercent(percent == null ? Double.valueOf(0.0) : percent)
						.build());
			}
		}

		Element totals = child(root, NS_CAC, "LegalMonetaryTotal");

		InvoiceBuilder builder = Invoice.builder()
				.setInvoiceId(text(root, "ID"))
				.setInvoiceDate(date(text(root, "IssueDate")))
				.setDueDate(date(text(root, "DueDate")))
				.setInvoiceCurrencyCode(currency)
				.setInvoiceTypeCode(text(root, "InvoiceTypeCode"))
				.setInvoiceNote(text(root, "Note"))
				.setSupplier(readSupplier(child(root, NS_CAC, "AccountingSupplierParty")))
				.setInvoiceLines(lines)
				.setVatLines(vatLines)
				.setTotalTaxAmount(taxAmount == null ? Double.valueOf(0.0) : taxAmount);
		if (totals != null)
		{
			builder.setTotalValueNoVAT(amount(totals, "TaxExclusiveAmount"))
					.setTotalValueIncludingVAT(amount(totals, "TaxInclusiveAmount"));
		}
		return builder.build();
	}

	private static InvoiceLine readLine(Element el, int position)
	{
		Element item = child(el, NS_CAC, "Item");
		Element price = child(el, NS_CAC, "Price");
		Element quantity = child(el, NS_CBC, "InvoicedQuantity");
		Element tax = item == null ? null : child(item, NS_CAC, "ClassifiedTaxCategory");
		Double percent = tax == null ? null : amount(tax, "Percent");

		// The line ID is the index when it is a number, otherwise the position in the file.
		int index = position;
		String id = text(el, "ID");
		if (id != null && id.matches("\\d{1,9}"))
		{
			index = Integer.parseInt(id);
		}

		InvoiceLine line = InvoiceLine.builder()
				.setIndex(Integer.valueOf(index))
				.setProductName(item == null ? "" : nvl(text(item, "Name")))
				.setDetails(item == null ? null : text(item, "Description"))
				.setUnitCode(attr(quantity, "unitCode"))
				.setQuantity(number(quantity))
				.setValue(amount(el, "LineExtensionAmount"))
				.setCurrencyCode(attr(child(el, NS_CBC, "LineExtensionAmount"), "currencyID"))
				.setPrice(price == null ? null : amount(price, "PriceAmount"))
				.setVatPercent(percent == null ? Double.valueOf(0.0) : percent)
				.build();

		if (item != null)
		{
			Element sellers = child(item, NS_CAC, "SellersItemIdentification");
			if (sellers != null)
			{
				line.setInternalCode(text(sellers, "ID"));
			}
			Element standard = child(item, NS_CAC, "StandardItemIdentification");
			Element gtinEl = standard == null ? null : child(standard, NS_CBC, "ID");
			String gtin = gtinEl == null ? null : gtinEl.getTextContent().trim();
			String scheme = attr(gtinEl, "schemeID");
			// A GTIN of 8 digits is an EAN-8; any other is kept as the EAN-13 code.
			if (gtin != null && gtin.length() > 0 && (scheme == null || SCHEME_GTIN.equals(scheme)))
			{
				if (gtin.length() == 8)
				{
					line.setEan8Code(gtin);
				}
				else
				{
					line.setEan13Code(gtin);
				}
			}
		}
		return line;
	}

	private static Supplier readSupplier(Element supplierParty)
	{
		Element p = supplierParty == null ? null : child(supplierParty, NS_CAC, "Party");
		if (p == null)
		{
			return Supplier.builder().setParty(new Party()).build();
		}
		Element name = child(p, NS_CAC, "PartyName");
		Element legal = child(p, NS_CAC, "PartyLegalEntity");
		Element taxScheme = child(p, NS_CAC, "PartyTaxScheme");
		Element ident = child(p, NS_CAC, "PartyIdentification");
		Element postal = child(p, NS_CAC, "PostalAddress");

		String registrationName = legal == null ? null : text(legal, "RegistrationName");
		if (registrationName == null && name != null)
		{
			registrationName = text(name, "Name");
		}

		// The VAT id (RO...) comes first, as the e-Factura writer sets it for VAT payers; then the
		// legal registration id, then the party identification.
		String vatId = taxScheme == null ? null : text(taxScheme, "CompanyID");
		String companyId = vatId;
		if (companyId == null && legal != null)
		{
			companyId = text(legal, "CompanyID");
		}
		if (companyId == null && ident != null)
		{
			companyId = text(ident, "ID");
		}

		Address address = null;
		if (postal != null)
		{
			Element country = child(postal, NS_CAC, "Country");
			address = Address.builder()
					.setStreet(text(postal, "StreetName"))
					.setCity(text(postal, "CityName"))
					.setCountyCode(text(postal, "CountrySubentity"))
					.setCountryCode(country == null ? null : text(country, "IdentificationCode"))
					.build();
		}

		Party party = Party.builder()
				.setRegistrationName(registrationName)
				.setCompanyID(nvl(companyId))
				.setVat(Boolean.valueOf(vatId != null))
				.setPostalAddress(address)
				.build();
		return Supplier.builder().setParty(party).build();
	}

	private static List<Element> children(Element parent, String ns, String localName)
	{
		List<Element> result = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n.getNodeType() == Node.ELEMENT_NODE && ns.equals(n.getNamespaceURI())
					&& localName.equals(n.getLocalName()))
			{
				result.add((Element) n);
			}
		}
		return result;
	}

	private static Element child(Element parent, String ns, String localName)
	{
		List<Element> l = children(parent, ns, localName);
		return l.isEmpty() ? null : l.get(0);
	}

	/** The trimmed text of the cbc child, or null when it is missing or blank. */
	private static String text(Element parent, String cbcName)
	{
		Element el = child(parent, NS_CBC, cbcName);
		if (el == null)
		{
			return null;
		}
		String s = el.getTextContent().trim();
		return s.length() == 0 ? null : s;
	}

	private static Double amount(Element parent, String cbcName)
	{
		return number(child(parent, NS_CBC, cbcName));
	}

	private static Double number(Element el)
	{
		if (el == null)
		{
			return null;
		}
		String s = el.getTextContent().trim();
		return s.length() == 0 ? null : Double.valueOf(s);
	}

	private static String attr(Element el, String name)
	{
		if (el == null || !el.hasAttribute(name))
		{
			return null;
		}
		return el.getAttribute(name);
	}

	private static String nvl(String s)
	{
		return s == null ? "" : s;
	}

	/** UBL dates are xsd:date, yyyy-MM-dd. */
	private static Date date(String s) throws SAXException
	{
		if (s == null)
		{
			return null;
		}
		try
		{
			return new SimpleDateFormat("yyyy-MM-dd").parse(s);
		}
		catch (ParseException e)
		{
			throw new SAXException("Bad date: " + s, e);
		}
	}
}
