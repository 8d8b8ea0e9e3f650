/*
 * Reads and writes client data in a PostgreSQL database through one pooled connection: natural
 * persons, legal persons, identity documents, groups, addresses, ledger entries, locations,
 * tickets, an SMS queue and export snapshots. The constructor first builds an encryption SQL
 * fragment from AppStarter.masterKey and then prepares every statement once. Each public method
 * binds parameters on a shared statement, executes it and turns rows into model objects through
 * the static read helpers. Sensitive text columns are written through pgcrypto's encrypt with the
 * row's crypt flag set to 'C', and read back through the database function no_crypt_value. Some
 * methods declare SQLException; others pass any failure through rethrow, so callers see the
 * original exception unchecked.
 */
package ro.ixsanix.clienti.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import ro.ixsanix.clienti.AltAct;
import ro.ixsanix.clienti.BiCi;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.restaurant.base.TranzactieContType;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppStarter;
import unnamed.AppUtils;
import unnamed.ClientFollowUpBase;
import unnamed.ClientGroup;
import unnamed.ClientLabel;
import unnamed.ClientLocation;
import unnamed.ClientManager;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.IdLabel;
import unnamed.IdentifiedLabel;
import unnamed.MailUtils;
import unnamed.NamedCode;
import unnamed.Payment5;
import unnamed.PaymentType;
import unnamed.PooledConnection;
import unnamed.ReadingRecord;
import unnamed.SqlUtils;
import unnamed.StatementBuilder;
import unnamed.StringUtils;
import unnamed.TicketRecord;
import unnamed.TransactionData;

/**
 * Implements StatementBuilder, whose one method here, buildPreparedStatements, fills every
 * PreparedStatement field. The constructor calls it once, so each field is ready before any public
 * method runs. Nearly every statement keeps its SQL and column aliases in step with a static read
 * helper further down, so a column rename must change both sides.
 */
public class ClientiDao implements StatementBuilder {
   /**
    * Every statement is prepared on this connection, and every query in the class runs on it,
    * including the ad-hoc ones sent through SqlUtils.executeQuery2 and prepareCall.
    */
   public PooledConnection database;
   /**
    * Holds " encrypt(? ::bytea, '<master key>', 'aes')::text ", one placeholder wrapped in
    * pgcrypto's AES encrypt and cast to text. Each copy spliced into an SQL string adds exactly
    * one JDBC parameter, so parameter counts in the insert and update statements include every
    * copy. It must be set before buildPreparedStatements runs, or the statements would embed the
    * text "null".
    */
   private String cryptValueExpr;
   /**
    * These statement fields are shared by every call on this DAO, and JDBC keeps bound values
    * until they are replaced. For that reason each method sets every parameter before it executes.
    * Two calls that use the same statement must not run at the same time, or their bound values
    * mix.
    */
   public PreparedStatement selectClientLocationsByClient;
   public PreparedStatement selectClientLocationByCodSync;
   public PreparedStatement selectClientLocationsByLocation;
   public PreparedStatement selectClientLocationById;
   public PreparedStatement insertClientLocation;
   public PreparedStatement insertClientLocationWithSync;
   public PreparedStatement updateClientLocationCodSync;
   public PreparedStatement deleteClientLocationByCodSync;
   public PreparedStatement updatePjCodSync;
   public PreparedStatement insertFollowUp;
   private PreparedStatement selectFollowUps;
   public PreparedStatement insertPersoanaFizica;
   private PreparedStatement selectAllPf;
   private PreparedStatement selectPfByGroup;
   public PreparedStatement selectPfById;
   private PreparedStatement selectPfByPersJuridica;
   public PreparedStatement deactivatePersoanaFizica;
   public PreparedStatement deactivateClient;
   private PreparedStatement insertBuletin;
   private PreparedStatement selectBuletinById;
   public PreparedStatement deactivateBuletin;
   private PreparedStatement updateBuletinCodSync;
   private PreparedStatement updatePasaportCodSync;
   private PreparedStatement insertPasaport;
   private PreparedStatement selectPasaportById;
   public PreparedStatement deactivatePasaport;
   public PreparedStatement updatePasaport;
   public PreparedStatement updatePasaportByCodSync;
   public PreparedStatement updatePersoanaFizica;
   public PreparedStatement updateBuletin;
   private PreparedStatement selectPfByPhone;
   private PreparedStatement selectPfByNume;
   private PreparedStatement insertPersoanaJuridica;
   public PreparedStatement selectAllPj;
   private PreparedStatement selectPjByGroup;
   private PreparedStatement selectPjById;
   private PreparedStatement selectPjByPhone;
   public PreparedStatement deactivatePersoanaJuridica;
   private PreparedStatement updatePersoanaJuridica;
   private PreparedStatement insertClient;
   private PreparedStatement selectPfByDocument;
   private PreparedStatement selectPjByCui;
   private PreparedStatement selectPfIdOfClient;
   private PreparedStatement selectPjIdOfClient;
   public PreparedStatement insertClientAddress;
   public PreparedStatement deleteClientAddress;
   public PreparedStatement selectClientAddresses;
   public PreparedStatement selectPjByNume;
   private PreparedStatement selectAccountTypes;
   private PreparedStatement selectAccountTypeByLabel;
   private PreparedStatement sumAccountsByType;
   private PreparedStatement sumDebitsByClient;
   private PreparedStatement sumCreditsByClient;
   private PreparedStatement countLoadsByType;
   private PreparedStatement selectLoadsGrouped;
   private PreparedStatement insertAccountEntry;
   private PreparedStatement updateContClientCodSync;
   public PreparedStatement selectAccountEntryById;
   public PreparedStatement selectAccountEntryByCodSync;
   public PreparedStatement deleteAccountEntryByCodSync;
   public PreparedStatement insertAccountEntryWithSync;
   private PreparedStatement selectAccountEntries;
   public PreparedStatement deleteAccountEntry;
   private PreparedStatement insertPfPicture;
   private PreparedStatement deletePfPicture;
   public PreparedStatement selectPfPictures;
   private PreparedStatement selectPjGroupsByLang;
   private PreparedStatement insertClientGroup;
   private PreparedStatement deleteClientGroups;
   private PreparedStatement selectClientGroups;
   private PreparedStatement selectPjGroupIdByLabel;
   public PreparedStatement selectPjGroupById;
   public PreparedStatement selectAccountTypeById;
   private PreparedStatement updatePfExternalId;
   private PreparedStatement selectClientIdByCodSync;
   private PreparedStatement updateClientCodSync;
   private PreparedStatement updatePfCodSync;
   private PreparedStatement updatePfMustSync;
   private PreparedStatement insertTombolaTicket;
   private PreparedStatement selectTombolaTickets;
   private PreparedStatement updateTombolaCodSync;
   private PreparedStatement selectJudeteByCode;
   public PreparedStatement insertSms;
   public PreparedStatement selectSmsByStatus;
   public PreparedStatement updateSmsStatus;
   public PreparedStatement selectClientCodSync;
   public PreparedStatement insertExportedClient;
   public PreparedStatement sumPaymentsByType;
   public PreparedStatement selectJudeteById;
   public PreparedStatement selectAllJudete;
   public PreparedStatement maxPfExternalId;
   public PreparedStatement selectPfIdByPrenume;
   public PreparedStatement selectPfByCodSync;
   public PreparedStatement updateBuletinByCodSync;
   public PreparedStatement selectBuletinByCodSync;
   public PreparedStatement selectPasaportByCodSync;
   public PreparedStatement updatePjMustSync;
   public PreparedStatement insertAttachedFile;
   public PreparedStatement selectAttachedFiles;
   public PreparedStatement updateClientLastUpdated;

