/*
 * SQL template that finds the client whose latest promotion row carries a given card and sums that
 * client's account values. The %%schema%% and %%card%% placeholders must be replaced before the
 * query runs, and the name columns are wrapped through SqlUtils.cryptColumn.
 */
package unnamed;

public final class ClientCardQueries {

    public static final String clientBalanceQuery =
            "SELECT sch_c.ID as ID_CLIENT__,"
                           + SqlUtils.cryptColumn("NUME", "sch_pf", "NUME_PERSOANA__", "") + " , sch_pf.ID as ID_PF__ , "
                           + SqlUtils.cryptColumn("PRENUME", "sch_pf", "COD_CAS__", "") + " , "
                           + "COALESCE(SUM(sch_cc.VALOARE),0) as VALOARE_CONT__ FROM %%schema%%.CLIENTI sch_c"
                           + " LEFT OUTER JOIN %%schema%%.CONT_CLIENT sch_cc ON sch_cc.ID_CLIENT=sch_c.ID"
                           + " INNER JOIN %%schema%%.PERSOANE_FIZICE sch_pf ON sch_c.IDPERSFIZICA = sch_pf.ID"
                           + " INNER JOIN %%schema%%.PROMOTII_CLIENTI sch_pc ON (sch_pc.ID_CLIENT=sch_c.ID and sch_pc.id = (select max(id) from %%schema%%.promotii_clienti where id_client = sch_c.id ) )"
                           + "WHERE sch_pc.CARD = '" + "%%card%%" + "' "
                           + "GROUP BY sch_c.ID, " + SqlUtils.cryptColumn("NUME", "sch_pf", null, "") + "," + SqlUtils.cryptColumn("PRENUME", "sch_pf", null, "") + " , sch_pf.ID";
}
