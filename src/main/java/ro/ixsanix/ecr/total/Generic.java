package ro.ixsanix.ecr.total;

import java.util.Properties;
import java.util.Vector;

import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.EcrPrinterBase;
import unnamed.GateConfigHandler;
import unnamed.MathUtils;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.SaleItem;
import unnamed.StringUtils;

public class Generic extends EcrPrinterBase
{
    private boolean discountGlobal;

    @Override
    public final void loadSettings(Properties ps)
    {
        super.loadSettings(ps);
        discountGlobal = Boolean.parseBoolean(ps.getProperty("discountGlobal", "false"));
    }

    @Override
    public final void printReceipt(Vector<SaleItem> vectorMarfa, double total, Vector<PaymentLine> plati,
                                   PaymentType suma_numerar, Vector<String> vectorMesaj, String nrbon, int numarComanda, String codFiscal,
                                   String extra1, String extra2)
    {
        String data = "KARAT\n";

        if (Validators.correctString(codFiscal))
        {
            data += StringUtils.pad(18, getLinePrefix() + codFiscal, ' ', false);
            data += StringUtils.pad(30, " ", ' ', false);
            data += StringUtils.pad(20, " ", ' ', false);
            data += StringUtils.pad(20, " ", ' ', false);
            data += StringUtils.pad(20, " ", ' ', false);
            data += StringUtils.pad(20, " ", ' ', false);
            data += StringUtils.pad(22, " ", ' ', false);
            data += "\n";
        }

        for (SaleItem marfa : vectorMarfa)
        {
            double nr_pro = marfa.quantity;
            double ppu_dupa_discount = discountGlobal ? marfa.ppuOriginal : marfa.ppuDupaDiscount;
            String ppu_str = GateConfigHandler.formatFixedAmount(8, decimalPlaces, ppu_dupa_discount);
            String num_pro_str = fitToWidth16(marfa.product).toUpperCase();
            String nr_pro_str = GateConfigHandler.formatFixedAmount(9, 3, nr_pro);
            String um = StringUtils.pad(8, "`" + marfa.unitateMasura, ' ', true).toLowerCase();

            data += "*" + num_pro_str + um + ppu_str + decimalPlaces + nr_pro_str + marfa.codTva;
            String vars = marfa.departament + "";

            if (!Validators.correctString(vars))
                data += "00";
            else
                data += vars + "0";

            data += "\n";

            if (discountGlobal)
            {
                double taxBase = marfa.ppuOriginal * marfa.quantity;
                double taxGlob = marfa.ppuDupaDiscount * marfa.quantity;
                double discountVal = MathUtils.round(taxBase - taxGlob);
                String discountSig;
                if (taxBase > taxGlob)
                    discountSig = "-";
                else if (taxBase < taxGlob)
                {
                    discountSig = "+";
                    discountVal = -discountVal;
                }
                else
                    continue;

                String discountValStr = StringUtils.pad(8, String.valueOf(MathUtils.scale(discountVal, 2)), '0', true);
                data += discountSig + discountValStr + "2" + marfa.codTva + "\n";
            }
        }

        for (String mesaj : vectorMesaj)
        {
            mesaj = StringUtils.pad(16, mesaj, null, false);
            String datar = "P" + mesaj;
            data += datar + "\n";
        }

        String s_plata = "T0000010000  CASH\n";

        if (plati == null || plati.size() == 0)
        {
            data += s_plata;
        }
        else
        {
            double amountPaid = 0.0;

            if (plati.size() > 1)
            {
                for (PaymentLine platiLine : plati)
                {
                    String suma_plata_str = digitsOnly(AppUtils.formatAmount(platiLine.sum));

                    data += "RQ";
                    data += StringUtils.pad(1, platiLine.paymentType, null, false);
                    data += StringUtils.pad(6, platiLine.note.toUpperCase(), ' ', false);
                    data += "    ";
                    data += StringUtils.pad(8, suma_plata_str, '0', true);
                    data += "2";
                    data += "\n";

                    amountPaid += platiLine.sum;
                }
            }
            else
            {
                PaymentLine platiLine = plati.get(0);

                data += "T";
                int xxx = (int) (platiLine.sum * 1000);
                data += StringUtils.pad(9, String.valueOf(xxx), '0', true);
                data += platiLine.paymentType;
                data += StringUtils.pad(6, platiLine.note.toUpperCase(), ' ', false);
                data += "\n";

                amountPaid += platiLine.sum;
            }

            if (amountPaid < total || plati.size() > 1)
                data += s_plata;
        }

        data += "END KARAT\n";
        printingThread.send(data);
    }

    protected String getLinePrefix()
    {
        return "Rd0";
    }

    @Override
    public final void reset()
    {
    }

    @Override
    public final boolean isOnline()
    {
        return true;
    }

    @Override
    public final void printPayment(double suma_numerar, String numele_cashierului)
    {
        String vanzari = "";

        vanzari += "KARAT\n";
        vanzari += "RI";
        String suma = digitsOnly(AppUtils.formatAmount(Math.abs(suma_numerar)));
        suma = StringUtils.pad(8, suma, '0', true);

        if (suma_numerar < 0)
            vanzari += "-" + suma + "2  CASH0";
        else if (suma_numerar > 0)
            vanzari += "+" + suma + "2  CASH0";
        else
        {
            return;
        }

        vanzari += "\n";
        vanzari += "T0000010000   LEI\n";
        vanzari += "END KARAT\n";
        printingThread.send(vanzari);
    }

    // Keeps only the digits of a formatted amount
    private static String digitsOnly(String text)
    {
        return text.replaceAll("[^0-9]", "");
    }

    private static String fitToWidth16(String text)
    {
        if (text.length() > 16)
            return text.substring(0, 16);
        else if (text.length() < 16)
        {
            int size = text.length();
            for (; size < 16; size++)
                text += " ";
        }
        return text;
    }
}