   /**
    * Prepares all statements in a fixed order. Some SQL strings are built from shared prefixes:
    * cls is reused first for client locations and then for account types, and cls2 first for
    * natural persons and then for legal persons. Each statement must be prepared before cls or
    * cls2 is reassigned.
    */
   @Override
   public void buildPreparedStatements() {
      // The county (judete) lookups return every column; readJudet reads id, nume and code from
      // these rows.
      this.selectAllJudete = this.database.prepare("select * from judete");
      this.selectJudeteByCode = this.database.prepare("select * from judete where code = ?");
      this.selectJudeteById = this.database.prepare("select * from judete where id = ?");
      // Adds up every INCARCARE ledger amount paid with one payment type, over all clients and all
      // dates, in a single sum column.
      this.sumPaymentsByType = this.database.prepare("select sum(valoare) from cont_client where tip = 'INCARCARE' and id_tip_plata = ?");
      this.database.prepare("select exportdate, fields_at_export, id, id_client from conta_exported_clients where id_client = ? and exportdate < ? order by exportdate desc , id desc ");
      this.insertExportedClient = this.database.prepare("insert into conta_exported_clients ( id_client, fields_at_export, exportdate ) values (?, ?, ? ) ");
      // The must_sync flags on natural and legal persons are set explicitly by these updates;
      // nothing in this class reads the legal-person flag back.
      this.updatePfMustSync = this.database.prepare("update persoane_fizice set must_sync = ? where id = ?");
      this.updatePjMustSync = this.database.prepare("update persoane_juridice set must_sync = ? where id = ?");
      this.updatePjCodSync = this.database.prepare("update persoane_juridice set cod_sync_pj = ? where id = ?");
      this.deleteClientLocationByCodSync = this.database.prepare("delete from clients_locations where cod_sync = ?");
      // Matches a client's location links whose id_location is null, or whose location has status
      // 1. A link to a location of any other status is left out.
      this.selectClientLocationsByClient = this.database.prepare("select * from clients_locations where id_client = ? and (id_location is null or id_location in ( select id from locations where locations.status = 1 ) )");
      // Column list shared by the three lookups below. id_location is coalesced to -1 and renamed
      // id_locatie, which is the name readClientLocation reads. A link without a location
      // therefore comes back as -1, not as 0.
      String cls = "select cod_sync, id, id_client, coalesce(id_location, -1) as id_locatie from clients_locations ";
      this.selectClientLocationByCodSync = this.database.prepare(cls + " where cod_sync = ?");
      this.selectClientLocationsByLocation = this.database.prepare(cls + " where id_location = ?");
      this.selectClientLocationById = this.database.prepare(cls + " where id = ?");
      // Two insert forms: this one lets the database generate the key and returns it, while the
      // next one also stores a cod_sync supplied by the caller and returns no key.
      this.insertClientLocation = this.database.prepareReturningKeys("insert into clients_locations ( id_client, id_location ) values ( ?, ? )");
      this.insertClientLocationWithSync = this.database.prepare("insert into clients_locations ( id_client, id_location, cod_sync ) values ( ?, ?, ? )");
      this.updateClientLocationCodSync = this.database.prepare("update clients_locations set cod_sync = ? where id = ?");
      this.updateContClientCodSync = this.database.prepare("update cont_client set cod_sync = ? where id = ?");
      // Compares the stored prenume with the parameter after it has been encrypted the same way.
      // It matches only when the freshly encrypted text equals the stored text exactly.
      this.selectPfIdByPrenume = this.database.prepare(new StringBuilder("select id from persoane_fizice where prenume = ").append(this.cryptValueExpr).toString());
      this.selectClientIdByCodSync = this.database.prepare("select id from clienti where cod_sync_client = ?");
      this.updateClientCodSync = this.database.prepare("update clienti set cod_sync_client = ? where id = ?");
      this.updatePfExternalId = this.database.prepare("update persoane_fizice set external_id = ? where id = ?");
      this.updatePfCodSync = this.database.prepare("update persoane_fizice set cod_sync_pf = ? where id = ?");
      this.maxPfExternalId = this.database.prepare("select max(external_id) from persoane_fizice");
      this.database.prepare("select * from pers_fizice where fax = ?");
      this.insertFollowUp = this.database.prepare("insert into client_follow_up(scheduled, scopul_declarat, id_client) values ( ? ,?, ?)");
      // The client id is bound twice: a real id restricts rows to that client, while -1 makes "? =
      // -1" true and returns follow-ups of every client. Only status 1 rows whose scheduled time
      // lies within both bounds, inclusive, are returned.
      this.selectFollowUps = this.database.prepare("select * from client_follow_up where status = 1 and (id_client = ? or ? = -1) and scheduled >= ? and scheduled <= ?");
      this.insertAttachedFile = this.database.prepare("insert into client_attached_files ( categorie_document, id_client, id_file ) values ( ?, ?,? )");
      // Each attached-file row carries the title of its file through the inner join, so a link to
      // a missing file row is not returned.
      this.selectAttachedFiles = this.database.prepare("select client_attached_files.*, files.title from client_attached_files inner join files on client_attached_files.id_file = files.id where id_client = ?");
      // The timestamp is set by the database clock, not by the application. Both
      // updatePersoanaJuridicaRecord and deactivateClientById run this after their own change.
      this.updateClientLastUpdated = this.database.prepare("update clienti set last_updated = CURRENT_TIMESTAMP where id = ?");
      // Finds a legal-person group by the label of its key, not by its translated name; the first
      // row wins in findPjGroupIdByLabel.
      this.selectPjGroupIdByLabel = this.database.prepare("select pers_juridice_groups.id as id_grup from pers_juridice_groups inner join keys on pers_juridice_groups.id_key = keys.id where keys.label = ? ");
      this.database.prepare("select id_client from clients_groups where id_group = ?");
      this.insertClientGroup = this.database.prepare("insert into clients_groups ( id_client, id_group ) values ( ?, ? )");
      this.deleteClientGroups = this.database.prepare("delete from clients_groups where id_client = ?");
      // Lists group memberships with the group name in one language. Binding -1 as the client id
      // returns the memberships of all clients in one query, which selectClientGroups then splits
      // per client.
      this.selectClientGroups = this.database
         .prepare(
            "select pers_juridice_groups.id as id_grup, keys.label as keyname, messages.label as nume_grup, clienti.id as id_client from clienti inner join clients_groups on clienti.id = clients_groups.id_client inner join pers_juridice_groups on clients_groups.id_group = pers_juridice_groups.id inner join keys on pers_juridice_groups.id_key = keys.id inner join messages on keys.id = messages.id_key where (clienti.id = ? or ? = -1)  and messages.id_lang = ?"
         );
      // Only groups with status 1 are listed, each with its message label in the requested
      // language.
      this.selectPjGroupsByLang = this.database
         .prepare(
            "select pers_juridice_groups.id as id_grup, keys.label as keyname, messages.label as nume_grup from pers_juridice_groups inner join keys on pers_juridice_groups.id_key = keys.id inner join messages on keys.id = messages.id_key where messages.id_lang = ? and pers_juridice_groups.status = 1"
         );
      // There is no language filter here, so a group whose key has messages in several languages
      // yields one row per language.
      this.selectPjGroupById = this.database
         .prepare(
            "select pers_juridice_groups.id as id_grup, keys.label as keyname, messages.label as nume_grup from pers_juridice_groups inner join keys on pers_juridice_groups.id_key = keys.id inner join messages on keys.id = messages.id_key where pers_juridice_groups.id = ?"
         );
      // Account types are read only with their language-1 label and only while their status is 1.
      // produs_fictiv is coalesced to -1 and later lands in IdentifiedLabel.order. The by-id and
      // by-label forms append one more condition to this base query.
      cls = "select tip_cont_client.id as id, messages.label as label, coalesce(tip_cont_client.produs_fictiv, -1) as produs from tip_cont_client inner join keys on tip_cont_client.id_key = keys.id inner join messages on keys.id = messages.id_key where id_lang = 1 and tip_cont_client.status = 1";
      this.selectAccountTypeById = this.database.prepare(cls + " and tip_cont_client.id = ?");
      this.selectAccountTypeByLabel = this.database.prepare(cls + " and messages.label = ?");
      this.selectAccountTypes = this.database.prepare(cls);
      // Sums each client's entries of one account type dated strictly before the given time. With
      // -1 bound as the client id, it returns one row per client. buildAccountStatement uses it
      // for the opening balance.
      this.sumAccountsByType = this.database
         .prepare("select sum(valoare) as valoare_cont, id_client from cont_client where (id_client = ? or ? = -1) and tip_cont = ? and data < ? group by id_client");
      // Takes seven parameters in this order: client, account type, value, details, order id,
      // entry kind (tip) and payment type id. The generated id is returned through
      // getGeneratedKeys.
      this.insertAccountEntry = this.database
         .prepareReturningKeys(
            "insert into cont_client (id_client,tip_cont,valoare,detalii, id_order, tip, id_tip_plata) values ( ?, ?, ?, ?, ?, ?, ? ) "
         );
      this.selectAccountEntries = this.database
         .prepare(
            "select * from cont_client, coalesce(id_order, -1) as order_id_, coalesce(id_tip_plata, -1) as tip_plata_id_  where id_client = ? and (tip_cont = ? OR ? = -1) and data >= ? and data < ? order by data "
         );
      // Only positive amounts dated in [min, max) are summed per client. For example, entries +50,
      // -30 and +20 in range give 70.
      this.sumCreditsByClient = this.database
         .prepare(
            "select sum(valoare) as valoare_cont, id_client from cont_client where (id_client = ? or ? = -1) and tip_cont = ? and data >= ? and data < ? and valoare > 0 group by id_client"
         );
      // The mirror of the credit sum: only negative amounts are added, so the result is zero or
      // negative. With entries +50, -30 and -10 it gives -40.
      this.sumDebitsByClient = this.database
         .prepare(
            "select sum(valoare) as valoare_cont, id_client from cont_client where (id_client = ? or ? = -1) and tip_cont = ? and data >= ? and data < ? and valoare < 0 group by id_client"
         );
      // Counts each client's positive entries whose amount, rounded to two decimals, is an exact
      // multiple of the last parameter. With 50 bound, amounts 100.00 and 150.00 count and 75.00
      // does not. Binding 0 makes PostgreSQL's mod fail with division by zero.
      this.countLoadsByType = this.database
         .prepare(
            "select count(id) as nr_incarcari, id_client from cont_client where (id_client = ? or ? = -1) and tip_cont = ? and data >= ? and data < ? and valoare > 0 and mod( round(valoare::numeric,2) , ?) = 0 group by id_client"
         );
      this.deleteAccountEntry = this.database.prepare("delete from cont_client where id = ?");
      // Limits rows to INCARCARE entries, with the enum name spliced in as a literal. Client and
      // account type each use the -1 "any" trick. Rows are grouped by client, account type,
      // payment type and lowercased details, so "Cash" and "cash" fall into one group.
      this.selectLoadsGrouped = this.database
         .prepare(
            "select id_client, tip_cont, id_tip_plata, lower(detalii) as detalii_, sum(valoare) as valoare_ from cont_client where tip = '"
               + TranzactieContType.INCARCARE.name()
               + "' and (id_client = ? or ? = -1) and (tip_cont = ? or ? = -1) and data >= ? and data < ? group by id_client, tip_cont, id_tip_plata, lower(detalii) order by id_client, tip_cont, id_tip_plata, lower(detalii)"
         );
      // Builds a 20-parameter insert. Parameters 1-4 (nume, prenume, adresa, oras) and 9-18
      // (contacts, birth data, name-day text) pass through the encryption fragment. Parameters 5-8
      // (country, passport, identity card, legal person) and 19-20 (observatii, id_judet) are
      // bound as plain values. The crypt flag is fixed to 'C'.
      this.insertPersoanaFizica = this.database
         .prepareReturningKeys(
            new StringBuilder()
               .append(
                  "insert into persoane_fizice (nume, prenume, adresa, oras, idTara, idPasaport, idBuletin, id_pers_juridica, telefon_fix, fax,  telefon_mobil, email, pagina_web, locul_nasterii, cetatenie, nationalitate, data_nasterii_text, data_numelui_text, observatii, crypt, id_judet )  values ( "
               )
               .append(this.cryptValueExpr)
               .append(",")
               .append(this.cryptValueExpr)
               .append(",")
               .append(this.cryptValueExpr)
               .append(",")
               .append(this.cryptValueExpr)
               .append(",?,?,?,?,")
               .append(this.cryptValueExpr)
               .append(",")
               .append(this.cryptValueExpr)
               .append(",")
               .append(this.cryptValueExpr)
               .append(",")
               .append(this.cryptValueExpr)
               .append(",")
               .append(this.cryptValueExpr)
               .append(",")
               .append(this.cryptValueExpr)
               .append(",")
               .append(this.cryptValueExpr)
               .append(",")
               .append(this.cryptValueExpr)
               .append(",")
               .append(this.cryptValueExpr)
               .append(",")
               .append(this.cryptValueExpr)
               .append(",?, 'C', ?)")
               .toString()
         );
      // Deactivation sets status 2 rather than deleting. The active-only queries below filter on
      // status 1, so deactivated rows drop out of them.
      this.deactivatePersoanaFizica = this.database.prepare("update persoane_fizice set status = 2 where id = ?");
      this.deactivateClient = this.database.prepare("update clienti set status = 2 where id = ?");
      // Uses the same placeholder layout as the insert for parameters 1-18, then observatii as a
      // plain value and the person id as parameter 20. It stores the row with crypt 'C' again.
      this.updatePersoanaFizica = this.database
         .prepare(
            new StringBuilder()
               .append("update persoane_fizice set nume = ")
               .append(this.cryptValueExpr)
               .append(", prenume = ")
               .append(this.cryptValueExpr)
               .append(", adresa = ")
               .append(this.cryptValueExpr)
               .append(", oras = ")
               .append(this.cryptValueExpr)
               .append(", idTara = ? ,idPasaport = ?, idBuletin = ? , id_pers_juridica = ?, telefon_fix = ")
               .append(this.cryptValueExpr)
               .append(", fax = ")
               .append(this.cryptValueExpr)
               .append(", telefon_mobil = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("email")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("pagina_web")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("locul_nasterii")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", cetatenie = ")
               .append(this.cryptValueExpr)
               .append(", nationalitate = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("data_nasterii_text")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", data_numelui_text = ")
               .append(this.cryptValueExpr)
               .append(", observatii = ?, crypt = 'C' where id = ?")
               .toString()
         );
      // Returns -1, not NULL, when the client row exists but has no natural person;
      // findPfIdOfClient also returns -1 when the client row is missing.
      this.selectPfIdOfClient = this.database.prepare("select coalesce(idPersFizica, -1) as idPersFizica from clienti where id = ?");
      // Shared select for natural persons, inner-joined with their client row. Encrypted columns
      // come back through SqlUtils.cryptColumn, and the two date texts come back through
      // noCryptDateColumn as the data_nasterii and data_numelui dates. id_pers_juridica is
      // coalesced to -1, and must_sync is renamed ms_. These aliases are exactly the names
      // readPersoanaFizica reads.
      String cls2 = new StringBuilder()
         .append("select persoane_fizice.id as ")
         .append("idPersFizica")
         .append(", ")
         .append("clienti.id as ")
         .append("idClient")
         .append(", idBuletin, idPasaport,")
         .append(SqlUtils.cryptColumn("nume", "persoane_fizice", "nume", ","))
         .append(SqlUtils.cryptColumn("prenume", "persoane_fizice", "prenume", ","))
         .append(SqlUtils.cryptColumn("oras", "persoane_fizice", "oras", ","))
         .append(SqlUtils.cryptColumn("adresa", "persoane_fizice", "adresa", ","))
         .append("idTara")
         .append(",")
         .append(SqlUtils.cryptColumn("telefon_fix", "persoane_fizice", "telefon_fix", ","))
         .append(SqlUtils.cryptColumn("fax", "persoane_fizice", "fax", ","))
         .append(SqlUtils.cryptColumn("telefon_mobil", "persoane_fizice", "telefon_mobil", ","))
         .append(SqlUtils.cryptColumn("email", "persoane_fizice", "email", ","))
         .append(SqlUtils.cryptColumn("pagina_web", "persoane_fizice", "pagina_web", ","))
         .append(SqlUtils.cryptColumn("locul_nasterii", "persoane_fizice", "locul_nasterii", ","))
         .append(SqlUtils.cryptColumn("nationalitate", "persoane_fizice", "nationalitate", ","))
         .append(SqlUtils.cryptColumn("cetatenie", "persoane_fizice", "cetatenie", ","))
         .append(noCryptDateColumn("data_nasterii_text", "persoane_fizice", "data_nasterii", ","))
         .append(noCryptDateColumn("data_numelui_text", "persoane_fizice", "data_numelui", ","))
         .append(" observatii,  coalesce( id_pers_juridica, -1) as idPersJuridica, persoane_fizice.status, ")
         .append("last_updated")
         .append(", persoane_fizice.cod_sync_pf, clienti.cod_sync_client, persoane_fizice.must_sync as ms_")
         .append(", persoane_fizice.id_judet, persoane_fizice.external_id ")
         .append(" from ")
         .append("persoane_fizice")
         .append(" inner join ")
         .append("clienti")
         .append(" on ")
         .append("persoane_fizice")
         .append(".")
         .append("id")
         .append(" = ")
         .append("clienti")
         .append(".")
         .append("idPersFizica")
         .toString();
      // Four encrypted placeholders: the first two take the phone and match either the mobile or
      // the fixed number, and the last two do the same with the second value. A match needs the
      // freshly encrypted argument to equal the stored text. Only active persons are returned.
      this.selectPfByPhone = this.database
         .prepare(
            cls2
               + " where (telefon_mobil = "
               + this.cryptValueExpr
               + " or telefon_fix = "
               + this.cryptValueExpr
               + " or telefon_mobil = "
               + this.cryptValueExpr
               + " or telefon_fix = "
               + this.cryptValueExpr
               + ") and persoane_fizice.status = 1"
         );
      // Here the stored nume is decrypted and compared with a plain parameter, unlike the phone
      // search, which compares encrypted values.
      this.selectPfByNume = this.database.prepare(cls2 + " where " + noCryptColumn("nume", null, "") + " = ? and persoane_fizice.status = 1");
      this.selectAllPf = this.database.prepare(cls2 + " where persoane_fizice.status = 1");
      // Group and status each use the "-1 means any" form. Binding group -1 and status 1 gives
      // every active person, but only persons with at least one group row, because of the inner
      // join with clients_groups.
      this.selectPfByGroup = this.database
         .prepare(
            cls2
               + " inner join clients_groups on clienti.id = clients_groups.id_client where (clients_groups.id_group = ? or ? = -1 )  and (persoane_fizice.status = ? or ? = -1 )"
         );
      this.selectPfById = this.database.prepare(cls2 + " where persoane_fizice.id = ?");
      this.selectPfByPersJuridica = this.database.prepare(cls2 + " where persoane_fizice.id_pers_juridica = ?");
      // Outer joins keep persons who have only an identity card or only a passport. The parameter
      // is compared with buletine.cnp and pasapoarte.seria as stored, without decrypting them.
      this.selectPfByDocument = this.database
         .prepare(
            cls2
               + " left outer join buletine on persoane_fizice.idBuletin = buletine.id left outer join pasapoarte on persoane_fizice.idPasaport = pasapoarte.id where buletine.cnp = ? or pasapoarte.seria = ? "
         );
      this.database.prepare(cls2 + " where persoane_fizice.external_id = ?");
      // The lookup by sync code has no status filter, so it also finds deactivated persons.
      this.selectPfByCodSync = this.database.prepare(cls2 + " where persoane_fizice.cod_sync_pf = ?");
      this.database
         .prepare(
            cls2
               + " where "
               + noCryptColumn("persoane_fizice.nume", null, "")
               + " = ? and "
               + noCryptColumn("persoane_fizice.prenume", null, "")
               + " = ?  and "
               + noCryptDateColumn("persoane_fizice.data_nasterii_text", null, null, "")
               + " = ?"
         );
      // Takes six parameters, all passed through the encryption fragment: cnp, seria, numarul,
      // sectia, then the issue and expiry dates. New cards always start with status 1 and crypt
      // 'C'.
      this.insertBuletin = this.database
         .prepareReturningKeys(
            new StringBuilder()
               .append("insert into ")
               .append("buletine")
               .append(" ( ")
               .append("cnp")
               .append(", ")
               .append("seria")
               .append(", ")
               .append("numarul")
               .append(", ")
               .append("sectia")
               .append(", ")
               .append("status")
               .append(", ")
               .append("eliberat_la_text")
               .append(", ")
               .append("expira_la_text")
               .append(", crypt")
               .append(") values (")
               .append(this.cryptValueExpr)
               .append(",")
               .append(this.cryptValueExpr)
               .append(",")
               .append(this.cryptValueExpr)
               .append(",")
               .append(this.cryptValueExpr)
               .append(",1,")
               .append(this.cryptValueExpr)
               .append(",")
               .append(this.cryptValueExpr)
               .append(", 'C')")
               .toString()
         );
      // Decrypts each card column under its plain name and the two date texts as dates named
      // eliberat_la and expira_la; readBuletin depends on these aliases.
      this.selectBuletinById = this.database
         .prepare(
            new StringBuilder()
               .append("select id,")
               .append(noCryptColumn("cnp", "cnp", ","))
               .append(noCryptColumn("seria", "seria", ","))
               .append(noCryptColumn("numarul", "numarul", ","))
               .append(noCryptColumn("sectia", "sectia", ","))
               .append("status, cod_sync, must_sync,")
               .append(noCryptDateColumn("eliberat_la_text", null, "eliberat_la", ","))
               .append(noCryptDateColumn("expira_la_text", null, "expira_la", ","))
               .append("crypt from ")
               .append("buletine")
               .append(" where ")
               .append("id")
               .append(" = ?")
               .toString()
         );
      this.deactivateBuletin = this.database.prepare("update buletine set status = 2 where id = ?");
      // Six encrypted parameters in the insert's order, then the row id; the by-sync-code variant
      // below differs only in its last condition.
      this.updateBuletin = this.database
         .prepare(
            new StringBuilder()
               .append("update buletine set ")
               .append("cnp")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("seria")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("numarul")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("sectia")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("eliberat_la_text")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("expira_la_text")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("crypt")
               .append(" = 'C' ")
               .append(" where id = ?")
               .toString()
         );
      this.updateBuletinByCodSync = this.database
         .prepare(
            new StringBuilder()
               .append("update buletine set ")
               .append("cnp")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("seria")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("numarul")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("sectia")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("eliberat_la_text")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("expira_la_text")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("crypt")
               .append(" = 'C' ")
               .append(" where cod_sync = ?")
               .toString()
         );
      this.updateBuletinCodSync = this.database.prepare("update buletine set cod_sync = ? where id = ?");
      this.selectBuletinByCodSync = this.database
         .prepare(
            new StringBuilder()
               .append("select ")
               .append("id")
               .append(", ")
               .append(noCryptColumn("cnp", "cnp", ","))
               .append(noCryptColumn("seria", "seria", ","))
               .append(noCryptColumn("numarul", "numarul", ","))
               .append(noCryptColumn("sectia", "sectia", ","))
               .append("status, cod_sync, must_sync,")
               .append(noCryptDateColumn("eliberat_la_text", null, "eliberat_la", ","))
               .append(noCryptDateColumn("expira_la_text", null, "expira_la", ","))
               .append("crypt from ")
               .append("buletine")
               .append(" where ")
               .append("cod_sync")
               .append(" = ?")
               .toString()
         );
      this.database.prepare("delete from pasapoarte");
      // Takes four encrypted parameters: seria, issue date, expiry date and tip_act. New passports
      // always start with status 1 and crypt 'C'.
      this.insertPasaport = this.database
         .prepareReturningKeys(
            new StringBuilder()
               .append("insert into ")
               .append("pasapoarte")
               .append(" ( ")
               .append("seria")
               .append(", ")
               .append("status")
               .append(", ")
               .append("eliberat_la_text")
               .append(", ")
               .append("expira_la_text")
               .append(", ")
               .append("tip_act")
               .append(", crypt")
               .append(" )")
               .append(" values ( ")
               .append(this.cryptValueExpr)
               .append(", 1, ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append(this.cryptValueExpr)
               .append(", 'C')")
               .toString()
         );
      // Returns the aliases that readPasaport reads; the by-sync-code form below differs only in
      // its where clause.
      this.selectPasaportById = this.database
         .prepare(
            new StringBuilder()
               .append("select ")
               .append("id")
               .append(", ")
               .append(noCryptColumn("seria", "seria", ","))
               .append("status, ")
               .append(noCryptColumn("tip_act", "tip_act", ","))
               .append(" cod_sync, must_sync, ")
               .append(noCryptDateColumn("eliberat_la_text", null, "eliberat_la", ","))
               .append(noCryptDateColumn("expira_la_text", null, "expira_la", ","))
               .append("crypt from ")
               .append("pasapoarte")
               .append(" where ")
               .append("id")
               .append(" = ?")
               .toString()
         );
      this.deactivatePasaport = this.database.prepare("update pasapoarte set status = 2 where id = ?");
      // The four encrypted values follow the insert's order (seria, issue date, expiry date,
      // tip_act), and the row id is the fifth parameter.
      this.updatePasaport = this.database
         .prepare(
            new StringBuilder()
               .append("update pasapoarte set ")
               .append("seria")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("eliberat_la_text")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("expira_la_text")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("tip_act")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", crypt")
               .append(" = 'C'")
               .append(" where ")
               .append("id")
               .append(" = ?")
               .toString()
         );
      this.updatePasaportByCodSync = this.database
         .prepare(
            new StringBuilder()
               .append("update pasapoarte set ")
               .append("seria")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("eliberat_la_text")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("expira_la_text")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("tip_act")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", crypt")
               .append(" = 'C'")
               .append(" where cod_sync")
               .append(" = ?")
               .toString()
         );
      this.updatePasaportCodSync = this.database.prepare("update pasapoarte set cod_sync = ? where id = ?");
      this.selectPasaportByCodSync = this.database
         .prepare(
            new StringBuilder()
               .append("select ")
               .append("id")
               .append(", ")
               .append(noCryptColumn("seria", "seria", ","))
               .append("status, ")
               .append(noCryptColumn("tip_act", "tip_act", ","))
               .append(" cod_sync, must_sync, ")
               .append(noCryptDateColumn("eliberat_la_text", null, "eliberat_la", ","))
               .append(noCryptDateColumn("expira_la_text", null, "expira_la", ","))
               .append("crypt from ")
               .append("pasapoarte")
               .append(" where ")
               .append("cod_sync")
               .append(" = ?")
               .toString()
         );
      // Builds a 27-parameter insert. Country (6), legal representative (9), guarantee (17), agent
      // (18), due days (20), credit (21), the two external codes (22, 23) and county (27) are
      // plain. Every other value passes through encryption. Status is the literal 1, so new
      // companies start active.
      this.insertPersoanaJuridica = this.database
         .prepareReturningKeys(
            new StringBuilder()
               .append("insert into ")
               .append("persoane_juridice")
               .append(" ( ")
               .append("nume")
               .append(", ")
               .append("cui")
               .append(", ")
               .append("j")
               .append(", ")
               .append("adresa")
               .append(", ")
               .append("oras")
               .append(", ")
               .append("idTara")
               .append(", ")
               .append("banca")
               .append(", ")
               .append("iban")
               .append(", ")
               .append("idReprezentantLegal")
               .append(", ")
               .append("punct_lucru")
               .append(", ")
               .append("telefon_fix")
               .append(", ")
               .append("fax")
               .append(", ")
               .append("telefon_mobil")
               .append(", ")
               .append("email")
               .append(", ")
               .append("pagina_web")
               .append(", ")
               .append("persoana_contact")
               .append(", ")
               .append("garantie")
               .append(", ")
               .append("id_agent")
               .append(", ")
               .append("observatii")
               .append(", ")
               .append("nr_zile_scadenta")
               .append(", ")
               .append("credit")
               .append(", ")
               .append("cod_extern_furnizor")
               .append(", ")
               .append("cod_extern_client")
               .append(", ")
               .append("analitic_furnizor")
               .append(", ")
               .append("analitic_client")
               .append(", ")
               .append("alias")
               .append(", ")
               .append("status")
               .append(", ")
               .append("id_judet")
               .append(", ")
               .append("crypt")
               .append(" )")
               .append(" values ( ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("?")
               .append(", ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("?")
               .append(",")
               .append(this.cryptValueExpr)
               .append(", ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("?")
               .append(", ")
               .append("?")
               .append(", ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("?")
               .append(", ")
               .append("?")
               .append(", ")
               .append("?")
               .append(", ")
               .append("?")
               .append(", ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append(1)
               .append(", ")
               .append("?")
               .append(", 'C')")
               .toString()
         );
      this.deactivatePersoanaJuridica = this.database.prepare("update persoane_juridice set status = 2 where id = ?");
      // The parameter order differs from the insert. Here bank and IBAN take 6 and 7, and legal
      // representative and country move to 8 and 9, while the insert puts country at 6. From 10 to
      // 27 the two orders agree, and the company id is 28.
      this.updatePersoanaJuridica = this.database
         .prepare(
            new StringBuilder()
               .append("update persoane_juridice set nume = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("cui")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("j")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("adresa")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("oras")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", banca")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", iban")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", idReprezentantLegal")
               .append(" = ?, ")
               .append("idTara")
               .append(" = ?, ")
               .append("punct_lucru")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("telefon_fix")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("fax")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("telefon_mobil")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("email")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("pagina_web")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("persoana_contact")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", garantie")
               .append(" = ?, id_agent")
               .append(" = ?, ")
               .append("observatii")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("nr_zile_scadenta")
               .append(" = ?, ")
               .append("credit")
               .append(" = ?, ")
               .append("cod_extern_furnizor")
               .append(" = ?, ")
               .append("cod_extern_client")
               .append(" = ?, ")
               .append("analitic_furnizor")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("analitic_client")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("alias")
               .append(" = ")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("id_judet")
               .append(" = ?,  crypt = 'C' ")
               .append(" where ")
               .append("id")
               .append(" = ?")
               .toString()
         );
      // Shared select for legal persons, inner-joined with their client row. The agent is
      // coalesced to -1, which the insert and update turn back into NULL. The aliases match
      // readPersoanaJuridica.
      cls2 = new StringBuilder()
         .append("select persoane_juridice.id as ")
         .append("idPersJuridica")
         .append(", ")
         .append("clienti")
         .append(".id as ")
         .append("idClient")
         .append(", clienti.cod_sync_client,")
         .append(SqlUtils.cryptColumn("cui", "persoane_juridice", "cui", ","))
         .append(SqlUtils.cryptColumn("j", "persoane_juridice", "j", ","))
         .append(SqlUtils.cryptColumn("adresa", "persoane_juridice", "adresa", ","))
         .append(SqlUtils.cryptColumn("oras", "persoane_juridice", "oras", ","))
         .append(SqlUtils.cryptColumn("banca", "persoane_juridice", "banca", ","))
         .append(SqlUtils.cryptColumn("nume", "persoane_juridice", "nume", ","))
         .append(SqlUtils.cryptColumn("iban", "persoane_juridice", "iban", ","))
         .append(" ")
         .append("idTara")
         .append(", ")
         .append("id_judet")
         .append(", ")
         .append(SqlUtils.cryptColumn("punct_lucru", "persoane_juridice", "punct_lucru", ","))
         .append(SqlUtils.cryptColumn("telefon_fix", "persoane_juridice", "telefon_fix", ","))
         .append(SqlUtils.cryptColumn("fax", "persoane_juridice", "fax", ","))
         .append(SqlUtils.cryptColumn("telefon_mobil", "persoane_juridice", "telefon_mobil", ","))
         .append(SqlUtils.cryptColumn("email", "persoane_juridice", "email", ","))
         .append(SqlUtils.cryptColumn("pagina_web", "persoane_juridice", "pagina_web", ","))
         .append(SqlUtils.cryptColumn("persoana_contact", "persoane_juridice", "persoana_contact", ","))
         .append(" garantie, coalesce(id_agent, -1) as id_agent,")
         .append(SqlUtils.cryptColumn("observatii", "persoane_juridice", "observatii", ","))
         .append(" nr_zile_scadenta, credit, cod_extern_furnizor, cod_extern_client,")
         .append(SqlUtils.cryptColumn("analitic_furnizor", "persoane_juridice", "analitic_furnizor", ","))
         .append(SqlUtils.cryptColumn("analitic_client", "persoane_juridice", "analitic_client", ","))
         .append(SqlUtils.cryptColumn("alias", "persoane_juridice", "alias", ","))
         .append(" persoane_juridice.status, ")
         .append("last_updated")
         .append(" from persoane_juridice inner join ")
         .append("clienti")
         .append(" on ")
         .append("persoane_juridice")
         .append(".")
         .append("id")
         .append(" = ")
         .append("clienti")
         .append(".")
         .append("idPersJuridica")
         .toString();
      this.selectPjById = this.database.prepare(cls2 + " where persoane_juridice.id = ?");
      // Works like the natural-person phone search: the phone value goes into the first two
      // placeholders and the second value into the last two, and only active companies match.
      this.selectPjByPhone = this.database
         .prepare(
            cls2
               + " where (telefon_mobil = "
               + this.cryptValueExpr
               + " or telefon_fix = "
               + this.cryptValueExpr
               + " or telefon_mobil = "
               + this.cryptValueExpr
               + " or telefon_fix = "
               + this.cryptValueExpr
               + ") and persoane_juridice.status = 1"
         );
      this.selectAllPj = this.database.prepare(cls2 + " where persoane_juridice.status = 1");
      // Takes the same two "-1 means any" pairs as the natural-person group query, and likewise
      // returns only companies that belong to some group.
      this.selectPjByGroup = this.database
         .prepare(
            cls2
               + " inner join clients_groups on clienti.id = clients_groups.id_client where (clients_groups.id_group = ? or ? = -1 ) and (persoane_juridice.status = ? or ? = -1 )"
         );
      // Both searches decrypt the column in SQL and use LIKE. selectPjByCui wraps the argument in
      // % so that any substring matches; selectPjByNume leaves the pattern to its caller.
      this.selectPjByCui = this.database.prepare(cls2 + " where no_crypt_value( cui,persoane_juridice.crypt, '" + AppStarter.masterKey + "') like ?");
      this.selectPjByNume = this.database.prepare(cls2 + " where no_crypt_value( nume,persoane_juridice.crypt, '" + AppStarter.masterKey + "') like ?");
      this.selectPjIdOfClient = this.database.prepare("select coalesce(idPersJuridica, -1) as idPersJuridica from clienti where id = ?");
      // Upserts an address. On a conflict with unique_purpose_label_client, the existing body is
      // replaced and last_updated is refreshed. It takes four parameters: purpose, encrypted body,
      // client id, label. The fifth, in the update branch, is the body encrypted again, so callers
      // must bind it twice.
      this.insertClientAddress = this.database
         .prepare(
            new StringBuilder()
               .append("insert into ")
               .append("clienti_adrese")
               .append(" (purpose, body, id_client , label, crypt ) values (")
               .append("?,")
               .append(this.cryptValueExpr)
               .append(", ")
               .append("?")
               .append(" ,?, 'C') ON CONFLICT ON CONSTRAINT unique_purpose_label_client DO UPDATE SET body = ")
               .append(this.cryptValueExpr)
               .append(", last_updated = current_timestamp , crypt = 'C'")
               .toString()
         );
      this.deleteClientAddress = this.database.prepare("delete from clienti_adrese where id_client = ? and purpose = ? and label = ?");
      // Returns a client's addresses newest first, with the decrypted text renamed body_.
      this.selectClientAddresses = this.database
         .prepare(
            new StringBuilder()
               .append("select purpose, label, ")
               .append(SqlUtils.cryptColumn("body", "clienti_adrese", "body_", ""))
               .append(" from ")
               .append("clienti_adrese")
               .append(" where ")
               .append("id_client")
               .append(" = ?")
               .append(" order by last_updated desc")
               .toString()
         );
      // A client row links to at most one legal person and one natural person and always starts
      // with status 1. insertClientWithIds turns ids of zero or below into NULL.
      this.insertClient = this.database.prepareReturningKeys("insert into clienti ( idPersJuridica, idPersFizica, status ) values (?, ?, 1)");
      // The picture link rows carry only the file id and the person id; replacePfPicture deletes
      // the old links before it adds a new one.
      this.insertPfPicture = this.database.prepare("insert into persoane_fizice_picture (id_file, id_pers_fizica) values ( ?,?)");
      this.deletePfPicture = this.database.prepare("delete from persoane_fizice_picture where id_pers_fizica = ?");
      this.selectPfPictures = this.database.prepare("select * from persoane_fizice_picture where id_pers_fizica = ?");
      this.selectAccountEntryById = this.database.prepare("select * from cont_client, coalesce(id_order, -1) as order_id_ , coalesce(id_tip_plata, -1) as tip_plata_id_ where id = ?");
      this.selectAccountEntryByCodSync = this.database
         .prepare("select * from cont_client, coalesce(id_order, -1) as order_id_ , coalesce(id_tip_plata, -1) as tip_plata_id_ where cod_sync = ?");
      this.deleteAccountEntryByCodSync = this.database.prepare("delete from cont_client where cod_sync = ?");
      this.insertAccountEntryWithSync = this.database
         .prepare("insert into cont_client (id_client,tip_cont,valoare,detalii,data,cod_sync) values ( ?, ?, ?, ?, ?, ? )");
      this.database.prepare("delete from cont_client where id = ?");
      this.database.prepare("select idpersfizica from clienti where id = ?");
      this.insertSms = this.database.prepare("insert into sms_queue (mesaj, destinatar, status) values (?, ?, ?)");
      // The status value is spliced into the SQL text from DisplayKeys.valueOne, so this query
      // takes no parameters.
      this.selectSmsByStatus = this.database.prepare("select * from sms_queue where status = " + DisplayKeys.valueOne);
      this.updateSmsStatus = this.database.prepare("update sms_queue set status = ? where id = ?");
      // Takes six parameters in column order: ticket count, client, location, card, issue time,
      // expiry time. No key is returned, so a sync code can only be set by an id obtained some
      // other way.
      this.insertTombolaTicket = this.database
         .prepare("insert into tombola_tichete (nr_tichete, id_client, id_location, card, data_emiterii, data_expirarii ) values (?,?,?,?,?,?)");
      this.updateTombolaCodSync = this.database.prepare("update tombola_tichete set cod_sync = ? where id = ?");
      // Lists tickets with their location and client. The natural-person name is nume, a space and
      // prenume, coalesced to '' when the client has no natural person, and the company name is
      // coalesced the same way. The first two parameters bound the issue time inclusively. Client,
      // location and ticket id each take a "-1 means any" pair.
      this.selectTombolaTickets = this.database
         .prepare(
            new StringBuilder()
               .append(
                  "select tombola_tichete.*, locations.name as locationame, coalesce("
               )
               .append(SqlUtils.cryptColumn("persoane_fizice.nume ", "persoane_fizice", null, ""))
               .append("|| ' ' ||")
               .append(SqlUtils.cryptColumn("persoane_fizice.prenume", "persoane_fizice", null, ""))
               .append(",'') as clientname_pf, coalesce(")
               .append(SqlUtils.cryptColumn("persoane_juridice.nume", "persoane_juridice", null, ""))
               .append(",'') as clientname_pj, locations.id as id_location_, clienti.id as id_client_, locations.cod as cod_sync_locatie, cod_sync_client, tombola_tichete.cod_sync as cod_sync_tichet from tombola_tichete inner join clienti on tombola_Tichete.id_client = clienti.id inner join locations on tombola_tichete.id_location = locations.id left outer join persoane_fizice on clienti.idpersfizica = persoane_fizice.id left outer join persoane_juridice on clienti.idpersjuridica = persoane_juridice.id where data_emiterii >= ? and data_emiterii <= ? and (id_client = ? or ? = -1) and (id_location = ? or ? = -1) and (tombola_tichete.id = ? or ? = -1)"
               )
               .toString()
         );
      // Returns the sync code stored on one client row.
      this.selectClientCodSync = this.database.prepare("select cod_sync_client from clienti where id = ?");
   }

   /**
    * Reads only the first row found for the code and returns null when there is none. Any failure
    * is passed on unchecked through rethrow.
    */
   public final NamedCode findJudeteByCode(String code) {
      try {
         NamedCode namedCode = null;
         this.selectJudeteByCode.setString(1, code);
         ResultSet rset = this.selectJudeteByCode.executeQuery();
         if (rset.next()) {
            namedCode = readJudet(rset);
         }

         rset.close();
         return namedCode;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Expects the judete columns id, nume and code on the current row.
    */
   public static NamedCode readJudet(ResultSet rset) throws SQLException {
      return new NamedCode(rset.getInt("id"), rset.getString("nume"), rset.getString("code"));
   }

   /**
    * Binds every column and executes at once; SQL errors reach the caller as SQLException.
    */
   public final void insertTombolaTicket(int nr_tichete, int id_client, int id_location, String card, Timestamp dataEmiterii, Timestamp dataExpirarii) throws SQLException {
      this.insertTombolaTicket.setInt(1, nr_tichete);
      this.insertTombolaTicket.setInt(2, id_client);
      this.insertTombolaTicket.setInt(3, id_location);
      this.insertTombolaTicket.setString(4, card);
      this.insertTombolaTicket.setTimestamp(5, dataEmiterii);
      this.insertTombolaTicket.setTimestamp(6, dataExpirarii);
      this.insertTombolaTicket.execute();
   }

   /**
    * Stores a sync code on the ticket row with the given id; no error is raised when the id
    * matches no row.
    */
   public final void updateTombolaCodSync(String codSync, int id) throws SQLException {
      this.updateTombolaCodSync.setString(1, codSync);
      this.updateTombolaCodSync.setInt(2, id);
      this.updateTombolaCodSync.execute();
   }

   /**
    * Each id filter is bound twice for the "-1 means any" condition. For example, a client of 7
    * with location and ticket -1 returns all of client 7's tickets issued between the two bounds.
    * The result is an empty Vector when nothing matches.
    */
   public final Vector<TicketRecord> selectTombolaTickets(Timestamp minDate, Timestamp maxDate, int id_client, int id_location, int id_tombola) throws SQLException {
      this.selectTombolaTickets.setTimestamp(1, minDate);
      this.selectTombolaTickets.setTimestamp(2, maxDate);
      this.selectTombolaTickets.setInt(3, id_client);
      this.selectTombolaTickets.setInt(4, id_client);
      this.selectTombolaTickets.setInt(5, id_location);
      this.selectTombolaTickets.setInt(6, id_location);
      this.selectTombolaTickets.setInt(7, id_tombola);
      this.selectTombolaTickets.setInt(8, id_tombola);
      ResultSet rset = this.selectTombolaTickets.executeQuery();
      Vector<TicketRecord> tickets = new Vector();

      while (rset.next()) {
         TicketRecord ticketRecord = new TicketRecord();
         // The ticket row id goes into quantity and nr_tichete into ticketIndex, and card is
         // stored as lotName. Callers read these fields under those names.
         ticketRecord.quantity = rset.getInt("id");
         ticketRecord.clientId = rset.getInt("id_client_");
         String clientName = rset.getString("clientname_pf");
         // The natural-person name is '' for company clients because of the coalesce. When
         // Validators.correctString rejects it, the company name is used instead.
         if (!Validators.correctString(clientName)) {
            clientName = rset.getString("clientname_pj");
         }

         ticketRecord.locationName = rset.getString("locationame");
         ticketRecord.locationId = rset.getInt("id_location_");
         ticketRecord.clientName = clientName;
         ticketRecord.lotName = rset.getString("card");
         ticketRecord.timestamp = rset.getTimestamp("data_emiterii");
         ticketRecord.date = rset.getTimestamp("data_expirarii");
         ticketRecord.ticketIndex = rset.getInt("nr_tichete");
         ticketRecord.ticketSyncCode = rset.getString("cod_sync_tichet");
         ticketRecord.locationSyncCode = rset.getString("cod_sync_locatie");
         ticketRecord.clientSyncCode = rset.getString("cod_sync_client");
         tickets.add(ticketRecord);
      }

      rset.close();
      return tickets;
   }

   /**
    * Writes the flag for the natural person with this id; the next sync pass can read it back as
    * ms_ through readPersoanaFizica.
    */
   public final void updatePfMustSync(int idPf, boolean mustSync) throws SQLException {
      this.updatePfMustSync.setBoolean(1, mustSync);
      this.updatePfMustSync.setInt(2, idPf);
      this.updatePfMustSync.execute();
   }

   /**
    * For each listed client, finds the most recent export snapshot dated strictly before ts.
    * rank() orders by export date and then id, both descending, and pos = 1 keeps the top row. Ids
    * are spliced in through AppUtils.joinList and the timestamp through its toString form, so no
    * parameters are bound.
    */
   public final Map<Integer, MailUtils> selectExportedClients(Vector<Integer> ids, Timestamp ts) {
      try {
         String str = AppUtils.joinList(ids);
         str = "select * from  ( select *, rank() over (partition by id_client order by exportdate desc, id desc) as pos  from conta_exported_clients where id_client in "
            + str
            + " and exportdate < '"
            + ts
            + "' ) as ss where pos =1";
         Map<Integer, MailUtils> map = Collections.synchronizedMap(new LinkedHashMap());
         // Returns the empty map before running the query, so an empty id list never reaches the
         // SQL.
         if (ids.size() == 0) {
            return map;
         }

         ResultSet rset = SqlUtils.executeQuery2(str, this.database);

         while (rset.next()) {
            MailUtils exportedClient = new MailUtils();
            exportedClient.port = rset.getInt("id");
            int idClient = rset.getInt("id_client");
            Timestamp exportDate = rset.getTimestamp("exportdate");
            exportedClient.host = rset.getString("fields_at_export");
            // Keys the map by the snapshot row id and stores fields_at_export in host. The
            // LinkedHashMap keeps the order of the rows as the database returned them.
            map.put(exportedClient.port, exportedClient);
         }

         rset.close();
         return map;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * The order matters: the encryption fragment is built first, then the connection is stored, and
    * only then are the statements prepared, since most SQL strings embed both.
    */
   public ClientiDao(PooledConnection database) {
      this.cryptValueExpr = new StringBuilder(" encrypt(? ::bytea, '").append(AppStarter.masterKey).append("', 'aes')::text ").toString();
      this.database = database;
      this.buildPreparedStatements();
   }

   /**
    * Removes every group link of the client and passes any failure on unchecked.
    */
   public final void deleteClientGroups(int idClient) {
      try {
         this.deleteClientGroups.setInt(1, idClient);
         this.deleteClientGroups.execute();
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Takes a client id, or -1 for all clients, and a language id. It returns a Hashtable from
    * client id to that client's groups in row order. Clients without groups have no key.
    */
   public final Hashtable<Integer, Vector<ClientGroup>> selectClientGroups(int idClient, int idLang) throws SQLException {
      Hashtable<Integer, Vector<ClientGroup>> hashtable = new Hashtable();
      this.selectClientGroups.setInt(1, idClient);
      this.selectClientGroups.setInt(2, idClient);
      this.selectClientGroups.setInt(3, idLang);
      ResultSet rset = this.selectClientGroups.executeQuery();

      while (rset.next()) {
         ClientGroup clientGroup = readPjGroup(rset);
         int _idClient = rset.getInt("id_client");
         // Creates the client's Vector on its first row, so each client gets exactly one list.
         Vector<ClientGroup> vector = (Vector)hashtable.get(_idClient);
         if (vector == null) {
            vector = new Vector();
            hashtable.put(_idClient, vector);
         }

         vector.add(clientGroup);
      }

      rset.close();
      return hashtable;
   }

   /**
    * Adds one link per id and does not remove earlier links. Calling it twice with the same string
    * inserts the pairs twice, unless the table refuses duplicates. Use deleteClientGroups first to
    * replace a client's groups.
    */
   public final void insertClientGroups(int idClient, String groupIds) {
      try {
         Vector<String> groupIdsAsStr = StringUtils.splitSorted(groupIds, ',');

         // Ids are split on commas. A non-numeric part throws, and groups inserted
         // before it stay inserted.
         for(int i = 0; i < groupIdsAsStr.size(); ++i) {
            int idGroup = Integer.parseInt(groupIdsAsStr.elementAt(i));
            this.insertClientGroup.setInt(1, idClient);
            this.insertClientGroup.setInt(2, idGroup);
            this.insertClientGroup.execute();
         }

      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Returns active groups with names in the given language, or an empty Vector when that language
    * has no messages.
    */
   public final Vector<ClientGroup> selectPjGroupsByLang(int langId) throws SQLException {
      Vector<ClientGroup> clientGroups = new Vector();
      this.selectPjGroupsByLang.setInt(1, langId);
      ResultSet rset = this.selectPjGroupsByLang.executeQuery();

      while (rset.next()) {
         clientGroups.add(readPjGroup(rset));
      }

      rset.close();
      return clientGroups;
   }

   /**
    * Needs the aliases id_grup, nume_grup and keyname, which all three group queries provide.
    */
   public static ClientGroup readPjGroup(ResultSet rset) throws SQLException {
      ClientGroup clientGroup = new ClientGroup();
      clientGroup.id = rset.getInt("id_grup");
      clientGroup.name = rset.getString("nume_grup");
      clientGroup.code = rset.getString("keyname");
      return clientGroup;
   }

   /**
    * Lists active account types with their language-1 labels; failures are passed on unchecked.
    */
   public final Vector<IdentifiedLabel> selectAccountTypesAll() {
      try {
         Vector<IdentifiedLabel> accountTypes = new Vector();
         ResultSet rset = this.selectAccountTypes.executeQuery();

         while (rset.next()) {
            accountTypes.add(readAccountType(rset));
         }

         rset.close();
         return accountTypes;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * produs is the coalesced produs_fictiv, so a type without a product gets order -1.
    */
   public static IdentifiedLabel readAccountType(ResultSet rset) throws SQLException {
      IdentifiedLabel accountType = new IdentifiedLabel();
      accountType.id = rset.getInt("id");
      accountType.label = rset.getString("label");
      accountType.order = rset.getInt("produs");
      return accountType;
   }

   /**
    * The label is matched exactly against the language-1 message. Returns the first match, or
    * null.
    */
   public final IdentifiedLabel findAccountTypeByLabel(String str) {
      try {
         IdentifiedLabel accountType = null;
         this.selectAccountTypeByLabel.setString(1, str);
         ResultSet rset = this.selectAccountTypeByLabel.executeQuery();
         if (rset.next()) {
            accountType = readAccountType(rset);
         }

         rset.close();
         return accountType;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Returns client id to summed value for entries before lastDate. Pass -1 to get every client. A
    * client with no earlier entries is absent from the table, not mapped to 0.
    */
   public final Hashtable<Integer, Double> sumAccountsByType(int idClient, int tipCont, Timestamp lastDate) {
      try {
         Hashtable<Integer, Double> hashtable = new Hashtable();
         this.sumAccountsByType.setInt(1, idClient);
         this.sumAccountsByType.setInt(2, idClient);
         this.sumAccountsByType.setInt(3, tipCont);
         this.sumAccountsByType.setTimestamp(4, lastDate);
         ResultSet rset = this.sumAccountsByType.executeQuery();

         while (rset.next()) {
            double valoare = rset.getDouble("valoare_cont");
            int _idClient = rset.getInt("id_client");
            hashtable.put(_idClient, valoare);
         }

         rset.close();
         return hashtable;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Returns the generated id, or null when the driver returns no key. Failures are passed on
    * unchecked.
    */
   public final Integer insertAccountEntry(int tipCont, int idClient, double valoare, String detalii, int orderId, TranzactieContType type, PaymentType paymentType) {
      try {
         Integer idEntry = null;
         this.insertAccountEntry.setInt(1, idClient);
         this.insertAccountEntry.setInt(2, tipCont);
         this.insertAccountEntry.setDouble(3, valoare);
         this.insertAccountEntry.setString(4, detalii);
         // An order id of zero or below is stored as NULL. selectAccountEntriesReport reads it
         // back as -1 through the coalesced order_id_.
         if (orderId > 0) {
            this.insertAccountEntry.setInt(5, orderId);
         } else {
            this.insertAccountEntry.setNull(5, Types.INTEGER);
         }

         // The kind is stored by enum name, and setAccountType turns it back with valueOf, so
         // renaming a TranzactieContType constant breaks the reading of older rows.
         this.insertAccountEntry.setString(6, type.name());
         if (paymentType != null) {
            this.insertAccountEntry.setInt(7, paymentType.id);
         } else {
            this.insertAccountEntry.setNull(7, Types.INTEGER);
         }

         this.insertAccountEntry.execute();
         ResultSet resultSet = this.insertAccountEntry.getGeneratedKeys();
         if (resultSet.next()) {
            idEntry = resultSet.getInt(1);
         }

         resultSet.close();
         return idEntry;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Stores a sync code on the ledger row with the given id, passing failures on unchecked.
    */
   public final void updateContClientCodSync(String codSync, int id) {
      try {
         this.updateContClientCodSync.setString(1, codSync);
         this.updateContClientCodSync.setInt(2, id);
         this.updateContClientCodSync.execute();
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Always covers every client, since -1 is bound twice. Clients with no positive entry in the
    * window are absent from the result.
    */
   public final Hashtable<Integer, Double> sumCreditsByClient(int tipCont, Timestamp minDate, Timestamp maxDate) throws SQLException {
      Hashtable<Integer, Double> hashtable = new Hashtable();
      this.sumCreditsByClient.setInt(1, -1);
      this.sumCreditsByClient.setInt(2, -1);
      this.sumCreditsByClient.setInt(3, tipCont);
      this.sumCreditsByClient.setTimestamp(4, minDate);
      this.sumCreditsByClient.setTimestamp(5, maxDate);
      ResultSet rset = this.sumCreditsByClient.executeQuery();

      while (rset.next()) {
         double valoare = rset.getDouble("valoare_cont");
         int idClient = rset.getInt("id_client");
         hashtable.put(idClient, valoare);
      }

      rset.close();
      return hashtable;
   }

   /**
    * Same shape as sumCreditsByClient, but each value is the sum of negative amounts, so it is
    * zero or below.
    */
   public final Hashtable<Integer, Double> sumDebitsByClient(int tipCont, Timestamp minDate, Timestamp maxDate) throws SQLException {
      Hashtable<Integer, Double> hashtable = new Hashtable();
      this.sumDebitsByClient.setInt(1, -1);
      this.sumDebitsByClient.setInt(2, -1);
      this.sumDebitsByClient.setInt(3, tipCont);
      this.sumDebitsByClient.setTimestamp(4, minDate);
      this.sumDebitsByClient.setTimestamp(5, maxDate);
      ResultSet rset = this.sumDebitsByClient.executeQuery();

      while (rset.next()) {
         double valoare = rset.getDouble("valoare_cont");
         int idClient = rset.getInt("id_client");
         hashtable.put(idClient, valoare);
      }

      rset.close();
      return hashtable;
   }

   /**
    * Account type -1 is bound twice, so every account type is included. For each client it returns
    * one IdLabel per group, holding the payment type id and the lowercased details, in the query's
    * order. A NULL payment type reads as 0 through getInt.
    */
   public final Map<Integer, List<IdLabel>> selectLoadsGrouped(int idClient, Timestamp minDate, Timestamp maxDate) throws SQLException {
      Map<Integer, List<IdLabel>> map = new HashMap();
      this.selectLoadsGrouped.setInt(1, idClient);
      this.selectLoadsGrouped.setInt(2, idClient);
      this.selectLoadsGrouped.setInt(3, -1);
      this.selectLoadsGrouped.setInt(4, -1);
      this.selectLoadsGrouped.setTimestamp(5, minDate);
      this.selectLoadsGrouped.setTimestamp(6, maxDate);
      ResultSet rset = this.selectLoadsGrouped.executeQuery();

      while (rset.next()) {
         int _idClient = rset.getInt("id_client");
         int tipCont = rset.getInt("tip_cont");
         int idTipPlata = rset.getInt("id_tip_plata");
         String detalii = rset.getString("detalii_");
         double valoare = rset.getDouble("valoare_");
         // Creates a client's list on its first row; the ORDER BY keeps one client's rows
         // together.
         List<IdLabel> list = (List)map.get(_idClient);
         if (list == null) {
            list = new ArrayList();
            map.put(_idClient, list);
         }

         ((List)list).add(new IdLabel(idTipPlata, detalii));
      }

      rset.close();
      return map;
   }

   /**
    * Covers every client through -1. The rest argument is the divisor in the SQL mod, so it must
    * not be zero.
    */
   public final Hashtable<Integer, Integer> countLoadsByType(int tipCont, Timestamp minDate, Timestamp maxDate, int rest) throws SQLException {
      Hashtable<Integer, Integer> hashtable = new Hashtable();
      this.countLoadsByType.setInt(1, -1);
      this.countLoadsByType.setInt(2, -1);
      this.countLoadsByType.setInt(3, tipCont);
      this.countLoadsByType.setTimestamp(4, minDate);
      this.countLoadsByType.setTimestamp(5, maxDate);
      this.countLoadsByType.setInt(6, rest);
      ResultSet rset = this.countLoadsByType.executeQuery();

      while (rset.next()) {
         int nrIncarcari = rset.getInt("nr_incarcari");
         int idClient = rset.getInt("id_client");
         hashtable.put(idClient, nrIncarcari);
      }

      rset.close();
      return hashtable;
   }

   /**
    * Builds a running statement. The first row is the balance before minDate, marked "Anterior"
    * with type SOLD. Each following entry carries the balance before it in amount and after it in
    * total. For example, an opening 100 with entries +50 and -30 gives rows whose totals are 100,
    * 150 and 120.
    */
   public final Vector<TransactionData> buildAccountStatement(int idClient, int tipCont, Timestamp minDate, Timestamp maxDate) throws SQLException {
      Vector<TransactionData> activities = new Vector();
      double lastSum = 0.0;
      Hashtable<Integer, Double> hashtable;
      // A client with no earlier entries is absent from the sums, so the opening balance stays
      // 0.0.
      if ((hashtable = this.sumAccountsByType(idClient, tipCont, minDate)).get(idClient) != null) {
         lastSum = hashtable.get(idClient);
      }

      TransactionData baseRecord = new TransactionData();
      baseRecord.description = Formatters.DATE_AND_TIME_FORMAT.format(minDate);
      baseRecord.timestamp = minDate;
      baseRecord.code = "Anterior";
      baseRecord.total = lastSum;
      baseRecord.contType = TranzactieContType.SOLD;
      activities.add(baseRecord);
      this.selectAccountEntries.setInt(1, idClient);
      this.selectAccountEntries.setInt(2, tipCont);
      this.selectAccountEntries.setInt(3, tipCont);
      this.selectAccountEntries.setTimestamp(4, minDate);
      this.selectAccountEntries.setTimestamp(5, maxDate);
      ResultSet rset = this.selectAccountEntries.executeQuery();

      while (rset.next()) {
         TransactionData transactionData = new TransactionData();
         int quantity = rset.getInt("id");
         transactionData.quantity = quantity;
         Timestamp timestamp = rset.getTimestamp("data");
         transactionData.description = Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(timestamp);
         transactionData.timestamp = timestamp;
         setAccountType(rset, transactionData);
         setOrderId(rset, transactionData);
         setPaymentTypeId(rset, transactionData);
         double tax;
         // Positive amounts go into tax and negative ones into discount as a positive number. A
         // zero amount sets neither field, which keeps the balance unchanged.
         if ((tax = rset.getDouble("valoare")) > 0.0) {
            transactionData.tax = tax;
         } else if (tax < 0.0) {
            transactionData.discount = -tax;
         }

         transactionData.code = rset.getString("detalii");
         // The order is required: amount must capture the running balance before lastSum is
         // advanced. For example, with a balance of 150 and an entry of -30, amount is 150,
         // discount 30 and total 120.
         transactionData.amount = lastSum;
         lastSum = transactionData.amount + transactionData.tax - transactionData.discount;
         transactionData.total = lastSum;
         activities.add(transactionData);
      }

      rset.close();
      return activities;
   }

   /**
    * Enum.valueOf throws IllegalArgumentException for an unknown tip and NullPointerException for
    * a NULL one, so every ledger row must carry a valid constant name.
    */
   private static void setAccountType(ResultSet rset, TransactionData t) throws SQLException {
      TranzactieContType accountType = TranzactieContType.valueOf(rset.getString("tip"));
      t.contType = accountType;
   }

   /**
    * Builds the report SQL by hand. Only entries of clients with a natural person are listed,
    * because of the inner join, and the dates are spliced in as quoted timestamp text, giving the
    * window [min, max).
    */
   public final Vector<TransactionData> selectAccountEntriesReport(Timestamp minDate, Timestamp maxDate, String cod_sync, Vector<String> coduriExcluse) throws SQLException {
      String sql = new StringBuilder()
         .append(
            "select cc.data, cc.detalii, cc.valoare, cc.tip, cc.cod_sync as cod_sync_cc, "
         )
         .append(SqlUtils.cryptColumn("persoane_fizice.nume ", "persoane_fizice", null, ""))
         .append(" || ' ' || ")
         .append(SqlUtils.cryptColumn("persoane_fizice.prenume ", "persoane_fizice", null, ""))
         .append(
            " as numepf , coalesce(id_order, -1) as order_id_ , coalesce(id_tip_plata, -1) as tip_plata_id_ from cont_client cc inner join clienti on cc.id_client = clienti.id inner join persoane_fizice on clienti.idpersfizica = persoane_Fizice.id where  1=1 and data >= '"
         )
         .append(minDate)
         .append("' and data < '")
         .append(maxDate)
         .append("'")
         .toString();
      // Matches sync codes that start with the lowercased prefix followed by at least one more
      // character, because "_" in LIKE stands for any single character. For example, "ab" matches
      // "abc1" but not "ab".
      if (Validators.correctString(cod_sync)) {
         // quotes are doubled so the value stays inside the SQL literal
         sql = sql + " and lower(cod_sync) like '" + cod_sync.toLowerCase().replace("'", "''") + "_%'";
      }

      String invalidCoduri = "";

      // Each excluded code rejects details that end in a space and the code in parentheses, for
      // example "Plata (X12)" when X12 is excluded. A null code becomes the text "null".
      for(String cod : coduriExcluse) {
         cod = new StringBuilder().append("(").append(String.valueOf(cod).replace("'", "''")).append(")").toString();
         invalidCoduri = invalidCoduri + " and detalii not like '% " + cod + "'";
      }

      sql = sql + invalidCoduri;
      // Top-up entries whose details begin with "alimentare cont", in any letter case, are always
      // left out of the report.
      sql = sql + " and lower(detalii) not like 'alimentare cont%'";
      Vector<TransactionData> records = new Vector();
      ResultSet rset = SqlUtils.executeQuery2(sql, this.database);

      while (rset.next()) {
         TransactionData t = new TransactionData();
         setAccountType(rset, t);
         setOrderId(rset, t);
         setPaymentTypeId(rset, t);
         t.code = rset.getString("detalii");
         t.reference = rset.getString("numepf");
         t.type = rset.getString("cod_sync_cc");
         double tax;
         // Splits the amount into tax or discount the same way buildAccountStatement does, but
         // keeps no running balance.
         if ((tax = rset.getDouble("valoare")) > 0.0) {
            t.tax = tax;
         } else if (tax < 0.0) {
            t.discount = -tax;
         }

         Timestamp timestamp = rset.getTimestamp("data");
         t.description = Formatters.DATE_AND_TIME_FORMAT.format(timestamp);
         t.timestamp = timestamp;
         records.add(t);
      }

      rset.close();
      return records;
   }

   /**
    * tip_plata_id_ is the coalesced payment type, so an entry without one gives -1 in index.
    */
   private static void setPaymentTypeId(ResultSet rset, TransactionData t) throws SQLException {
      int paymentTypeId = rset.getInt("tip_plata_id_");
      t.index = paymentTypeId;
   }

   /**
    * order_id_ is the coalesced order id, so an entry without an order gives -1 in count.
    */
   private static void setOrderId(ResultSet rset, TransactionData t) throws SQLException {
      int orderId = rset.getInt("order_id_");
      t.count = orderId;
   }

   /**
    * Returns -1 both when the client is missing and when it has no natural person.
    */
   public final int findPfIdOfClient(int clientId) {
      try {
         int result = -1;
         this.selectPfIdOfClient.setInt(1, clientId);
         ResultSet rset = this.selectPfIdOfClient.executeQuery();
         if (rset.next()) {
            result = rset.getInt(1);
         }

         rset.close();
         return result;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Same contract as findPfIdOfClient, for the legal-person link.
    */
   public final int findPjIdOfClient(int clientId) {
      try {
         int result = -1;
         this.selectPjIdOfClient.setInt(1, clientId);
         ResultSet rset = this.selectPjIdOfClient.executeQuery();
         if (rset.next()) {
            result = rset.getInt(1);
         }

         rset.close();
         return result;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * The same text is bound to both conditions, so one value is matched as a card CNP or as a
    * passport series. Deactivated persons are included.
    */
   public final Vector<ClientPersFizica> selectPfByDocument(String cnp_or_serie) {
      try {
         Vector<ClientPersFizica> records = new Vector();
         this.selectPfByDocument.setString(1, cnp_or_serie);
         this.selectPfByDocument.setString(2, cnp_or_serie);
         ResultSet rset = this.selectPfByDocument.executeQuery();

         while (rset.next()) {
            records.add(readPersoanaFizica(rset));
         }

         rset.close();
         return records;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * The criteria are wrapped in %, so "123" also finds "RO1234". % or _ inside the criteria still
    * act as wildcards.
    */
   public final Vector<ClientPersJuridica> selectPjByCui(String criteria) {
      try {
         Vector<ClientPersJuridica> records = new Vector();
         this.selectPjByCui.setString(1, new StringBuilder().append("%").append(criteria).append("%").toString());
         ResultSet rset = this.selectPjByCui.executeQuery();

         while (rset.next()) {
            records.add(readPersoanaJuridica(rset));
         }

         rset.close();
         return records;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Creates the clienti row linking a legal person and/or a natural person. Any id that is zero
    * or negative is stored as NULL. Returns null if the
    * driver returns no generated key.
    */
   public final Integer insertClientWithIds(int idPersJuridica, int idPersFizica) {
      try {
         Integer idClient = null;
         if (idPersJuridica > 0) {
            this.insertClient.setInt(1, idPersJuridica);
         } else {
            this.insertClient.setNull(1, Types.INTEGER);
         }

         if (idPersFizica > 0) {
            this.insertClient.setInt(2, idPersFizica);
         } else {
            this.insertClient.setNull(2, Types.INTEGER);
         }

         // The clienti row is inserted with status 1, and its generated id is read at once from
         // the same statement.
         this.insertClient.execute();
         ResultSet resultSet = this.insertClient.getGeneratedKeys();
         if (resultSet.next()) {
            idClient = resultSet.getInt(1);
         }

         resultSet.close();
         return idClient;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Returns every active natural person together with their client ids.
    */
   public final Vector<ClientPersFizica> selectAllPfList() throws SQLException {
      Vector<ClientPersFizica> list = new Vector();
      ResultSet rset = this.selectAllPf.executeQuery();

      while (rset.next()) {
         ClientPersFizica pj = readPersoanaFizica(rset);
         list.add(pj);
      }

      rset.close();
      return list;
   }

   /**
    * Pass -1 for either argument to drop that filter. For example, group 3 with status -1 returns
    * every member of group 3, whatever its status.
    */
   public final Vector<ClientPersFizica> selectPfByGroup(int idGroup, int status) {
      try {
         Vector<ClientPersFizica> list = new Vector();
         this.selectPfByGroup.setInt(1, idGroup);
         this.selectPfByGroup.setInt(2, idGroup);
         this.selectPfByGroup.setInt(3, status);
         this.selectPfByGroup.setInt(4, status);
         ResultSet rset = this.selectPfByGroup.executeQuery();

         while (rset.next()) {
            ClientPersFizica pj = readPersoanaFizica(rset);
            list.add(pj);
         }

         rset.close();
         return list;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Returns the natural persons linked to one company, with no status filter.
    */
   public final Vector<ClientPersFizica> selectPfByPersJuridica(int idPersJuridica) throws SQLException {
      Vector<ClientPersFizica> pfs = new Vector();
      this.selectPfByPersJuridica.setInt(1, idPersJuridica);
      ResultSet rset = this.selectPfByPersJuridica.executeQuery();

      while (rset.next()) {
         ClientPersFizica pf = readPersoanaFizica(rset);
         pfs.add(pf);
      }

      rset.close();
      return pfs;
   }

   /**
    * The first value is tried against both phone columns, then the second; passing the same number
    * twice checks it against mobile and fixed lines.
    */
   public final Vector<ClientPersFizica> selectPfByPhone(String phone, String fax) throws SQLException {
      Vector<ClientPersFizica> list = new Vector();
      this.selectPfByPhone.setString(1, phone);
      this.selectPfByPhone.setString(2, phone);
      this.selectPfByPhone.setString(3, fax);
      this.selectPfByPhone.setString(4, fax);
      ResultSet rset = this.selectPfByPhone.executeQuery();

      while (rset.next()) {
         ClientPersFizica pf = readPersoanaFizica(rset);
         list.add(pf);
      }

      rset.close();
      return list;
   }

   /**
    * Returns only the first active person whose decrypted name equals the argument, or null. The
    * row order is left to the database.
    */
   public final ClientPersFizica selectPfByNumeOne(String nume) throws SQLException {
      ClientPersFizica pf = null;
      this.selectPfByNume.setString(1, nume);
      ResultSet rset = this.selectPfByNume.executeQuery();
      if (rset.next()) {
         pf = readPersoanaFizica(rset);
      }

      rset.close();
      return pf;
   }

   /**
    * The same four-placeholder search as selectPfByPhone, on the legal-person columns.
    */
   public final Vector<ClientPersJuridica> selectPjByPhone(String phone, String fax) throws SQLException {
      Vector<ClientPersJuridica> list = new Vector();
      this.selectPjByPhone.setString(1, phone);
      this.selectPjByPhone.setString(2, phone);
      this.selectPjByPhone.setString(3, fax);
      this.selectPjByPhone.setString(4, fax);
      ResultSet rset = this.selectPjByPhone.executeQuery();

      while (rset.next()) {
         ClientPersJuridica pj = readPersoanaJuridica(rset);
         list.add(pj);
      }

      rset.close();
      return list;
   }

   /**
    * Reads the aliases made by the natural-person select. The constructor takes prenume before
    * nume. data_nasterii and data_numelui are the dates produced by noCryptDateColumn. NULL
    * numeric columns such as id_judet read as 0 through getInt.
    */
   public static ClientPersFizica readPersoanaFizica(ResultSet rset) throws SQLException {
      ClientPersFizica pf = new ClientPersFizica(
         rset.getInt("idClient"),
         rset.getInt("idPersFizica"),
         rset.getInt("idBuletin"),
         rset.getInt("idPasaport"),
         rset.getString("prenume"),
         rset.getString("nume"),
         rset.getString("oras"),
         rset.getString("adresa"),
         rset.getInt("idTara"),
         rset.getInt("idPersJuridica"),
         rset.getString("telefon_fix"),
         rset.getString("fax"),
         rset.getString("telefon_mobil"),
         rset.getString("email"),
         rset.getString("pagina_web"),
         rset.getString("locul_nasterii"),
         rset.getString("cetatenie"),
         rset.getString("nationalitate"),
         rset.getDate("data_nasterii"),
         rset.getTimestamp("last_updated"),
         rset.getInt("id_judet")
      );
      pf.setStatus(rset.getInt("status"));
      pf.setCodSyncPersFizica(rset.getString("cod_sync_pf"));
      pf.setCodSyncClient(rset.getString("cod_sync_client"));
      pf.setDataNumelui(rset.getDate("data_numelui"));
      pf.setObservatii(rset.getString("observatii"));
      pf.setMustSync(rset.getBoolean("ms_"));
      pf.setExternalId(rset.getInt("external_id"));
      return pf;
   }

   /**
    * Produces " no_crypt_value( col, crypt, '<master key>')  as alias" followed by sep. A null
    * alias leaves the expression unnamed, as in a WHERE condition. The crypt column is
    * unqualified, so the query must have only one column of that name in scope.
    */
   private static String noCryptColumn(String columnName, String as, String sep) {
      StringBuilder builder = new StringBuilder();
      builder
         .append(" ")
         .append("no_crypt_value(")
         .append(" ")
         .append(columnName)
         .append(", crypt, '")
         .append(AppStarter.masterKey)
         .append("') ");
      if (as != null) {
         builder.append(" as ").append(as);
      }

      builder.append(sep);
      return builder.toString();
   }

   /**
    * Same as noCryptColumn with a ::date cast. A table name qualifies the crypt column, which is
    * needed when joins bring several crypt columns into scope. For example, ("data_numelui_text",
    * "persoane_fizice", "data_numelui", ",") yields "… persoane_fizice.crypt …)::date  as
    * data_numelui,".
    */
   private static String noCryptDateColumn(String columnName, String tableName, String as, String sep) {
      StringBuilder builder = new StringBuilder();
      builder.append(" ").append("no_crypt_value(").append(" ").append(columnName);
      if (tableName != null) {
         builder.append(", ").append(tableName).append(".").append("crypt").append(", '");
      } else {
         builder.append(", crypt, '");
      }

      builder.append(AppStarter.masterKey).append("')::date ");
      if (as != null) {
         builder.append(" as ").append(as);
      }

      builder.append(sep);
      return builder.toString();
   }

   /**
    * Missing dates are stored as NULL. Returns -1 if
    * no generated key is returned.
    */
   public final int insertPasaportRecord(String seria, Date eliberatLa, Date expiraLa, String tipAct) throws SQLException {
      // Parameters follow the insert's columns: series, issue date, expiry date, then tip_act. A
      // java.util.Date is turned into a Timestamp at the same millisecond.
      this.insertPasaport.setString(1, seria);
      if (eliberatLa != null) {
         this.insertPasaport.setTimestamp(2, new Timestamp(eliberatLa.getTime()));
      } else {
         this.insertPasaport.setNull(2, Types.TIMESTAMP);
      }

      if (expiraLa != null) {
         this.insertPasaport.setTimestamp(3, new Timestamp(expiraLa.getTime()));
      } else {
         this.insertPasaport.setNull(3, Types.TIMESTAMP);
      }

      this.insertPasaport.setString(4, tipAct);
      this.insertPasaport.execute();
      int idPasaport = -1;
      ResultSet resultSet = this.insertPasaport.getGeneratedKeys();
      if (resultSet.next()) {
         idPasaport = resultSet.getInt(1);
      }

      resultSet.close();
      return idPasaport;
   }

   /**
    * The argument order differs from the parameter order: the first parameter is cnp and the
    * second seria. Returns the generated card id, or -1 when no key comes back. Missing dates are
    * stored as NULL.
    */
   public final int insertBuletinRecord(String seria, String cnp, String numarul, String sectia, Date eliberatLa, Date expiraLa) throws SQLException {
      this.insertBuletin.setString(1, cnp);
      this.insertBuletin.setString(2, seria);
      this.insertBuletin.setString(3, numarul);
      this.insertBuletin.setString(4, sectia);
      if (eliberatLa != null) {
         this.insertBuletin.setTimestamp(5, new Timestamp(eliberatLa.getTime()));
      } else {
         this.insertBuletin.setNull(5, Types.TIMESTAMP);
      }

      if (expiraLa != null) {
         this.insertBuletin.setTimestamp(6, new Timestamp(expiraLa.getTime()));
      } else {
         this.insertBuletin.setNull(6, Types.TIMESTAMP);
      }

      this.insertBuletin.execute();
      int idBuletin = -1;
      ResultSet resultSet = this.insertBuletin.getGeneratedKeys();
      if (resultSet.next()) {
         idBuletin = resultSet.getInt(1);
      }

      resultSet.close();
      return idBuletin;
   }

   /**
    * Returns the passport with this id, or null when no row matches.
    */
   public final AltAct selectPasaportByIdOne(int id) throws SQLException {
      AltAct act = null;
      this.selectPasaportById.setInt(1, id);
      ResultSet rset = this.selectPasaportById.executeQuery();
      if (rset.next()) {
         act = readPasaport(rset);
      }

      rset.close();
      return act;
   }

   /**
    * Copies each date into a new java.sql.Date only when it is present, so a NULL issue or expiry
    * date leaves that field unset on the AltAct.
    */
   public static AltAct readPasaport(ResultSet rset) throws SQLException {
      AltAct act = new AltAct(rset.getInt("id"), rset.getString("seria"), rset.getString("tip_act"));
      java.sql.Date eliberatLa;
      if ((eliberatLa = rset.getDate("eliberat_la")) != null) {
         act.setDataEliberarii(new java.sql.Date(eliberatLa.getTime()));
      }

      java.sql.Date expiraLa;
      if ((expiraLa = rset.getDate("expira_la")) != null) {
         act.setDataExpirarii(new java.sql.Date(expiraLa.getTime()));
      }

      act.setCodSync(rset.getString("cod_sync"));
      return act;
   }

   /**
    * Returns the card with this id, or null, and passes failures on unchecked.
    */
   public final BiCi selectBuletinByIdOne(int id) {
      try {
         BiCi buletin = null;
         this.selectBuletinById.setInt(1, id);
         ResultSet rset = this.selectBuletinById.executeQuery();
         if (rset.next()) {
            buletin = readBuletin(rset);
         }

         rset.close();
         return buletin;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Expects the aliases from the card select. The constructor takes seria before cnp, and each
    * date is set only when it is not NULL.
    */
   public static BiCi readBuletin(ResultSet rset) throws SQLException {
      BiCi buletin = new BiCi(rset.getInt("id"), rset.getString("seria"), rset.getString("cnp"), rset.getString("numarul"), rset.getString("sectia"));
      java.sql.Date eliberatLa;
      if ((eliberatLa = rset.getDate("eliberat_la")) != null) {
         buletin.setDataEliberarii(new java.sql.Date(eliberatLa.getTime()));
      }

      java.sql.Date expiraLa;
      if ((expiraLa = rset.getDate("expira_la")) != null) {
         buletin.setDataExpirarii(new java.sql.Date(expiraLa.getTime()));
      }

      buletin.setCodSync(rset.getString("cod_sync"));
      return buletin;
   }

   /**
    * Binds all 27 parameters in the insert's order and returns the generated id, or null when the
    * driver returns none.
    */
   public final Integer insertPersoanaJuridicaRecord(ClientPersJuridica pj) {
      try {
         Integer idPersJuridica = null;
         this.insertPersoanaJuridica.setString(1, pj.getCompanyName());
         this.insertPersoanaJuridica.setString(2, pj.getCui());
         this.insertPersoanaJuridica.setString(3, pj.getJ());
         this.insertPersoanaJuridica.setString(4, pj.getAddress1());
         this.insertPersoanaJuridica.setString(5, pj.getCity());
         this.insertPersoanaJuridica.setInt(6, pj.getIdCountry());
         this.insertPersoanaJuridica.setString(7, pj.getBank());
         this.insertPersoanaJuridica.setString(8, pj.getBankIban());
         this.insertPersoanaJuridica.setInt(9, pj.getLegalReprezentativeId());
         this.insertPersoanaJuridica.setString(10, pj.getPunctDeLucru());
         this.insertPersoanaJuridica.setString(11, pj.getTelefonFix());
         this.insertPersoanaJuridica.setString(12, pj.getFax());
         this.insertPersoanaJuridica.setString(13, pj.getTelefonMobil());
         this.insertPersoanaJuridica.setString(14, pj.getEmail());
         this.insertPersoanaJuridica.setString(15, pj.getPaginaWeb());
         this.insertPersoanaJuridica.setString(16, pj.getPersoanaContact());
         this.insertPersoanaJuridica.setDouble(17, pj.getGarantie());
         int idAgent = pj.getIdAgent();
         // An agent of -1, as readPersoanaJuridica produces for companies without one, is written
         // back as NULL, so a read and a save keep it empty.
         if (idAgent == -1) {
            this.insertPersoanaJuridica.setNull(18, Types.INTEGER);
         } else {
            this.insertPersoanaJuridica.setInt(18, idAgent);
         }

         this.insertPersoanaJuridica.setString(19, pj.getObservatii());
         this.insertPersoanaJuridica.setInt(20, pj.getNrZileScadenta());
         this.insertPersoanaJuridica.setDouble(21, pj.getCredit());
         this.insertPersoanaJuridica.setString(22, pj.getCodFurnizor());
         this.insertPersoanaJuridica.setString(23, pj.getCodClient());
         this.insertPersoanaJuridica.setString(24, pj.getAnaliticFurnizor());
         this.insertPersoanaJuridica.setString(25, pj.getAnaliticClient());
         this.insertPersoanaJuridica.setString(26, pj.getAlias());
         this.insertPersoanaJuridica.setInt(27, pj.getIdJudet());
         this.insertPersoanaJuridica.execute();
         ResultSet resultSet = this.insertPersoanaJuridica.getGeneratedKeys();
         if (resultSet.next()) {
            idPersJuridica = resultSet.getInt(1);
         }

         resultSet.close();
         return idPersJuridica;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Pass -1 for either argument to drop that filter; only companies with at least one group row
    * are returned.
    */
   public final Vector<ClientPersJuridica> selectPjByGroup(int idGroup, int status) {
      try {
         Vector<ClientPersJuridica> list = new Vector();
         this.selectPjByGroup.setInt(1, idGroup);
         this.selectPjByGroup.setInt(2, idGroup);
         this.selectPjByGroup.setInt(3, status);
         this.selectPjByGroup.setInt(4, status);
         ResultSet rset = this.selectPjByGroup.executeQuery();

         while (rset.next()) {
            ClientPersJuridica pj = readPersoanaJuridica(rset);
            list.add(pj);
         }

         rset.close();
         return list;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Returns the company with this legal-person id, or null, whatever its status.
    */
   public final ClientPersJuridica selectPjByIdOne(int idPj) {
      try {
         ClientPersJuridica pj = null;
         this.selectPjById.setInt(1, idPj);
         ResultSet rset = this.selectPjById.executeQuery();
         if (rset.next()) {
            pj = readPersoanaJuridica(rset);
         }

         rset.close();
         return pj;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Reads the aliases of the legal-person select. id_agent is already -1 when empty, and the
    * status and client sync code are set after construction.
    */
   public static ClientPersJuridica readPersoanaJuridica(ResultSet rset) throws SQLException {
      ClientPersJuridica pj = new ClientPersJuridica(
         rset.getInt("idClient"),
         rset.getInt("idPersJuridica"),
         rset.getString("nume"),
         rset.getString("cui"),
         rset.getString("j"),
         rset.getString("adresa"),
         rset.getString("oras"),
         rset.getString("banca"),
         rset.getString("iban"),
         rset.getInt("idTara"),
         rset.getString("punct_lucru"),
         rset.getString("telefon_fix"),
         rset.getString("fax"),
         rset.getString("telefon_mobil"),
         rset.getString("email"),
         rset.getString("pagina_web"),
         rset.getString("persoana_contact"),
         rset.getDouble("garantie"),
         rset.getInt("id_agent"),
         rset.getString("observatii"),
         rset.getInt("nr_zile_scadenta"),
         rset.getDouble("credit"),
         rset.getString("cod_extern_furnizor"),
         rset.getString("cod_extern_client"),
         rset.getString("analitic_furnizor"),
         rset.getString("analitic_client"),
         rset.getString("alias"),
         rset.getTimestamp("last_updated"),
         rset.getInt("id_judet")
      );
      pj.setStatus(rset.getInt("status"));
      pj.setCodSyncClient(rset.getString("cod_sync_client"));
      return pj;
   }

   /**
    * Binds 28 parameters, where the update places bank and IBAN before the country. It then
    * refreshes last_updated on the clienti row whose id is pj.getId(). The two statements run one
    * after the other, so a failure in the second leaves the company row changed.
    */
   public final void updatePersoanaJuridicaRecord(ClientPersJuridica pj) throws SQLException {
      this.updatePersoanaJuridica.setString(1, pj.getCompanyName());
      this.updatePersoanaJuridica.setString(2, pj.getCui());
      this.updatePersoanaJuridica.setString(3, pj.getJ());
      this.updatePersoanaJuridica.setString(4, pj.getAddress1());
      this.updatePersoanaJuridica.setString(5, pj.getCity());
      this.updatePersoanaJuridica.setString(6, pj.getBank());
      this.updatePersoanaJuridica.setString(7, pj.getBankIban());
      this.updatePersoanaJuridica.setInt(8, pj.getLegalReprezentativeId());
      this.updatePersoanaJuridica.setInt(9, pj.getIdCountry());
      this.updatePersoanaJuridica.setString(10, pj.getPunctDeLucru());
      this.updatePersoanaJuridica.setString(11, pj.getTelefonFix());
      this.updatePersoanaJuridica.setString(12, pj.getFax());
      this.updatePersoanaJuridica.setString(13, pj.getTelefonMobil());
      this.updatePersoanaJuridica.setString(14, pj.getEmail());
      this.updatePersoanaJuridica.setString(15, pj.getPaginaWeb());
      this.updatePersoanaJuridica.setString(16, pj.getPersoanaContact());
      this.updatePersoanaJuridica.setDouble(17, pj.getGarantie());
      int idAgent;
      if ((idAgent = pj.getIdAgent()) == -1) {
         this.updatePersoanaJuridica.setNull(18, Types.INTEGER);
      } else {
         this.updatePersoanaJuridica.setInt(18, idAgent);
      }

      this.updatePersoanaJuridica.setString(19, pj.getObservatii());
      this.updatePersoanaJuridica.setInt(20, pj.getNrZileScadenta());
      this.updatePersoanaJuridica.setDouble(21, pj.getCredit());
      this.updatePersoanaJuridica.setString(22, pj.getCodFurnizor());
      this.updatePersoanaJuridica.setString(23, pj.getCodClient());
      this.updatePersoanaJuridica.setString(24, pj.getAnaliticFurnizor());
      this.updatePersoanaJuridica.setString(25, pj.getAnaliticClient());
      this.updatePersoanaJuridica.setString(26, pj.getAlias());
      this.updatePersoanaJuridica.setInt(27, pj.getIdJudet());
      this.updatePersoanaJuridica.setInt(28, pj.getIdPersJuridica());
      this.updatePersoanaJuridica.execute();
      this.updateClientLastUpdated.setInt(1, pj.getId());
      this.updateClientLastUpdated.execute();
   }

   /**
    * Marks the clienti row with status 2 and refreshes its last_updated. The linked person rows
    * keep their own status.
    */
   public final void deactivateClientById(int id) throws SQLException {
      this.deactivateClient.setInt(1, id);
      this.deactivateClient.execute();
      this.updateClientLastUpdated.setInt(1, id);
      this.updateClientLastUpdated.execute();
   }

   /**
    * Sets external_id to the second argument on the persoane_fizice row whose id is the first
    * argument.
    */
   public final void updatePfExternalIdRecord(int clientId, int pfId) throws SQLException {
      this.updatePfExternalId.setInt(1, pfId);
      this.updatePfExternalId.setInt(2, clientId);
      this.updatePfExternalId.execute();
   }

   /**
    * The delete runs first, so after success the person has just the new picture link. If the
    * insert fails, the old link is already gone.
    */
   public final void replacePfPicture(int pfId, int idFile) throws SQLException {
      this.deletePfPicture.setInt(1, pfId);
      this.deletePfPicture.execute();
      this.insertPfPicture.setInt(1, idFile);
      this.insertPfPicture.setInt(2, pfId);
      this.insertPfPicture.execute();
   }

   /**
    * Returns the id of the first group whose key label matches, or -1.
    */
   public final int findPjGroupIdByLabel(String group) {
      try {
         int id = -1;
         this.selectPjGroupIdByLabel.setString(1, group);
         ResultSet rset = this.selectPjGroupIdByLabel.executeQuery();
         if (rset.next()) {
            id = rset.getInt(1);
         }

         rset.close();
         return id;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Binds -1 twice to list follow-ups of every client within the bounds, inclusive of both. Each
    * is returned as a ClientLabel with its client id, scheduled time and purpose.
    */
   public final Vector selectFollowUpsBetween(Timestamp minDate, Timestamp maxDate) throws SQLException {
      Vector<ClientFollowUpBase> followUps = new Vector();
      this.selectFollowUps.setInt(1, -1);
      this.selectFollowUps.setInt(2, -1);
      this.selectFollowUps.setTimestamp(3, minDate);
      this.selectFollowUps.setTimestamp(4, maxDate);
      ResultSet rset = this.selectFollowUps.executeQuery();

      while (rset.next()) {
         ClientFollowUpBase followUp = new ClientLabel();
         int idClient = rset.getInt("id_client");
         followUp.clientId = idClient;
         int id = rset.getInt("id");
         Timestamp scheduled = rset.getTimestamp("scheduled");
         followUp.scheduled = scheduled;
         String purpose = rset.getString("scopul_declarat");
         followUp.purpose = purpose;
         followUps.add(followUp);
      }

      rset.close();
      return followUps;
   }

   /**
    * Copies the ledger columns onto a Payment5: tip_cont goes to paymentId, id_client to orderId,
    * data to paidAt, valoare to amount, detalii to method and cod_sync to reference.
    */
   public static Payment5 readAccountEntry(ResultSet rset) {
      try {
         Payment5 payment = new Payment5();
         int id = rset.getInt("id");
         payment.paymentId = rset.getInt("tip_cont");
         payment.orderId = rset.getInt("id_client");
         payment.paidAt = rset.getTimestamp("data");
         payment.amount = rset.getDouble("valoare");
         payment.method = rset.getString("detalii");
         payment.reference = rset.getString("cod_sync");
         return payment;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Returns the first matching client id, or -1 when the sync code is unknown.
    */
   public final int findClientIdByCodSync(String cod_sync_client) throws SQLException {
      this.selectClientIdByCodSync.setString(1, cod_sync_client);
      ResultSet rset = this.selectClientIdByCodSync.executeQuery();
      int idClient = -1;
      if (rset.next()) {
         idClient = rset.getInt("id");
      }

      rset.close();
      return idClient;
   }

   /**
    * The client, legal-person and natural-person sync updates each write one code onto the row
    * with the given id, using executeUpdate.
    */
   public final void updateClientCodSyncRecord(int idClient, String codSyncClient) throws SQLException {
      this.updateClientCodSync.setString(1, codSyncClient);
      this.updateClientCodSync.setInt(2, idClient);
      this.updateClientCodSync.executeUpdate();
   }

   public final void updatePjCodSyncRecord(int idPersoanaJuridica, String codSyncPJ) throws SQLException {
      this.updatePjCodSync.setString(1, codSyncPJ);
      this.updatePjCodSync.setInt(2, idPersoanaJuridica);
      this.updatePjCodSync.executeUpdate();
   }

   public final void updatePfCodSyncRecord(int idPersoanaFizica, String codSyncPF) throws SQLException {
      this.updatePfCodSync.setString(1, codSyncPF);
      this.updatePfCodSync.setInt(2, idPersoanaFizica);
      this.updatePfCodSync.executeUpdate();
   }

   /**
    * Passes the found id, or -1 when the code is unknown, to ClientManager.getClient.
    */
   public final Client findClientByCodSync(String cod_sync_client) throws SQLException {
      int clientId = this.findClientIdByCodSync(cod_sync_client);
      return ClientManager.getInstance().getClient(clientId);
   }

   /**
    * Expects the aliases of the location lookups. locationId is -1 when the link has no location,
    * because the query coalesces it.
    */
   public static ClientLocation readClientLocation(ResultSet rset) {
      try {
         ClientLocation rec = new ClientLocation();
         String codSync = rset.getString("cod_sync");
         rec.codSync = codSync;
         int id = rset.getInt("id");
         int clientId = rset.getInt("id_client");
         rec.clientId = clientId;
         int locationId = rset.getInt("id_locatie");
         rec.locationId = locationId;
         return rec;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * idBuletin is unboxed, so a null id throws NullPointerException before the update runs.
    */
   public final void updateBuletinCodSyncRecord(String cod_sync, Integer idBuletin) throws SQLException {
      this.updateBuletinCodSync.setString(1, cod_sync);
      this.updateBuletinCodSync.setInt(2, idBuletin);
      this.updateBuletinCodSync.executeUpdate();
   }

   /**
    * Same as the card variant: a null idPasaport throws on unboxing.
    */
   public final void updatePasaportCodSyncRecord(String cod_sync, Integer idPasaport) throws SQLException {
      this.updatePasaportCodSync.setString(1, cod_sync);
      this.updatePasaportCodSync.setInt(2, idPasaport);
      this.updatePasaportCodSync.executeUpdate();
   }

   /**
    * Copies the queue row id into number, mesaj into text and destinatar into label.
    */
   public static ReadingRecord readSms(ResultSet rset) throws SQLException {
      ReadingRecord smsRecord = new ReadingRecord();
      int idSms = rset.getInt("id");
      smsRecord.number = idSms;
      String mesaj = rset.getString("mesaj");
      smsRecord.text = mesaj;
      String destinatar = rset.getString("destinatar");
      smsRecord.label = destinatar;
      Integer status = Integer.valueOf(rset.getInt("status"));
      String eroare = rset.getString("eroare");
      return smsRecord;
   }

   /**
    * Counts active natural persons whose columns equal every given value. The outer map's key is a
    * table name and each inner map goes from column name to value. With update set, the result is
    * true while fewer than 2 rows match, so the edited row itself may be one match. Without it,
    * the result is true only when none match. An empty map, or an SQLException that is logged
    * here, gives false. A null update throws on unboxing.
    */
   public final boolean hasDuplicates(HashMap<String, HashMap<String, String>> clientParts, Boolean update) {
      Boolean result = false;

      try {
         if (!clientParts.isEmpty()) {
            StringBuilder queryBuilder = new StringBuilder();
            // Full outer joins let conditions reference card or passport columns even when the
            // person has only one of those documents.
            queryBuilder.append("select count(*) as numdupl from persoane_fizice full outer join buletine on persoane_fizice.idbuletin = buletine.id full outer join pasapoarte on persoane_fizice.idpasaport = pasapoarte.id ");
            StringBuilder whereClause = new StringBuilder(" where persoane_fizice.status = 1 ");
            boolean topAdded = false;

            Map.Entry element;
            // topAdded resets for each table, so one " and " joins each table's first condition to
            // what comes before. Inside a table, conditions are joined by " and " up to the last
            // column.
            for(Iterator i = clientParts.entrySet().iterator(); i.hasNext(); topAdded = false) {
               element = (Map.Entry)i.next();
               int partIndex = 1;

               for(Iterator ii = ((HashMap)element.getValue()).entrySet().iterator(); ii.hasNext(); ++partIndex) {
                  Map.Entry elementDet = (Map.Entry)ii.next();
                  if (!topAdded) {
                     whereClause.append(" and ");
                     topAdded = true;
                  }

                  // Columns whose name starts with "data_" are compared as dates. The decrypted
                  // text is read as yyyy-MM-dd and the argument as dd-MM-yyyy. For example, the
                  // argument "03-07-1985" matches a stored "1985-07-03".
                  if (((String)elementDet.getKey()).startsWith("data_")) {
                     whereClause.append("TO_DATE(");
                  }

                  whereClause.append(SqlUtils.cryptColumn((String)element.getKey() + "." + (String)elementDet.getKey(), (String)element.getKey(), (String)null, ""));
                  if (((String)elementDet.getKey()).startsWith("data_")) {
                     whereClause.append(",'yyyy-MM-dd')");
                     whereClause.append(" = TO_DATE(? ,'dd-MM-yyyy') ");
                  } else {
                     whereClause.append(" = ? ");
                  }

                  if (partIndex < ((HashMap)element.getValue()).entrySet().size()) {
                     whereClause.append(" and ");
                  }
               }
            }

            queryBuilder.append(whereClause);
            PreparedStatement ps2 = this.database.prepareCall(queryBuilder.toString());
            int paramIndex = 1;

            // Parameters are bound in a second pass over the same HashMaps. This gives the same
            // order as the first pass, because the maps are not changed between the two passes.
            for(Iterator i = clientParts.entrySet().iterator(); i.hasNext(); ) {
               element = (Map.Entry)i.next();

               for(Iterator ii = ((HashMap)element.getValue()).entrySet().iterator(); ii.hasNext(); ) {
                  Map.Entry elementDet = (Map.Entry)ii.next();
                  ps2.setString(paramIndex++, (String)elementDet.getValue());
               }
            }

            ResultSet rset = ps2.executeQuery();
            // Only the first row matters, since count(*) returns exactly one row.
            if (rset.next()) {
               if (update) {
                  result = rset.getInt("numdupl") < 2;
               } else {
                  result = rset.getInt("numdupl") <= 0;
               }
            }

            rset.close();
         }
      } catch (SQLException e) {
         Logger.logException(this, e);
      }

      return result;
   }

   // Throws any exception, checked or not, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The unchecked cast is erased at run time, so the original exception object propagates
      // unchanged. The RuntimeException return type only lets callers write "throw rethrow(t)",
      // which ends their method for the compiler.
      throw (T) thrown;
   }
}
