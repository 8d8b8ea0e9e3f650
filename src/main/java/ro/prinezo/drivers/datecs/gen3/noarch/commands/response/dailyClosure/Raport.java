/*
 * Parses a daily closure report reply, split into string fields, into a closure number and
 * amounts. The length of the field array selects the layout. Eleven fields fill sumsByTax and the
 * three extra totals. Any other length above one fills totalSum and the taxValue map instead. One
 * field leaves every value null. Tax groups are keyed by the characters from
 * FiscalUtils.hexDigits, in field order.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.response.dailyClosure;

import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import ro.prinezo.utils.noarch.ProguardKeepMethods;

import unnamed.FiscalUtils;
import unnamed.Response2;

public class Raport extends Response2 implements ProguardKeepMethods {
    private Integer closure = null;
    private Double totalSum = null;
    private Map<Character, Double> taxValue = null;

    private Double simplifiedInvoiceSummAccumulated = null;
    private Double simplifiedInvoiceVATAccumulated = null;


    private Double sumForVatExtempt = null;
    private Map<Character, Double> sumsByTax = null;
    private boolean printed = false;

    public Raport(String[] res, boolean isEndLine) {
        super(isEndLine);

        // A single field carries no amounts, so every value stays null.
        if (res.length == 1) {
        } else if (res.length == 11) {

            // The insertion-ordered map keeps the tax groups in the order the device sent them.
            sumsByTax = Collections.synchronizedMap(new LinkedHashMap<Character, Double>());
            // In this layout field 0 is skipped, and the closure number is in field 1.
            closure = Integer.parseInt(res[1]);

            char[] hexDigits = FiscalUtils.hexDigits();
            // sums for the six tax groups
            for (int i = 0; i < 6; i++) {
                char taxCode = hexDigits[i];
                double taxValue = parseTaxValue(res[i + 2], "Tax symbol " + taxCode);
                sumsByTax.put(taxCode, taxValue);
            }

            // VAT exempt
            sumForVatExtempt = parseTaxValue(res[8], "Tax VAT Extempt");

            // simplified invoices total
            simplifiedInvoiceSummAccumulated = parseTaxValue(res[9], "Invoice SUMM Accumulated");

            // simplified invoices tax
            simplifiedInvoiceVATAccumulated = parseTaxValue(res[10], "Invoice TAX Accumulated");
        } else {
            // With zero fields, the map is created but left empty and closure stays null.
            taxValue = Collections.synchronizedMap(new LinkedHashMap<Character, Double>());
            if (res.length > 0) {
                closure = Integer.parseInt(res[0]);
                totalSum = parseTaxValue(res[1], "Total SUMM");

                char[] hexDigits = FiscalUtils.hexDigits();
                // The last two fields are not read, so ten fields give tax values from fields 2 to
                // 7, keyed by hexDigits[0] to hexDigits[5].
                for (int i = 2; i < res.length - 2; i++) {
                    char taxCode = hexDigits[i - 2];
                    double taxValue = parseTaxValue(res[i], "Tax symbol " + taxCode);
                    this.taxValue.put(taxCode, taxValue);
                }
            }
        }
    }

    /**
     * Logs the locale decimal separator, but Double.parseDouble always expects a dot whatever the
     * locale, so the parse itself ignores it.
     */
    private static Double parseTaxValue(String stringValue, String message) {
        final char decimalSeparator = new DecimalFormatSymbols().getDecimalSeparator();
        if (decimalSeparator == '.') {
            System.out.println("Decimal separator is DOT");
        } else if (decimalSeparator == ',') {
            System.out.println("Decimal separator is COMMA");
        }
        Double out = Double.parseDouble(stringValue);
        System.out.println("ParseTaxValue (" + message + ") : input = " + stringValue + " output = " + out);

        return out;
    }

    public Integer getClosure() {
        return closure;
    }

    public Map<Character, Double> getTax_value() {
        return taxValue;
    }

    public Map<Character, Double> getSumsByTax() {
        return sumsByTax;
    }

    public Double getSimplifiedInvoiceVATAccumulated() {
        return simplifiedInvoiceVATAccumulated;
    }

    public Double getSimplifiedInvoiceSummAccumulated() {
        return simplifiedInvoiceSummAccumulated;
    }

    public Double getSumForVatExtempt() {
        return sumForVatExtempt;
    }

    public Double getTotalSum() {
        return totalSum;
    }

    /**
     * Returns the printed flag, which is only set from outside through setX.
     */
    public boolean isX() {
        return printed;
    }

    public void setX(boolean printed) {
        this.printed = printed;
    }
}
