/*
 * Prepares every SQL statement it uses once, on the PooledConnection given to the constructor, and
 * serves promotions, their rules, instant prizes and client cards from them. Its methods bind
 * parameters into these shared statements, run them and map the rows into Promotion, PromotionRule
 * and ClientCard objects. readPromotion runs a second query per promotion to load its rules. Many
 * statements are public fields that callers bind and execute themselves. Because each statement
 * object is reused, every call overwrites the parameters an earlier call bound.
 */
package ro.ixsanix.promo.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import ro.prinezo.utils.noarch.Validators;

import unnamed.ClientCard;
import unnamed.PooledConnection;
import unnamed.Promotion;
import unnamed.PromotionRule;
import unnamed.SqlUtils;
import unnamed.StatementBuilder;

/**
 * Implements StatementBuilder through buildPreparedStatements, which the constructor runs; every
 * statement field is assigned there.
 */
public class PromotionsImpl implements StatementBuilder
{
    //tabela promotions

    //selecteaza promotiile active
    //select * from promotions where status = 1
    private PreparedStatement activePromotionsStmt;

    //lista promotiilor care nu sunt publice
    //select * from promotions where public_promotion = 'false' and status = 1
    public PreparedStatement nonPublicPromotionsStmt;

    //select * from promotions_elements where id_promotie = ?
    private PreparedStatement elementsByPromotionStmt;

    //insert into promotions ( type, period_type, starttime, stoptime, label, public_promotion, status, days_in_week ) values ( ?, ?, ?, ?, ?, ?, 1 , ? )
    //status by default 1
    public PreparedStatement insertPromotionStmt;
    //insert into promotions_elements (id_promotie, id_category, id_subcategory, id_product, value, order_minim_value) values (?, ?, ?, ?, ?, ?)
    private PreparedStatement insertElementStmt;
    //update promotions set status = 2 where id = ?
    public PreparedStatement deactivatePromotionStmt;

    //delete from promotions_elements where id_promotie = ?
    public PreparedStatement deleteElementsStmt;
    //update promotions set type = ? , period_type = ?, starttime = ?, stoptime = ?, label = ?, public_promotion = ?, days_in_week = ? where id = ?
    public PreparedStatement updatePromotionStmt;

    //tabela promotii_clienti

    //cardurile clientilor, impreuna cu datele titularului si numele promotiei
    public PreparedStatement cardsQueryStmt;

    //insereaza un card si returneaza cheia generata
    private PreparedStatement insertCardRowStmt;

    //delete from promotii_clienti where id = ?
    public PreparedStatement deleteCardStmt;

    //returneaza cardurile al caror interval card - card_stop contine valoarea data
    private PreparedStatement cardsInRangeStmt;

    //returneaza promotia cu id-ul dat
    //select * from promotions where id = ?
    private PreparedStatement promotionByIdStmt;

    //tabela premii_instant

    //adauga un premiu instant
    //insert into premii_instant ( premiu, valoare, numar_zile ) values ( ? , ? , ? )
    public PreparedStatement insertInstantPrizeStmt;

    //sterge un premiu instant
    //delete from premii_instant where id = ?
    public PreparedStatement deleteInstantPrizeStmt;

    //returneaza lista premiilor instant
    //select * from premii_instant
    public PreparedStatement instantPrizesStmt;

    //returneaza cardul cu idClient, idPromotie, card si cardStop date
    //select * from promotii_clienti where id_client = ? and id_promotie = ? and card = ? and card_stop = ?
    public PreparedStatement existingCardStmt;

    //insera un card cu cod_sync
    //insert into promotii_clienti ( id_client, id_promotie, card, card_stop, cod_sync, dateadded ) values ( ?, ?, ?, ?, ?, ?)
    public PreparedStatement insertCardWithSyncStmt;

    //sterge cardurile cu cod_sync dat
    //delete from promotii_clienti where cod_sync = ?
    public PreparedStatement deleteCardBySyncStmt;

