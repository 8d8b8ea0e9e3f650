package ro.ixsanix.ecr.webxml;

import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.mortbay.jetty.Server;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.EcrPrinterBase;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.SaleItem;

public class Generic extends EcrPrinterBase
{
    private static Vector<String> pendingReceipts = new Vector<String>();
    private static Object receiptLock = new Object();

    @Override
    public final void loadSettings(Properties p)
    {
        super.loadSettings(p);
        Boolean.parseBoolean(p.getProperty("discountGlobal", "false"));
    }

    @Override
    public final void printFooter()
    {
        synchronized (receiptLock)
        {
            pendingReceipts.clear();
        }
    }

    @Override
    public final void printReceipt(Vector marfuri, double rest_de_plata, Vector plati,
                                   PaymentType suma_numerar, Vector mesaje, String nrBon,
                                   int numar_comanda, String informatiiSuplimentare, String extra1, String extra2)
    {
        synchronized (receiptLock)
        {
            String bon =
                    "<receipt bonId=\"" + escapeXml(nrBon) +
                    "\" idOrder=\"" + numar_comanda + "\"";

            if (Validators.correctString(informatiiSuplimentare))
                bon += " codFiscal=\"" + escapeXml(informatiiSuplimentare) + "\"";

            bon += " >\n\n";
            for (Iterator it = marfuri.iterator(); it.hasNext();)
            {
                SaleItem item = (SaleItem) it.next();
                String product = item.product;
                double nr_buc = item.quantity;
                double pret_u = item.ppuDupaDiscount;
                String bon_item =
                        "<product label=\"" + escapeXml(product) +
                        "\" price=\"" + AppUtils.formatPrice(pret_u) +
                        "\" quantity=\"" + nr_buc +
                        "\" vat=\"" + item.codTva +
                        "\" priceOriginal=\"" + AppUtils.formatAmount(item.ppuOriginal) +
                        "\"/>\n"
                        ;
                bon += bon_item;
            }
            bon += "\n\n";
            for (Iterator it = mesaje.iterator(); it.hasNext();)
            {
                String text = (String) it.next();
                String bon_item =
                        "<ad text=\"" + escapeXml(text) +
                        "\"/>\n"
                        ;
                bon += bon_item;
            }
            bon += "\n\n";
            for (Iterator it = plati.iterator(); it.hasNext();)
            {
                PaymentLine item = (PaymentLine) it.next();
                String bon_item =
                        "<payment type=\"" + escapeXml(item.note) +
                        "\" amount=\"" + item.sum +
                        "\"/>\n"
                        ;
                bon += bon_item;
            }
            bon += "</receipt>\n\n";

            pendingReceipts.add(bon);
        }
    }

    // Escapes text placed inside XML attribute values
    private static String escapeXml(String value)
    {
        if (value == null)
            return null;
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    @Override
    public final void processCashFile(String s)
    {
    }

    public static String takeDocument()
    {
        synchronized (receiptLock)
        {
            String doc = "<?xml version='1.0' encoding='utf-8'?>\n\n<document>\n\n";

            for (String pr : pendingReceipts)
                doc += pr;

            doc += "\n\n</document>";
            pendingReceipts.clear();
            return doc;
        }
    }

    @Override
    public final void reset()
    {
    }

    @Override
    public final void onStateChange(boolean online)
    {
        super.onStateChange(online);
        onSetFlag(online);
    }

    @Override
    public final void onFinish()
    {
    }

    @Override
    public final void onSetFlag(boolean isOnline)
    {
        try
        {
            Logger.logInfo(this, "starting webecr servlets");
            if (serverHost != null)
            {
                ((Server) serverHost.getItem(webServerPort)).addWebApplication("/webecr", "./webapps/webecr/");
            }
        }
        catch (IllegalArgumentException e)
        {
            Logger.logException(this, e);
        }
        catch (Exception e)
        {
            Logger.logException(this, e);
        }
    }
}
