/*
 * Turns receipt, notice and invoice data into text by reading template files from a given
 * directory and replacing %%name%% tokens. Each render method returns null unless its enable
 * marker file exists there. Otherwise it renders party blocks through renderParty, repeats the
 * per-item template once per item, builds invoice totals through renderInvoiceTotals, and finally
 * drops every fragment into a wrapper template. Numbers go through a DecimalFormat and then
 * swapSeparators, so output uses a comma for decimals and a dot for grouping. Rendering is static
 * and needs no instance from getInstance.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.List;

public final class TemplateRenderer {
    private static TemplateRenderer instance = null;
    /**
     * DecimalFormat takes its separator symbols from the default locale. The patterns come in
     * plain and grouped pairs, and useGroupingSeparators chooses between them.
     */
    private static DecimalFormat plainDecimalFormat = new DecimalFormat( "###0.00" );
    private static DecimalFormat groupedDecimalFormat = new DecimalFormat( "#,##0.00" );
    private static DecimalFormat shortDecimalFormat = new DecimalFormat( "###0.##" );
    private static DecimalFormat groupedShortDecimalFormat = new DecimalFormat( "#,##0.##" );
    private static DecimalFormat threeDecimalFormat = new DecimalFormat( "###0.###" );
    private static DecimalFormat sixDecimalFormat = new DecimalFormat( "###0.000" );
    private static DecimalFormat threeDecimalWithGroupingSymbolsFormat = new DecimalFormat( "#,##0.###" );
    private static DecimalFormat sixDecimalWithGroupingSymbolsFormat = new DecimalFormat( "#,##0.000" );
    /**
     * While this is true, each format method overwrites the plain result with the grouped one.
     */
    private static boolean useGroupingSeparators = true;

    private TemplateRenderer() {
    }

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls cannot
     * create two.
     */
    public static synchronized TemplateRenderer getInstance() {
        if ( instance == null ) {
            instance = new TemplateRenderer();
        }

        return instance;
    }

    /**
     * Needs receipt, both parties and every replaced field non-null, because String.replace throws
     * NullPointerException for a null replacement and amount is unboxed. A missing template file
     * raises FileNotFoundException, an IOException, from FileInputStream.
     */
    public static String renderReceipt( Receipt receipt, String templateDirectory ) throws IOException {
        String flexibleConfigFile = templateDirectory + File.separator + "enable_chitanta_flexible.txt";
        // The marker's contents are ignored; only its presence turns the flexible receipt on.
        if ( !new File( flexibleConfigFile ).exists() ) {
            return null;
        } else {
            String retval = readFile( templateDirectory + File.separator + "chitanta_wrapper.txt" );
            String templateFile = templateDirectory + File.separator + "chitanta_furnizor.txt";
            String supplier = renderParty( receipt.supplier, templateFile );
            templateFile = templateDirectory + File.separator + "chitanta_client.txt";
            String client = renderParty( receipt.client, templateFile );
            templateFile = templateDirectory + File.separator + "chitanta_header.txt";
            String header = readFile( templateFile );
            templateFile = readFile( templateDirectory + File.separator + "chitanta_footer.txt" );
            String body;
            String footer = templateFile;
            templateFile = templateDirectory + File.separator + "chitanta_body.txt";
            body = readFile( templateFile );
            // Tokens are filled inside each fragment before the fragments go into the wrapper.
            header = header.replace( "%%nrchitanta%%", receipt.number ).replace( "%%data%%", receipt.date );
            body = body.replace( "%%suma%%", formatPrice( receipt.amount.doubleValue() ) ).replace( "%%reprezinta%%", receipt.description );
            // Replacements run one after another on the growing text. A later token, such as
            // %%client%%, that appears inside an already inserted header or supplier block is
            // therefore replaced too.
            retval = retval.replace( "%%header%%", header ).replace( "%%furnizor%%", supplier ).replace( "%%client%%", client );
            retval = retval.replace( "%%body%%", body ).replace( "%%footer%%", footer );
            return retval;
        }
    }

    public static String renderNotice( ClientFollowUpBase clientFollowUp, String templateDirectory ) throws IOException {
        // Same marker gate as the other render methods, using the notice marker file.
        String flexibleConfigFile = templateDirectory + File.separator + "enable_aviz_flexible.txt";
        if ( !new File( flexibleConfigFile ).exists() ) {
            return null;
        } else {
            String retval = readFile( templateDirectory + File.separator + "aviz_wrapper.txt" );
            String templateFile = templateDirectory + File.separator + "aviz_header.txt";
            String header = readFile( templateFile );
            // the notice number, date, parties and items are left null, so this replace throws a NullPointerException
            header = header.replace( "%%nrAviz%%", null ).replace( "%%data%%", null );
            String supplier = renderParty( null, templateDirectory + File.separator + "aviz_furnizor.txt" );
            String client = renderParty( null, templateDirectory + File.separator + "aviz_client.txt" );
            String body = "";
            templateFile = templateDirectory + File.separator + "aviz_body.txt";

            for( InvoiceItem item : ( List<InvoiceItem> ) null ) {
                String line = String.valueOf( item.lineNumber );
                body = body + readFile( templateFile ).replace( "%%nrcrt%%", line ).replace( "%%produs%%", item.product ).replace( "%%detalii%%", item.details )
                        .replace( "%%qty%%", formatQuantity( item.quantity.doubleValue() ) ).replace( "%%pret%%", formatPrice( item.unitPrice.doubleValue() ) ).replace( "%%val%%",
                                formatMoney( item.value.doubleValue() ) ).replace( "%%cotatva%%", formatMoney( item.vatRate.doubleValue() ) ).replace( "%%valtva%%",
                                formatMoney( item.vatValue.doubleValue() ) ).replace( "%%valcutva%%", formatMoney( item.valueWithoutVat.doubleValue() ) );
            }

            String footer = readFile( templateDirectory + File.separator + "aviz_footer.txt" );
            retval = retval.replace( "%%header%%", header ).replace( "%%furnizor%%", supplier ).replace( "%%client%%", client );
            retval = retval.replace( "%%body%%", body ).replace( "%%footer%%", footer );
            return retval;
        }
    }

    /**
     * Needs invoice, parties, items, totals and vatBreakdown non-null, for the same replace and
     * unboxing reasons as renderReceipt.
     */
    public static String renderInvoice( Invoice2 invoice, String templateDirectory ) throws IOException {
        String flexibleConfigFile = templateDirectory + File.separator + "enable_factura_flexible.txt";
        if ( !new File( flexibleConfigFile ).exists() ) {
            return null;
        } else {
            String templateFile = templateDirectory + File.separator + "factura_furnizor.txt";
            String supplier = renderParty( invoice.supplier, templateFile );
            templateFile = templateDirectory + File.separator + "factura_client.txt";
            String client = renderParty( invoice.client, templateFile );
            templateFile = templateDirectory + File.separator + "factura_header.txt";
            String header = readFile( templateFile );
            // The document-type token is blanked here in the header and again in the totals.
            header = header.replace( "%%nrfactura%%", invoice.number ).replace( "%%data%%", invoice.date ).replace( "%%scadenta%%", invoice.dueDate ).replace( "%%doctype%%", "" );
            String footer = readFile( templateDirectory + File.separator + "factura_footer.txt" );
            String body = "";
            templateFile = templateDirectory + File.separator + "factura_item.txt";

            // The item template is read from disk again on each pass, and item blocks are
            // concatenated in list order. Three items mean three reads, and an empty list gives an
            // empty items section.
            for( InvoiceItem item : invoice.items ) {
                String line = String.valueOf( item.lineNumber );
                // The VAT rate goes through formatMoney, so 19.0 prints as "19,00". Quantity keeps
                // up to three decimals and unit price up to two.
                body = body + readFile( templateFile ).replace( "%%nrcrt%%", line ).replace( "%%produs%%", item.product ).replace( "%%detalii%%", item.details )
                        .replace( "%%qty%%", formatQuantity( item.quantity.doubleValue() ) ).replace( "%%pret%%", formatPrice( item.unitPrice.doubleValue() ) ).replace( "%%val%%",
                                formatMoney( item.value.doubleValue() ) ).replace( "%%cotatva%%", formatMoney( item.vatRate.doubleValue() ) ).replace( "%%valtva%%",
                                formatMoney( item.vatValue.doubleValue() ) ).replace( "%%valcutva%%", formatMoney( item.valueWithoutVat.doubleValue() ) );
            }

            templateFile = templateDirectory + File.separator + "factura_total.txt";
            String totals = renderInvoiceTotals( invoice, templateFile );
            templateFile = templateDirectory + File.separator + "factura_wrapper.txt";
            String retval = readFile( templateFile );
            retval = retval.replace( "%%header%%", header ).replace( "%%furnizor%%", supplier ).replace( "%%client%%", client );
            // The balance token is replaced with an empty string.
            retval = retval.replace( "%%items%%", body ).replace( "%%totals%%", totals ).replace( "%%sold%%", "" ).replace( "%%footer%%", footer );
            return retval;
        }
    }

    /**
     * Fills both grand totals and the total VAT, then builds one text run listing each VAT rate.
     */
    private static String renderInvoiceTotals( Invoice2 invoice, String templateFile ) throws IOException {
        String retval = readFile( templateFile ).replace( "%%totalcutva%%", formatMoney( invoice.totalWithVat.doubleValue() ) ).replace( "%%totalfaratva%%",
                formatMoney( invoice.totalWithoutVat.doubleValue() ) );
        String details = "";

        // The order follows the key iteration of whatever Map the caller supplied. The key only
        // drives the lookup; the printed rate comes from the entry's rate field. For example, rate
        // 19, base 100 and vat 19 append " 19,00: BAZA=100,00 , TVA=19,00 ;". An empty map leaves
        // the token empty.
        for( Double taxRate : invoice.vatBreakdown.keySet() ) {
            VatBreakdown vat = invoice.vatBreakdown.get( taxRate );
            details = details + " " + formatMoney( vat.rate.doubleValue() ) + ": BAZA=" + formatMoney( vat.base.doubleValue() ) + " , TVA=" + formatMoney( vat.vat.doubleValue() ) + " ;";
        }

        retval = retval.replace( "%%detalieretva%%", details ).replace( "%%tva%%", formatMoney( invoice.vatTotal.doubleValue() ) ).replace( "%%modplata%%", invoice.paymentMethod )
                .replace( "%%doctype%%", "" );
        return retval;
    }

    /**
     * Supplier and client templates both take the party name through the %%furnizor%% token. The
     * party and each of its six fields must be non-null.
     */
    private static String renderParty( Party party, String templateFile ) throws IOException {
        String retval = readFile( templateFile ).replace( "%%furnizor%%", party.name ).replace( "%%cui%%", party.taxId ).replace( "%%iban%%", party.iban );
        retval = retval.replace( "%%j%%", party.registration ).replace( "%%adresa%%", party.address ).replace( "%%banca%%", party.bank );
        return retval;
    }

    /**
     * Reads with the platform default charset and "\n" line endings, so a file with CRLF line ends
     * comes back with plain "\n".
     */
    private static String readFile( String templateFile ) throws IOException {
        return readText( templateFile, "\n", Charset.defaultCharset() );
    }

    /**
     * Every line, the last included, gets newLine appended, so an empty file gives "" and a
     * one-line file ends with newLine. An IOException from opening or reading goes to the caller.
     */
    private static String readText( String fileName, String newLine, Charset charset ) throws IOException {
        FileInputStream fis = new FileInputStream( fileName );
        LineNumberReader lnr = new LineNumberReader( new InputStreamReader( fis, charset ) );
        String line = lnr.readLine();

        String sText;
        for( sText = ""; line != null; ) {
            try {
                sText = sText + line + newLine;
            } catch( Exception e ) {
                e.printStackTrace();
            } finally {
                // Advancing in finally keeps the loop moving even if the append step throws.
                line = lnr.readLine();
            }
        }

        lnr.close();
        return sText;
    }

    /**
     * Keeps up to two decimals and drops trailing zeros. With a locale using '.' and ',', 1234.5
     * becomes "1,234.5" and then "1.234,5".
     */
    private static String formatPrice( double amount ) {
        String initial = shortDecimalFormat.format( amount );
        if ( useGroupingSeparators ) {
            initial = groupedShortDecimalFormat.format( amount );
        }

        return swapSeparators( initial );
    }

    /**
     * Keeps exactly two decimals: 1234.5 becomes "1,234.50" and then "1.234,50". Rounding uses
     * DecimalFormat's default half-even mode, so 0.125 gives "0,12".
     */
    private static String formatMoney( double amount ) {
        String initial = plainDecimalFormat.format( amount );
        if ( useGroupingSeparators ) {
            initial = groupedDecimalFormat.format( amount );
        }

        return swapSeparators( initial );
    }

    /**
     * Keeps up to three decimals: 1000 becomes "1,000" and then "1.000", while 2.125 becomes
     * "2,125".
     */
    private static String formatQuantity( double amount ) {
        String initial = threeDecimalFormat.format( amount );
        if ( useGroupingSeparators ) {
            initial = threeDecimalWithGroupingSymbolsFormat.format( amount );
        }

        return swapSeparators( initial );
    }

    /**
     * Exchanges '.' and ',' in a single pass, because two chained String.replace calls would turn
     * both separators into the same character. For example, "1,234.50" becomes "1.234,50".
     */
    private static String swapSeparators( String value ) {
        char[] chars = new char[value.length()];
        value.getChars( 0, chars.length, chars, 0 );

        for( int i = 0; i < chars.length; ++i ) {
            if ( chars[i] == '.' ) {
                chars[i] = 44;
            } else if ( chars[i] == ',' ) {
                chars[i] = 46;
            }
        }

        return new String( chars );
    }
}