    //select * from promotii_clienti where id_client = ?
    private PreparedStatement cardsByClientStmt;

    //cardurile unui client, impreuna cu datele titularului
    public PreparedStatement cardsByClientDetailedStmt;

    //select * from promotions where label = ?
    private PreparedStatement promotionByLabelStmt;
    //update promotii_clienti set card = ?, card_stop = ? where id = ?
    public PreparedStatement updateCardStmt;
    //select * from promotii_clienti where promotii_clienti.card <= ? and promotii_clienti.card_stop >=?
    public PreparedStatement cardsInRangeRawStmt;

    // update promotii_clienti set cod_sync = ? where id = ?
    private PreparedStatement updateSyncCodeStmt;

    /**
     * Every statement here comes from this connection's prepare or prepareReturningKeys.
     */
    private PooledConnection statements;

    public PromotionsImpl( PooledConnection aConn )
    {
        // The connection is stored before buildPreparedStatements runs, since every prepare call
        // goes through it.
        statements = aConn;
        buildPreparedStatements();
    }

    @Override
    public void buildPreparedStatements()
    {
        updateSyncCodeStmt = statements.prepare( "update promotii_clienti set cod_sync = ? where id = ?" );

        //instant prizes
        instantPrizesStmt = statements.prepare( "select * from premii_instant" );
        deleteInstantPrizeStmt = statements.prepare( "delete from premii_instant where id = ?" );
        insertInstantPrizeStmt = statements.prepare( "insert into premii_instant ( premiu, valoare, numar_zile ) values ( ? , ? , ? )" );

        //delete tables
        statements.prepare( "delete from promotii_clienti" );
        statements.prepare( "delete from promotions_elements" );
        deleteElementsStmt = statements.prepare( "delete from promotions_elements where id_promotie = ?" );
        statements.prepare( "delete from promotions" );

        //promotions
        activePromotionsStmt = statements.prepare( "select * from promotions where status = 1" );
        nonPublicPromotionsStmt = statements.prepare( "select * from promotions where public_promotion = 'false' and status = 1" );
        elementsByPromotionStmt = statements.prepare( "select * from promotions_elements where id_promotie = ?" );
        // New promotions always get status 1 from the literal, so only seven parameters are bound.
        insertPromotionStmt = statements
                                        .prepare( "insert into promotions ( type, period_type, starttime, stoptime, label, public_promotion, status, days_in_week ) values (  ?, ?, ?, ?, ?, ?, 1 , ? )" );
        insertElementStmt = statements
                                        .prepare( "insert into promotions_elements (id_promotie, id_category, id_subcategory, id_product, value, order_minim_value) "
                                                        + "values (?, ?, ?, ?, ?, ?)" );
        // Deactivating sets status 2, and the active queries select status 1 only, so such
        // promotions drop out of listActivePromotions.
        deactivatePromotionStmt = statements.prepare( "update promotions set status = 2 where id = ?" );
        updatePromotionStmt = statements
                                        .prepare( "update promotions set type = ? , period_type = ?, starttime = ?, stoptime = ?, label = ?, public_promotion = ?, days_in_week = ? where id = ?" );
        promotionByIdStmt = statements.prepare( "select * from promotions where id = ?" );

        //cards
        String cardt_q = "select "
                        + SqlUtils.cryptColumn( "persoane_fizice.nume", "persoane_fizice", null, "" )
                        + " || ' ' ||"
                        + SqlUtils.cryptColumn( "persoane_fizice.prenume", "persoane_fizice", null, "" )
                        + "  as pers_fizica, coalesce("
                        + SqlUtils.cryptColumn( "persoane_juridice.nume", "persoane_juridice", null, "" )
                        + ", '') "
                        + "as societate_nume, coalesce("
                        + SqlUtils.cryptColumn( "persoane_juridice.cui", "persoane_juridice", null, "" )
                        + ", '') as societate_cui, coalesce("
                        + SqlUtils.cryptColumn( "persoane_juridice.j", "persoane_juridice", null, "" )
                        + ", '') as societate_j, coalesce(persoane_juridice.nr_zile_scadenta, 0) as zile_scadenta_, promotions.label as promo_name, promotii_clienti.id as id, promotii_clienti.card as card, promotii_clienti.card_stop as card_stop, promotii_clienti.cod_sync as cod_sync_card, promotions.id as id_promotie, coalesce(clienti.id, -1) as id_client from promotii_clienti "
                        + "inner join promotions on promotii_clienti.id_promotie = promotions.id "
                        + "left outer join clienti on promotii_clienti.id_client = clienti.id "
                        + "left outer join persoane_fizice on clienti.idPersFizica = persoane_fizice.id "
                        + "left outer join persoane_juridice on clienti.idPersJuridica = persoane_juridice.id";

        cardsQueryStmt = statements.prepare( cardt_q );

        // Prepared with generated keys requested, so insertCard can read the new row id.
        insertCardRowStmt = statements.prepareReturningKeys( "insert into promotii_clienti ( id_client, id_promotie, card, card_stop ) values ( ?, ?, ?, ?)" );
        deleteCardStmt = statements.prepare( "delete from promotii_clienti where id = ?" );
        // Rows are sorted by id_client, highest first.
        cardsInRangeStmt = statements.prepare( cardt_q + " where promotii_clienti.card <= ? and promotii_clienti.card_stop >= ? order by id_client desc" );
        existingCardStmt = statements.prepare( "select * from promotii_clienti where id_client = ? and id_promotie = ? and card = ? and card_stop = ?" );
        insertCardWithSyncStmt = statements
                                        .prepare( "insert into promotii_clienti ( id_client, id_promotie, card, card_stop, cod_sync, dateadded ) values ( ?, ?, ?, ?, ?, ?)" );
        deleteCardBySyncStmt = statements.prepare( "delete from promotii_clienti where cod_sync = ?" );
        cardsByClientStmt = statements.prepare( "select * from promotii_clienti where id_client = ?" );
        promotionByLabelStmt = statements.prepare( "select * from promotions where label = ?" );
        updateCardStmt = statements.prepare( "update promotii_clienti set card = ?, card_stop = ? where id = ?" );
        // Same row shape as cardsQueryStmt, limited to one client, so readCard can map its rows.
        cardsByClientDetailedStmt = statements
                                        .prepare( cardt_q + " where promotii_clienti.id_client = ?" );
        cardsInRangeRawStmt = statements
                                        .prepare( "select * from promotii_clienti where promotii_clienti.card <= ? and promotii_clienti.card_stop >=?" );
    }

