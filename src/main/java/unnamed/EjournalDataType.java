package unnamed;

import com4j.ComEnum;

/**
 * Lists kinds of electronic-journal content with their COM integer codes. Codes 7 and 8 are
 * absent, so the codes are not ordinal positions.
 */
public enum EjournalDataType implements ComEnum {
    ejdt_All( 0 ), ejdt_FiscalReceipts( 1 ), ejdt_DailyZReports( 2 ), ejdt_InvoiceReceipts( 3 ), ejdt_NonFiscalReceipts( 4 ), ejdt_FullEJContent( 5 ), ejdt_LogFile( 6 ), ejdt_CashInOutReceipts(
            9 ), ejdt_CurrencyBuying( 10 ), ejdt_CurrencySelling( 11 );

    private final int value;

    private EjournalDataType( final int value ) {
        this.value = value;
    }

    public final int comEnumValue() {
        return this.value;
    }
}
