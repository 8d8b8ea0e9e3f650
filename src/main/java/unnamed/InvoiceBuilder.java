/*
 * Turns invoice item views, supplier and customer data maps and bank accounts into an e-invoice
 * Invoice object. buildInvoice first turns the bank accounts into Iban entries and builds both
 * parties through buildParty. It then walks the items once, making one InvoiceLine per item with
 * CPV, external and barcode codes attached, while summing net and VAT amounts per rate and
 * overall. After the loop it makes one VatLine per distinct rate, then sets the totals, notes and
 * optional document references. The class is a lazily created singleton with no fields of its own,
 * so calls share only the settings and services they read.
 */
package unnamed;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ro.ixsanix.nomenclatura.ProductSyncResourceType;
import ro.ixsanix.utils.address.AddressFieldType;
import ro.ixsanix.utils.facturi.FacturaItemView;
import ro.prinezo.efactura.api.Address;
import ro.prinezo.efactura.api.Contact;
import ro.prinezo.efactura.api.Customer;
import ro.prinezo.efactura.api.Iban;
import ro.prinezo.efactura.api.Invoice;
import ro.prinezo.efactura.api.InvoiceLine;
import ro.prinezo.efactura.api.Party;
import ro.prinezo.efactura.api.Person;
import ro.prinezo.efactura.api.Supplier;
import ro.prinezo.efactura.api.VatLine;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class InvoiceBuilder {
    /**
     * Created on the first getInstance call; getInstance is synchronized, so two threads cannot
     * each create one.
     */
    private static InvoiceBuilder instance;

    private InvoiceBuilder() {
    }

    public static synchronized InvoiceBuilder getInstance() {
        if (instance == null) {
            instance = new InvoiceBuilder();
        }

        return instance;
    }


    /**
     * facturaItems and bankAccounts must not be null because both are iterated; documentRefs may
     * be null. Each total is a sum of amounts already rounded to 2 places per item, and that sum
     * is rounded again.
     */
    public final Invoice buildInvoice(Vector<FacturaItemView> facturaItems, Map<AddressFieldType, String> supplierData,
                                      Map<AddressFieldType, String> customerData, String invoiceNr, Date dateOfSell, Date payDate,
                                      String seller, String clientid, String message, Map<String, String> bankAccounts,
                                      boolean exemptLowerVat, Contact supplierContactInfo, Contact customerContactInfo, Map<AddressFieldType, String> documentRefs, boolean isNotaInfo) {
        // Each map key is an IBAN and its value is the bank name; the accounts keep the map's key
        // iteration order.
        List<Iban> romanianModernIbans = new ArrayList<>();
        for (Iterator<String> iterator = bankAccounts.keySet().iterator(); iterator.hasNext(); ) {
            String account = iterator.next();
            romanianModernIbans.add(Iban.builder().setIban(account).setBank(bankAccounts.get(account)).build());
        }

        Supplier supplier = Supplier.builder()
                .setParty(buildParty(supplierData, supplierContactInfo))
                .setAccounts(romanianModernIbans)
                .build();

        Party customerParty = buildParty(customerData, customerContactInfo);

        Customer partnerCustomer = Customer.builder()
                .setParty(customerParty)
                .build();

        // position starts at 1, so line indexes are 1-based and follow item order.
        int position = 1;
        double vatTotal = 0, netTotal = 0;
        // Both maps are keyed by the rounded VAT percent, so all items sharing a rate add into one
        // entry and later produce one VatLine.
        Map<Double, Double> vatPerRate = new HashMap<>();
        Map<Double, Double> netPerRate = new HashMap<>();
        List<InvoiceLine> invLines = new ArrayList<>();

        // Stays true only while no line is exempt; the first exempt line clears it for good, so
        // the invoice is flagged exempt if any single line is.
        boolean noVatLineExempt = true;

        // Product ids are collected first so that external codes for all items come from one
        // lookup instead of one lookup per line.
        List<Integer> ids = new ArrayList<>();
        for (FacturaItemView item : facturaItems) {
            ids.add(item.getIdProduct());
        }

        // The result is keyed by product id; an id with no entry leaves that line without an
        // other-party code.
        Map<Integer, String> externalCodes = ProductSyncService.getInstance().getCodesForResources("EFactura_TRIMISE", ProductSyncResourceType.PRODUCT, ids);

        for (FacturaItemView item : facturaItems) {

            // The fractional rate becomes a percent rounded to 2 places, e.g. 0.19 * 100 =
            // 19.000000000000004 becomes 19.0, which also keeps map keys for the same rate from
            // splitting over floating noise.
            double cotaTva =
                    MathUtils.roundToPlaces(item.getCotaTva() * 100, 2);

            boolean isVatZero = StringUtils.isVatRate(cotaTva);


            // a line is exempt only when exemptLowerVat is enabled and its VAT rate qualifies
            boolean isExempted = exemptLowerVat && isVatZero;

            noVatLineExempt &= !isExempted;

            // Price and value are rounded to 2 places and quantity to 3; currency and unit code
            // are fixed for every line.
            InvoiceLine il = InvoiceLine.builder()
                    .setIndex(position++)
                    .setPrice(MathUtils.roundToPlaces(item.getPpuFaraTva(), 2))
                    .setCurrencyCode("RON")
                    .setProductName(item.getProdus())
                    .setUnitCode("EA")
                    .setQuantity(MathUtils.roundToPlaces(item.getCantitate(), 3))
                    .setVatPercent(cotaTva)
                    .setVatExtempt(isExempted)
                    .setValue(MathUtils.roundToPlaces(item.getValoare(), 2))
                    .setDetails(item.getProdusLine2Full())
                    .build();

            // The external code is attached only when the setting is on and the lookup found a
            // code for this product.
            if (AppSettings3.getInstance().useExternalCodes) {
                String externalCode = externalCodes.get(item.getIdProduct());

                if (externalCode != null) {
                    il.setOtherPartyCode(externalCode);
                }
            }

            String codeCPV = null;
            String descCPV = null;
            String originalLine2 = null;
            String cpvRegex = null;

            String produsLine2 = item.getProdusLine2();
            if (Validators.correctString(produsLine2)) {

                // Four patterns are tried from most to least specific: code, description and
                // original text joined by an underscore; code and description; code and original
                // text; code alone. Each must match all of line2 inside one or more parentheses,
                // with a code of eight digits, a dash and one digit. For example, "(12345678-9
                // Some text)" fails the first pattern, which needs an underscore, and matches the
                // second, giving code 12345678-9 and description "Some text".
                cpvRegex = "[\\(]{1,}(?<cpvcode>[0-9]{8}-[0-9]{1}) (?<cpvdesc>[\\p{Print}\\p{IsLatin}]{1,})_(?<originalline2>[\\p{Print}\\p{IsLatin}]{1,})[\\)]{1,}";

                String cpvRegex2 = "[\\(]{1,}(?<cpvcode>[0-9]{8}-[0-9]{1}) (?<cpvdesc>[\\p{Print}\\p{IsLatin}]{1,})[\\)]{1,}";
                String cpvRegex3 = "[\\(]{1,}(?<cpvcode>[0-9]{8}-[0-9]{1})_(?<originalline2>[\\p{Print}\\p{IsLatin}]{1,})[\\)]{1,}";
                String cpvRegex4 = "[\\(]{1,}(?<cpvcode>[0-9]{8}-[0-9]{1})[\\)]{1,}";

                List<Pattern> patterns = new ArrayList<>();
                patterns.add(Pattern.compile(cpvRegex));
                patterns.add(Pattern.compile(cpvRegex2));
                patterns.add(Pattern.compile(cpvRegex3));
                patterns.add(Pattern.compile(cpvRegex4));

                // The labelled break leaves at the first pattern that matches, so the more
                // specific pattern wins.
                nextPattern:
                for (Iterator<Pattern> patternIt = patterns.iterator(); patternIt.hasNext(); ) {
                    Pattern nextPattern = patternIt.next();

                    Matcher m = nextPattern.matcher(produsLine2);

                    if (m.matches()) {
                        Logger.logDebugVerbose(this, " CPV_REGEX Pattern " + nextPattern.toString() + " matches \"" + produsLine2 + "\"");
                        codeCPV = m.group("cpvcode");
                        // Both fields are reset to empty before the optional groups are read,
                        // because group(name) throws IllegalArgumentException for a pattern
                        // without that group, and that exception is swallowed.
                        descCPV = "";
                        originalLine2 = "";
                        try {
                            descCPV = m.group("cpvdesc");
                        } catch (IllegalArgumentException ignored) {
                        }
                        try {
                            originalLine2 = m.group("originalline2");
                        } catch (IllegalArgumentException ignored) {
                        }

                        Logger.logDebugVerbose(this, " CPV_REGEX DECODED : codeCPV = " + codeCPV + " descCPV = " + descCPV + " originalLine2 = " + originalLine2);
                        break nextPattern;
                    }
                }

                // The CPV code is set only when some pattern matched; the full "code description"
                // text is added only when the description is non-empty.
                if (Validators.correctString(codeCPV)) {
                    il.setCpvCode(codeCPV);
                    if (Validators.correctString(descCPV)) {
                        il.setCpvFull(codeCPV + " " + descCPV);
                    }
                }
            }


            boolean doEan = AppSettings3.getInstance().useEanCodes;
            boolean doInternal = AppSettings3.getInstance().useInternalCodes;

            //  codul poate fi ean8, ean13 sau cod intern
            if (doEan || doInternal) {
                String productCode = null;
                // Barcodes are sorted longest first, so element 0 is the longest code.
                Vector<String> productBarcodes = ProductManager.getInstance().getBarcodesSafe(item.getIdProduct());

                if (productBarcodes != null && productBarcodes.size() > 0) {
                    Collections.sort(productBarcodes, new LengthDescComparator2());
                    // The accepted lengths come from a comma-separated setting.
                    productCode = ProductManager.findBarcodeOfLength(AppSettings3.getInstance().barcodeLengths.split(","), productBarcodes);
                    if (Validators.correctString(productCode)) {
                        // A length of 8 or 13 counts as EAN and is set only when EAN codes are
                        // enabled; a disabled EAN does not fall through to the internal code. Any
                        // other length stores the longest barcode, element 0, as the internal code
                        // when internal codes are enabled.
                        switch (productCode.length()) {
                            case 8: {
                                if (doEan)
                                    il.setEan8Code(productCode);
                                break;
                            }
                            case 13: {
                                if (doEan)
                                    il.setEan13Code(productCode);
                                break;
                            }
                            default: {
                                if (doInternal)
                                    il.setInternalCode(productBarcodes.get(0));//cel mai lung cod
                                break;
                            }
                        }
                    }
                }
            }

            invLines.add(il);

            // Per-rate sums add each item's VAT and net amounts after rounding them to 2 places.
            Double currentVat = vatPerRate.get(cotaTva);
            if (currentVat == null)
                currentVat = 0.0;

            currentVat += MathUtils.roundToPlaces(item.getValoareTva(), 2);
            vatPerRate.put(cotaTva, currentVat);

            Double currentNet = netPerRate.get(cotaTva);
            if (currentNet == null)
                currentNet = 0.0;

            currentNet += MathUtils.roundToPlaces(item.getValoare(), 2);
            netPerRate.put(cotaTva, currentNet);

            // The overall totals are summed the same way but apart from the per-rate maps.
            vatTotal += MathUtils.roundToPlaces(item.getValoareTva(), 2);
            netTotal += MathUtils.roundToPlaces(item.getValoare(), 2);
        }

        double netTotalCumulative = MathUtils.roundToPlaces(netTotal, 2);
        double vatTotalCumulative = MathUtils.roundToPlaces(vatTotal, 2);
        // The gross total is the sum of the two rounded totals, e.g. net 100.10 plus VAT 19.02
        // gives 119.12.
        double grandTotalCumulative = MathUtils.roundToPlaces(netTotalCumulative + vatTotalCumulative, 2);

        List<VatLine> fiscalBreakdown = new ArrayList<>();

        // netPerRate has the same keys as vatPerRate because both are filled for every item. The
        // VatLine order follows HashMap iteration, not line order.
        for (Iterator<Double> iterator = vatPerRate.keySet().iterator(); iterator.hasNext(); ) {
            Double vatLineRate = iterator.next();

            final VatLine binding =
                    VatLine.builder()
                            .setCurrencyCode("RON")
                            .setTaxableAmount(netPerRate.get(vatLineRate))
                            .setTaxAmount(vatPerRate.get(vatLineRate))
                            .setVatPercent(vatLineRate)
                            .build();

            fiscalBreakdown.add(binding);
        }

        // String concatenation turns a null seller or clientid into the text "null".
        final String additionalRef = seller + " " + clientid;

        final Vector<String> notesSplit = AppUtils.splitIntoChunks(additionalRef);

        // An invalid message gives an empty note, the type code depends on isNotaInfo, and the
        // exempt flag is true when any line was exempt.
        final Invoice invoice = Invoice.builder()
                .setCustomer(partnerCustomer)
                .setSupplier(supplier)
                .setInvoiceLines(invLines)
                .setVatLines(fiscalBreakdown)
                .setTotalTaxAmount(vatTotalCumulative)
                .setInvoiceCurrencyCode("RON")
                .setInvoiceDate(dateOfSell)
                .setDueDate(payDate)
                .setInvoiceId(invoiceNr)
                .setInvoiceNote(Validators.correctString(message) ? message : "")
                .setInvoiceTypeCode(isNotaInfo ? "751" : "380")
                .setTotalValueIncludingVAT(grandTotalCumulative)
                .setTotalValueNoVAT(netTotalCumulative)
                .setVatExtempt(!noVatLineExempt)
                .build();

        // Notes are added after build, through the invoice's own list.
        for (String note : notesSplit) {
            invoice.getAdditionalNotes().add(note);
        }

        // Each reference is copied as it is and may be null when its key is absent.
        if (documentRefs != null) {
            invoice.setDeliveryLocationGLNCode(documentRefs.get(AddressFieldType.DELIVERY_LOCATION_CODE));
            invoice.setContractDocumentReference(documentRefs.get(AddressFieldType.CONTRACT_REFERENCE));
            invoice.setPurchaseOrderReference(documentRefs.get(AddressFieldType.PURCHASE_ORDER_REFERENCE));
            invoice.setReceivingAdviceReference(documentRefs.get(AddressFieldType.RECEPTION_NOTE_REFERENCE));
            invoice.setDispatchAdviceReference(documentRefs.get(AddressFieldType.TRANSPORT_NOTE_REFERENCE));
            invoice.setPreviousInvoiceReference(documentRefs.get(AddressFieldType.PREVIOUS_INVOICE_REFERENCE));
            // The previous invoice date is parsed with the Romanian date format; a parse failure
            // is only logged, leaving the date unset while the other references stay.
            try {
                String prevInvDate = documentRefs.get(AddressFieldType.PREVIOUS_INVOICE_DATE);
                if (prevInvDate != null) {
                    invoice.setPreviousInvoiceDate(Formatters.DATE_FORMAT_RO.parse(prevInvDate));
                }
            } catch (ParseException e) {
                Logger.logException(this, e);
            }
        }

        return invoice;
    }

    // builds a party from data contained in a map
    private static Party buildParty(Map<AddressFieldType, String> information, Contact contact) {
        // Keys missing from the map give null address fields.
        Address address = Address.builder()
                .setStreet(information.get(AddressFieldType.STREET_NAME))
                .setCity(information.get(AddressFieldType.CITY))
                .setCountyCode(information.get(AddressFieldType.COUNTY_CODE))
                .setCountryCode(information.get(AddressFieldType.COUNTRY_CODE))
                .build();

        Party.PartyBuilder builder = Party.builder()
                .setRegistrationName(information.get(AddressFieldType.COMPANY_NAME))
                .setPostalAddress(address);

        // Only a value of "true", in any case, marks a company; null or any other text builds a
        // natural person.
        if (Boolean.parseBoolean(information.get(AddressFieldType.IS_COMPANY))) {
            // Boolean.valueOf(null) yields false, so a missing VAT key means not VAT-enabled.
            Boolean vatEnabled = Boolean.valueOf(information.get(AddressFieldType.COMPANY_VAT_ENABLED));

            builder.setVat(vatEnabled);

            // Non-digits are stripped and "RO" is prefixed when VAT-enabled, e.g. "RO 12-345"
            // becomes "RO12345", or "12345" without VAT. A company must have COMPANY_ID, since
            // replaceAll on null throws NullPointerException.
            String companyId = information.get(AddressFieldType.COMPANY_ID).replaceAll("[^0-9]", "");

            if (vatEnabled) {
                companyId = "RO" + companyId;
            }

            builder.setCompanyID(companyId);
        } else {
            // For a person, the registration name set above is replaced by "last first", and the
            // company id is the CNP.
            String entityName = information.get(AddressFieldType.PF_LASTNAME);
            String entityFirstname = information.get(AddressFieldType.PF_FIRSTNAME);
            String entityCnp = information.get(AddressFieldType.PF_CNP);

            builder.setRegistrationName(entityName + " " + entityFirstname).setCompanyID(entityCnp);

            builder.setPersoanaFizica(
                    Person.builder()
                            .setNume(entityName)
                            .setPrenume(entityFirstname)
                            .setCnp(entityCnp)
                            .build()
            );
        }

        builder.setContact(contact);

        String workplace = information.get(AddressFieldType.WORKPLACE);

        builder.setWorkplace(workplace != null ? workplace : null);

        return builder.build();
    }
}