    public final void updateSyncCode( String aGUID, int id ) throws SQLException
    {
        // Stores the sync code on one card row chosen by id; deleteCardBySyncStmt can then remove
        // every row carrying that code.
        updateSyncCodeStmt.setString( 1, aGUID );
        updateSyncCodeStmt.setInt( 2, id );
        updateSyncCodeStmt.execute();
    }

    public final Vector<ClientCard> findCardsInRange( String aVal ) throws SQLException
    {
        Vector<ClientCard> results = new Vector<ClientCard>();
        // Both placeholders get aVal, giving card <= aVal and card_stop >= aVal, so aVal "1050"
        // matches a row with card "1000" and card_stop "1099".
        cardsInRangeStmt.setString( 1, aVal );
        cardsInRangeStmt.setString( 2, aVal );
        // Returns an empty Vector when no range holds the value.
        ResultSet rs = cardsInRangeStmt.executeQuery();

        while ( rs.next() )
        {
            results.add( readCard( rs ) );
        }

        rs.close();
        return results;
    }

    /**
     * Expects a row shaped like cardsQueryStmt, because it reads aliases such as pers_fizica,
     * societate_nume and zile_scadenta_ that raw promotii_clienti rows do not have.
     */
    public static ClientCard readCard( ResultSet rs ) throws SQLException
    {
        ClientCard card = new ClientCard();

        String persJuridica;
        // When Validators.correctString accepts the company name, the card counts as a company
        // card held by that company; otherwise the holder is the person's name from pers_fizica.
        if ( Validators.correctString( ( persJuridica = rs.getString( "societate_nume" ) ) ) )
        {
            card.holderName = persJuridica;
            card.isCompany = true;
        }
        else
        {
            card.holderName = rs.getString( "pers_fizica" );
            card.isCompany = false;
        }

        // id is the promotii_clienti row of the card itself, while id_client is -1 when no client
        // row joined.
        card.id = rs.getInt( "id" );
        card.clientId = rs.getInt( "id_client" );
        card.promotionId = rs.getInt( "id_promotie" );
        card.promoName = rs.getString( "promo_name" );
        card.card = rs.getString( "card" );
        card.cardStop = rs.getString( "card_stop" );
        card.companyCui = rs.getString( "societate_cui" );
        card.companyJ = rs.getString( "societate_j" );
        card.expiryDays = rs.getInt( "zile_scadenta_" );
        // the same values under the names the other readers of a card use
        card.cardId = card.id;
        // These copies read fields filled above, so they must stay after those reads.
        card.name = card.nume = card.clientName = card.holderName;
        card.client = card.holderName;
        card.code = card.cardStart = card.startCode = card.cardCode = card.card;
        card.cardstop = card.endCode = card.cardStop;
        card.promotion = card.promotionCode = card.promoName;
        card.cui = card.companyCui;
        card.j = card.companyJ;
        card.societate = card.isCompany;
        card.nrZileScadenta = card.expiryDays;

        return card;
    }

