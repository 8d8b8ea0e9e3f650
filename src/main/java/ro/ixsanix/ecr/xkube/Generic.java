package ro.ixsanix.ecr.xkube;

import java.io.File;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.EcrPrinterBase;
import unnamed.MathUtils;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.SaleItem;
import unnamed.StringUtils;

public class Generic extends EcrPrinterBase
{
    private String destinationMask;
    private int receiptNumber = 1;
    private String defaultTaxCode = "1";

    @Override
    public final void loadSettings(Properties ps)
    {
        super.loadSettings(ps);
        destinationMask = ps.getProperty("nonfiscalReceiptDestinationMask", "xkube/Online_nf_%%nrbon%%.txt");
    }

    @Override
    public final boolean isOnline()
    {
        return true;
    }

    @Override
    public final void reset()
    {
    }

    @Override
    public final void printPayment(double sum, String name)
    {
        long divisor = 1;
        for (int i = 0; i < decimalPlaces; i++)
            divisor *= 10;

        String pOrM;
        long sumAbs;
        if (sum < 0)
        {
            pOrM = "1";
            sumAbs = (long) (-sum * divisor);
            name = "PLATI";
        }
        else
        {
            pOrM = "2";
            sumAbs = (long) (sum * divisor);
            name = "SOLD INITIAL";
        }
        name = StringUtils.pad(32, name, null, false);

        printingThread.send("25;" + pOrM + ";" + sumAbs + ";" + name);
    }

    @Override
    public final void closeReceipt()
    {
        printingThread.send("15");
    }

    @Override
    public final void openReceipt()
    {
        printingThread.send("30");
    }

    @Override
    public final void printReceipt(Vector products_, double cashToPay, Vector paymentLines,
                                   PaymentType ptype, Vector mesaje, String nrBon_, int nrCmd,
                                   String informatiiSuplimentare, String extra1, String extra2)
    {
        String bon = "";

        long unit = 1;
        for (int i = 0; i < decimalPlaces; i++)
            unit *= 10;

        for (Iterator it = products_.iterator(); it.hasNext();)
        {
            SaleItem item = (SaleItem) it.next();

            String productDescription = item.product;

            double productQuantity = item.quantity;
            productQuantity = MathUtils.roundTo(productQuantity, 3);

            double originalPPU = item.ppuOriginal;
            originalPPU = MathUtils.roundTo(originalPPU, 2);

            double discountedPPU = item.ppuDupaDiscount;
            discountedPPU = MathUtils.roundTo(discountedPPU, 2);

            long originalPPUUnits = (long) MathUtils.roundTo(unit * originalPPU, 2);
            long productQuantityUnits = (long) MathUtils.roundTo(productQuantity * 1000, 2);

            String taxCode = defaultTaxCode + "";
            if (Validators.correctString(item.codTva))
                taxCode = item.codTva;

            productDescription = StringUtils.pad(32, productDescription, ' ', false);
            String departmentCode = StringUtils.pad(2, item.departament, '0', true);

            bon += "1;"+productDescription+";1;"+departmentCode+";"+taxCode+";"+originalPPUUnits+";"+productQuantityUnits+";0;1\n";

            if (originalPPU != discountedPPU)
            {
                long originalTotal = (long) MathUtils.roundTo(unit * originalPPU * productQuantity, 2);
                long discountedTotal = (long) MathUtils.roundTo(unit * discountedPPU * productQuantity, 2);
                long discountUnits;
                String providedValue;
                if (originalPPU > discountedPPU)
                {
                    providedValue = "1";
                    discountUnits = originalTotal - discountedTotal;
                }
                else
                {
                    providedValue = "0";
                    discountUnits = discountedTotal - originalTotal;
                }

                bon += "7;" + providedValue + ";0;1;0;" + discountUnits + ";1\n";
            }
        }

        if (paymentLines == null || paymentLines.size() == 0)
        {
            bon += "5;" + (long) MathUtils.roundTo(cashToPay * unit, 2) + ";1;1;0\n";
        }
        else
        {
            double paidAmount = 0.0;
            for (Iterator it = paymentLines.iterator(); it.hasNext();)
            {
                PaymentLine item = (PaymentLine) it.next();

                double ppu = MathUtils.roundTo(item.sum, 2);
                ppu = MathUtils.roundTo(unit * ppu, 2);
                long pretUnits = (long) ppu;

                bon += "5;" + pretUnits + ";" + item.paymentType + ";1;0;\n";

                paidAmount += item.sum;
            }

            double restDeIncasat = cashToPay - paidAmount;
            if (StringUtils.isNonZero(restDeIncasat))
            {
                long pretUnits = (long) MathUtils.roundTo(restDeIncasat * unit, 2);
                bon += "5;" + pretUnits + ";" + ptype.ecrMapping + ";1;0;\n";
            }
        }

        for (int i=0;i<mesaje.size();i++)
        {
            String mesaj = ((String) mesaje.elementAt(i)).toUpperCase();

            if (!Validators.correctString(mesaj))
                mesaj = "*";

            int charsAfiseazaPeLinie = 20;
            for (int j = 0; j < mesaj.length(); )
            {
                int ultimIndex = j + charsAfiseazaPeLinie;
                if (ultimIndex > mesaj.length())
                    ultimIndex = mesaj.length();

                String ss = mesaj.substring(j, ultimIndex);
                ss = StringUtils.pad(charsAfiseazaPeLinie, ss, ' ', false);
                bon += "12;1;" + ss + ";\n";

                j = ultimIndex;
            }
        }

        printingThread.send(bon);
    }

    @Override
    public final void handleCommand(String command)
    {
        File rp = new File(command);

        String nou = destinationMask.replaceAll("%%nrbon(%%)?", receiptNumber++ + "");

        boolean okMutare = false;
        int out = 10;
        File old = new File(nou);
        // Retry the move a few times, the file may still be locked
        while (!okMutare && out > 0)
        {
            okMutare = rp.renameTo(old);
            out--;
            if (!okMutare)
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                }
            }
        }
        if (!okMutare)
            Logger.logError(this, "EROARE LA MUTARE FISIER !");
    }
}