    public final int insertCard( int aClientId, int aPromoId, String aCard, String aCardStop ) throws SQLException
    {
        // Parameter order follows the insert columns id_client, id_promotie, card, card_stop.
        insertCardRowStmt.setInt( 1, aClientId );
        insertCardRowStmt.setInt( 2, aPromoId );
        insertCardRowStmt.setString( 3, aCard );
        insertCardRowStmt.setString( 4, aCardStop );
        insertCardRowStmt.execute();
        int ret = -1;
        ResultSet rs = insertCardRowStmt.getGeneratedKeys();

        // Returns the first generated key, or -1 when the driver returns no key row.
        if ( rs.next() )
        {
            ret = rs.getInt( 1 );
        }

        rs.close();
        return ret;
    }

    public final void insertElement( int aPromotionId, PromotionRule aRule ) throws SQLException
    {
        // The columns are cross-mapped: productCode goes to id_category, categoryCode to
        // id_subcategory and brandCode to id_product. readElement reverses exactly this mapping,
        // so the two must change together.
        insertElementStmt.setInt( 1, aPromotionId );
        insertElementStmt.setInt( 2, aRule.productCode );
        insertElementStmt.setInt( 3, aRule.categoryCode );
        insertElementStmt.setInt( 4, aRule.brandCode );
        insertElementStmt.setDouble( 5, aRule.value );
        insertElementStmt.setDouble( 6, aRule.limit );
        insertElementStmt.execute();
    }

    public final Promotion findPromotion( int aPromoId )
    {
        try
        {
            // Returns null when no promotion has the id.
            Promotion promotion = null;
            promotionByIdStmt.setInt( 1, aPromoId );
            ResultSet rs = promotionByIdStmt.executeQuery();

            if ( rs.next() )
            {
                promotion = readPromotion( rs );
            }

            rs.close();
            return promotion;
        }
        catch ( Throwable thrown )
        {
            // Any failure, SQLException included, is rethrown unchanged even though the method
            // declares no checked exception.
            throw sneakyThrow( thrown );
        }
    }

    public final Vector<Promotion> listActivePromotions() throws SQLException
    {
        Vector<Promotion> results = new Vector<Promotion>();
        // Each row triggers readPromotion's own rules query, so n active promotions cost n + 1
        // queries.
        ResultSet rs = activePromotionsStmt.executeQuery();

        while ( rs.next() )
        {
            results.add( readPromotion( rs ) );
        }

        rs.close();
        return results;
    }

    private static PromotionRule readElement( ResultSet rs ) throws SQLException
    {
        PromotionRule element = new PromotionRule();
        // Reads back what insertElement wrote, through the same crossed columns.
        element.productCode = rs.getInt( "id_category" );
        element.categoryCode = rs.getInt( "id_subcategory" );
        element.brandCode = rs.getInt( "id_product" );
        element.value = rs.getDouble( "value" );
        element.limit = rs.getDouble( "order_minim_value" );

        return element;
    }

    public final Promotion readPromotion( ResultSet rs ) throws SQLException
    {
        java.sql.Timestamp startDateT = rs.getTimestamp( "starttime" );
        java.sql.Timestamp stopDateT = rs.getTimestamp( "stoptime" );
        // getTimestamp gives null for a null column, and such a value reaches the constructor as
        // it is.
        Promotion now = new Promotion( new Integer( rs.getInt( "id" ) ),
                                              rs.getString( "label" ),
                                              rs.getInt( "type" ),
                                              startDateT,
                                              stopDateT,
                                              rs.getInt( "period_type" ),
                                              rs.getString( "days_in_week" ) );

        // Boolean.valueOf gives true only for the text "true" in any letter case; null or any
        // other text gives false.
        now.active = Boolean.valueOf( rs.getString( "public_promotion" ) );

        Vector<PromotionRule> rules = new Vector<PromotionRule>();
        // The rules come from a separate statement, not the one whose row rs holds; the list is
        // complete before it is attached to the promotion.
        elementsByPromotionStmt.setInt( 1, now.id );
        ResultSet rr = elementsByPromotionStmt.executeQuery();

        while ( rr.next() )
        {
            rules.add( readElement( rr ) );
        }

        rr.close();
        now.rules = rules;
        return now;
    }

    public final Vector<ClientCard> findCardsByClient( int aClientId ) throws SQLException
    {
        // Reads the raw promotii_clienti columns, so the holder, promotion name and company fields
        // stay unset, while cod_sync and dateadded, which readCard does not read, are filled.
        Vector<ClientCard> cards = new Vector<ClientCard>();
        cardsByClientStmt.setInt( 1, aClientId );
        ResultSet rs = cardsByClientStmt.executeQuery();

        while ( rs.next() )
        {
            ClientCard card = new ClientCard();
            card.id = rs.getInt( "id" );
            card.clientId = rs.getInt( "id_client" );
            card.promotionId = rs.getInt( "id_promotie" );
            card.card = rs.getString( "card" );
            card.cardStop = rs.getString( "card_stop" );
            card.codSync = rs.getString( "cod_sync" );
            card.dateAdded = rs.getTimestamp( "dateadded" );
            card.cardId = card.id;
            card.code = card.cardStart = card.startCode = card.cardCode = card.card;
            card.cardstop = card.endCode = card.cardStop;
            cards.add( card );
        }

        // Returns an empty Vector when the client has no cards.
        return cards;
    }

    public final Promotion findPromotionByLabel( String aPromoLabel ) throws SQLException
    {
        // Only the first row counts when several promotions share a label; the result is null when
        // none has it.
        Promotion promo = null;
        promotionByLabelStmt.setString( 1, aPromoLabel );
        ResultSet rs = promotionByLabelStmt.executeQuery();

        if ( rs.next() )
        {
            promo = readPromotion( rs );
        }

        return promo;
    }

    //arunca exceptia mai departe fara sa fie declarata in semnatura
    @SuppressWarnings( "unchecked" )
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable aThrown ) throws T
    {
        // The cast to T is erased at run time, so it never fails and aThrown is thrown as it is;
        // the RuntimeException return type only lets callers write throw sneakyThrow(...) so the
        // compiler sees that branch end.
        throw (T) aThrown;
    }
}
