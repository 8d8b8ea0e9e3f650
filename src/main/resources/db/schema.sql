-- PostgreSQL schema that the SQL of the program expects, in its plainest working form.
-- Tables and columns are those the queries, inserts and updates in src/main/java name; column types
-- follow the ResultSet getters and the comparisons the code makes. Load into an empty database:
--   psql -v ON_ERROR_STOP=1 -d DBNAME -f schema.sql

-- encrypt()/decrypt() used for client data and stored files (ClientiDao, DocumenteDao)
create extension if not exists pgcrypto;

-- no_crypt_value(value, crypt, key): the plain text of a column; rows marked crypt = 'C' hold
-- encrypt(value::bytea, key, 'aes')::text.
create function no_crypt_value(val text, crypt text, key text) returns text language sql immutable as $$
    select case when crypt = 'C' and val is not null
                then convert_from(decrypt(val::bytea, key::bytea, 'aes'), 'UTF8')
                else val end
$$;

-- human numbers of orders and receipts (ClDaoImpl.nextValue, reset at day close)
create sequence sequence_orderid_human;
create sequence sequence_receiptid_human;

create table abonamente (
    id serial primary key,
    zile_graced integer,
    zile_renew integer,
    zile_abonament integer,
    nume text,
    status integer,
    id_orar integer,
    nr_sedinte integer,
    id_produs integer
);

create table abonamente_clients (
    id serial primary key,
    id_abonament integer,
    id_client integer,
    activ integer,
    status integer,
    card text,
    id_promotie integer,
    card_temporar text,
    plata_partiala integer,
    zile_plata_partiala integer,
    creationdate timestamp default current_timestamp
);

create table abonamente_orar (
    id serial primary key,
    label text,
    external_id text,
    orar_def text,
    last_modified timestamp
);

create table abonamente_payments (
    id serial primary key,
    suma double precision,
    id_perioade integer,
    dateadd timestamp
);

create table abonamente_perioade (
    id serial primary key,
    stop timestamp,
    start timestamp,
    id_abonamente_clients integer,
    status integer,
    sedinte_consumate integer,
    forced_days integer
);

create table alterare_pret (
    id serial primary key,
    id_magazie integer,
    id_stock integer,
    dateadd timestamp,
    quantity double precision,
    newsellprice double precision,
    oldsellprice double precision
);

create table bon_entries (
    id serial primary key,
    text text,
    id_bon integer
);

create table bonfiscal_numbers (
    id serial primary key,
    id_order integer,
    nr_casa integer,
    nr_z integer,
    nr_bon integer,
    cod_oper integer
);

create table bons (
    id serial primary key,
    nrbon integer,
    id_category integer,
    date timestamp,
    id_waiter integer,
    status integer,
    human_receiptid integer
);

create table bonuri_consum (
    id serial primary key,
    nr_bon_consum integer,
    total double precision,
    id_magazie integer,
    consumption_reason_id integer,
    dateadd timestamp,
    descarcata integer,
    observatii text
);

create table bonuri_consum_items (
    id serial primary key,
    val_pa double precision,
    id_stock integer,
    id_bon integer,
    quantity double precision
);

create table buletine (
    id serial primary key,
    cnp text,
    status integer,
    cod_sync text,
    seria text,
    crypt text,
    numarul text,
    sectia text,
    eliberat_la_text text,
    must_sync boolean,
    expira_la_text text
);

create table calendar (
    id serial primary key,
    tarif_blocat integer,
    tarif double precision,
    id_agentie integer,
    numar_persoane integer,
    id_grup integer,
    id_order integer,
    sex integer,
    nr_fisa integer,
    status integer,
    id_table integer,
    start timestamp,
    stop timestamp,
    id_client integer,
    id_product integer,
    id_promotie integer,
    detalii text,
    avans double precision,
    stornat_avans boolean,
    stornat_avans_bf boolean
);

create table categories (
    id serial primary key,
    cod integer,
    label text,
    status integer,
    last_updated timestamp,
    analitic text,
    analitic_tva text
);

create table cereri_aprovizionare (
    id serial primary key,
    id_stock integer,
    id_operator integer,
    id_supervizor integer,
    id_magazie integer,
    id_furnizor integer,
    status integer,
    cantitate_ceruta double precision,
    pret_negociat double precision,
    nr_zile_comanda integer,
    cantitate_recomandata_minim double precision,
    cantitate_recomandata_maxim double precision,
    cantitate_iesita_referinta double precision,
    cantitate_intrata_medie_per_comanda_referinta double precision,
    cantitate_existenta_magazie double precision,
    cantitate_existenta_total double precision,
    cantitate_deja_comandata double precision,
    referinta_start timestamp,
    referinta_stop timestamp,
    data_cerere timestamp
);

create table client_attached_files (
    id serial primary key,
    categorie_document text,
    id_file integer,
    id_client integer,
    dateadd timestamp default now()
);

create table client_follow_up (
    id serial primary key,
    scheduled timestamp,
    status integer,
    scopul_declarat text,
    id_client integer
);

create table clienti (
    id serial primary key,
    cod_sync_client text,
    last_updated timestamp default current_timestamp, -- ClientiDao.insertClient sets none; the client chooser shows it
    status integer,
    idpersfizica integer,
    idpersjuridica integer
);

create table clienti_adrese (
    id serial primary key,
    purpose text,
    id_client integer,
    body text,
    label text,
    crypt text,
    last_updated timestamp
);

create table clients_groups (
    id serial primary key,
    id_client integer,
    id_group integer
);

create table clients_locations (
    id serial primary key,
    cod_sync text,
    id_client integer,
    id_location integer
);

create table clinica_analize (
    id serial primary key,
    status integer default 1,
    id_sale integer,
    valoare double precision,
    externa integer
);

create table clinica_bilete_trimitere (
    id serial primary key,
    id_platitor integer,
    id_pachet_cas integer,
    serie text,
    numar text,
    cod_diagnostic text,
    diagnostic text,
    cod_parafa text,
    cod_asigurat text,
    id_file integer
);

create table clinica_diagnostice (
    id serial primary key,
    name text,
    cod text
);

create table clinica_orders_bilete (
    id serial primary key,
    id_order integer,
    id_bilet integer
);

create table comments_clienti (
    id serial primary key,
    comment text,
    id_client integer
);

create table config_groups (
    id serial primary key,
    name text
);

create table configs (
    id serial primary key,
    id_key integer,
    value text,
    label text,
    visibility integer,
    default_value text
);

create table consumption_reason (
    id serial primary key,
    status integer,
    label text
);

create table cont_client (
    id serial primary key,
    valoare double precision,
    cod_sync text,
    id_client integer,
    id_order integer,
    tip text,
    tip_cont integer,
    id_tip_plata integer,
    data timestamp default now(),
    detalii text
);

create table conta_export_mapping (
    id serial primary key,
    cod_extern text,
    id_stock integer,
    cota_tva double precision,
    id_product integer
);

create table conta_exported_clients (
    id serial primary key,
    exportdate timestamp,
    id_client integer,
    fields_at_export text
);

create table corectii (
    id serial primary key,
    id_magazie integer,
    dateadd timestamp
);

create table corectii_items (
    id serial primary key,
    id_corectie integer,
    id_stock integer,
    quantity double precision,
    f_mode integer
);

create table corrections (
    id serial primary key,
    id_waiter integer,
    status integer,
    id_supervizor integer,
    product text,
    ppu double precision,
    explanation text,
    quantity double precision,
    id_sectie integer,
    date timestamp default current_timestamp,
    type integer
);

create table descarcare_locking_table (
    id serial primary key
);

create table documente (
    id serial primary key,
    id_factura integer,
    time_document timestamp,
    id_order integer,
    status integer,
    nume text,
    id_factura_emisa integer,
    comanda_type integer,
    id_modif_pret integer,
    fiscal integer,
    id_consum integer,
    id_corectie integer,
    id_alterare_pret integer,
    id_transfer integer,
    id_fabricare integer
);

create table droid_sms (
    id serial primary key,
    number text,
    status integer default 1,
    text text,
    dateadded timestamp default now()
);

create table ecr_online_bons (
    id serial primary key,
    bon text
);

create table ev_clienti (
    id serial primary key,
    id_ev_def integer,
    cod_sync text,
    id_locatie integer,
    id_client integer,
    puncte_client integer,
    data_puncte timestamp,
    tip_card integer,
    nr_card text
);

create table ev_def (
    id serial primary key,
    tip integer,
    cod_sync text,
    status integer,
    activ boolean,
    tip_cont integer,
    label text,
    puncte_def integer,
    delta_t_inainte integer,
    delta_t_dupa integer,
    notify_sms_period integer,
    notify_email_period integer
);

create table ev_instance (
    id serial primary key,
    id_ev_def integer,
    cod_sync text,
    deleted boolean,
    id_locatie integer,
    data_start timestamp,
    data_stop timestamp,
    status integer
);

create table events (
    id serial primary key,
    date timestamp,
    type integer,
    app_id integer
);

create table external_codes (
    id serial primary key,
    local_resource integer,
    code text,
    external_source text,
    external_unit text,
    resource_type text,
    local_unit text,
    ratio double precision,
    magazie_preferred integer,
    caller text
);

create table fabricare (
    id serial primary key,
    id_magazie integer,
    dateadd timestamp
);

create table fabricare_items (
    id serial primary key,
    id_fabricare integer,
    id_produs_reteta integer,
    quantity double precision
);

create table factura_entries (
    id serial primary key,
    id_factura integer,
    id_ingredient integer,
    id_tva integer,
    um integer,
    cantitate_2 double precision,
    ppuc_nou double precision,
    ingredient_name text,
    um_name text
);

create table facturi (
    id serial primary key,
    platit integer,
    id_furnizor integer,
    status integer,
    total_nou double precision,
    id_societatea_noastra integer,
    serie_factura text,
    totaltva_nou double precision,
    dateadd timestamp,
    data timestamp,
    totalgeneral_nou double precision,
    id_tip_cheltuiala integer,
    auto text,
    tip_factura integer,
    transfer_based integer,
    data_scadenta timestamp,
    id_valuta integer,
    curs double precision,
    reverse_charge boolean
);

create table facturi_emise (
    id serial primary key,
    status integer,
    efactura_reference text,
    status_factura integer,
    total_general double precision,
    id_client integer,
    numar text,
    valoare double precision,
    file_id integer,
    dateadd timestamp,
    efactura_status integer default 0,
    serie_factura text,
    total_tva double precision,
    scadenta timestamp,
    id_agent integer,
    plata double precision default 0,
    id_societatea_noastra integer,
    numar_tipizat text,
    numar_auto text,
    detalii_plata text,
    customer_specific_headers text,
    delegat text,
    venit_deja_raportat boolean,
    forced_supplier_ibans text
);

create table facturi_emise_items (
    id serial primary key,
    quantity double precision,
    id_factura integer,
    id_product integer,
    sell_price double precision,
    id_magazie integer,
    sell_price_fara_tva double precision,
    valoare_tva double precision,
    produs_factura text,
    produs_line_1 text
);

create table facturi_emise_orders (
    id serial primary key,
    id_order integer,
    id_factura integer
);

create table facturi_emise_plati (
    id serial primary key,
    id_fisa_plati integer,
    id_facturi_emise_items integer,
    platit double precision
);

create table faptic (
    id serial primary key,
    id_stock integer,
    nr_crt integer,
    id_magazie integer,
    quantity double precision
);

create table festive (
    id serial primary key,
    id_client integer,
    eventdate timestamp,
    total double precision,
    profit double precision,
    aprovizionare double precision
);

create table festive_date (
    id serial primary key,
    id_festive integer,
    pret_festiv double precision,
    id_product integer,
    cant_efectiva double precision
);

create table festive_feluri (
    id serial primary key
);

create table festive_intrari (
    id serial primary key,
    id_fel integer,
    cantitate double precision,
    id_date integer
);

create table file_versions (
    id serial primary key,
    id_file integer,
    autor text,
    date_add timestamp,
    comentarii text,
    bytes bytea,
    crypt text
);

create table files (
    id serial primary key,
    title text,
    filename text
);

create table fisa_magazie (
    id serial primary key,
    val_iesita_pa double precision,
    val_intrata_pa double precision,
    time_document timestamp,
    id_stock integer,
    intrata double precision,
    iesita double precision,
    id_magazie integer,
    val_intrata_pv double precision,
    comanda_type integer,
    buy_price double precision,
    id_document_item integer,
    val_iesita_pv double precision,
    type_document integer,
    id_document integer,
    fiscal integer,
    document text,
    denumire_la_furnizor text,
    cod_bare text
);

create table fisa_plati (
    id serial primary key,
    id_regcasa integer,
    id_factura integer,
    id_factura_emisa integer,
    suma double precision
);

create table fisa_stoc (
    id serial primary key,
    id_stock integer,
    faptic double precision,
    faptic_set integer default 0,
    id_magazie integer,
    consum double precision,
    consum2 double precision,
    intrare double precision,
    intrare_partiala double precision default 0,
    initial double precision
);

create table fise_active (
    id serial primary key,
    buy_price double precision,
    id_stock integer,
    disponibil double precision,
    add_time timestamp,
    type_document integer,
    id_magazie integer,
    id_fisa integer
);

create table functie (
    id serial primary key,
    name text
);

create table furnizori (
    id serial primary key,
    nume text,
    status integer,
    cui text,
    banca text,
    j text,
    iban text,
    localitatea text,
    adresa text,
    autos text,
    cod integer,
    analitic text
);

create table game_tables (
    id serial primary key,
    label text,
    status integer,
    start bigint default -1,
    durata bigint default -1
);

create table game_tracking (
    id serial primary key,
    id_table integer,
    start timestamp,
    durata bigint
);

create table global_event (
    id serial primary key,
    topic text,
    created_at timestamp,
    operation_type text,
    filters jsonb,
    payload text
);

create table groups (
    id serial primary key,
    id_key integer
);

create table gui_panels (
    id serial primary key,
    id_key integer,
    classname text,
    id_parent integer
);

create table gui_permissions (
    id serial primary key,
    id_user integer,
    id_panel integer,
    id_permission integer
);

create table ha_anvelope (
    id serial primary key,
    codbare text,
    id_model integer,
    latime double precision,
    inaltime double precision,
    diametru double precision,
    dot text
);

create table ha_fise (
    id serial primary key,
    nr_luni_platite double precision,
    status integer,
    id_client integer,
    auto text,
    data timestamp,
    nr_km integer,
    termen timestamp
);

create table ha_istoric (
    id serial primary key,
    id_fisa integer,
    id_anvelopa integer,
    uzura double precision,
    detalii_janta text,
    observatii text,
    pozitia_depozit text,
    pozitia_masina text,
    id_product integer,
    are_janta integer,
    ppu double precision,
    discount double precision,
    id_promotion integer
);

create table ha_modele (
    id serial primary key,
    indice_viteza text,
    producator text,
    model text,
    indice_presiune text
);

create table hotel_camere_asociate (
    id serial primary key,
    id_host integer,
    id_guest integer
);

create table hotel_groups (
    id serial primary key,
    nume_group text,
    status integer,
    id_agentie integer
);

create table inventar_files (
    id serial primary key,
    id_file integer,
    status integer,
    id_magazie integer,
    name text,
    dateadded timestamp,
    source text
);

create table judete (
    id serial primary key,
    nume text,
    code text
);

create table keys (
    id serial primary key,
    label text
);

create table languages (
    id serial primary key,
    lang text,
    lang_short text
);

create table locations (
    id serial primary key,
    status integer,
    name text,
    cod text,
    tip integer,
    allow_autoclose_laplata_orders boolean,
    cod_casa_conta text,
    allow_happyhour integer,
    last_updated timestamp
);

create table magazii (
    id serial primary key,
    label text,
    status integer,
    cont_materii_prime text,
    cont_marfuri text,
    cont_tva_deductibil text,
    cont_tva_neexigibil text,
    cont_adaos_comercial text,
    is_marfa integer,
    centru_cost text,
    centru_profit text
);

create table magazii_sectii (
    id serial primary key,
    id_magazie integer,
    id_category integer,
    id_locatie integer
);

create table mapping_config_groups (
    id serial primary key,
    id_config integer,
    id_group integer
);

create table mapping_printer_nota (
    id serial primary key,
    id_printer integer,
    id_locatie integer
);

create table mapping_printers_items (
    id serial primary key,
    id_printer integer,
    id_item integer
);

create table mapping_product_attribute (
    id serial primary key,
    id_product integer,
    id_attribute integer,
    value text
);

create table medici (
    id serial primary key,
    nume text,
    status integer default 1,
    id_functie integer,
    prenume text,
    loc_munca text,
    telefon text,
    telefon_mobil text,
    adresa text
);

create table medici_users (
    id serial primary key,
    id_medic integer,
    id_user integer
);

create table meniuri (
    id serial primary key,
    activ integer default 1,
    label text,
    status integer default 1,
    cod_sync text,
    zile text,
    orastart text,
    orastop text
);

create table messages (
    id serial primary key,
    id_key integer,
    label text,
    id_lang integer
);

create table messaging (
    id serial primary key,
    channel text,
    text text,
    datevalid timestamp
);

create table mobilepos_schema_apikeys (
    id serial primary key,
    schema_name text,
    apikey text
);

create table modificari_pret (
    id serial primary key,
    pret_vz double precision,
    id_stock integer,
    dateadd timestamp,
    old_price double precision
);

create table network (
    id serial primary key,
    name text
);

create table nir_entries (
    id serial primary key,
    id_nir integer,
    id_factura_entry integer,
    id_magazie integer,
    adaos_nou double precision,
    nr_crt integer,
    ppuv_nou double precision,
    ppuvtva_nou double precision,
    parent_nr_crt integer,
    is_child_line boolean,
    is_correction_child_line boolean,
    barcode text
);

create table niruri (
    id serial primary key,
    id_factura integer,
    status integer,
    nr_nir text,
    total_nou double precision,
    totaltva_nou double precision,
    totalgeneral_nou double precision,
    have_nrcrt_set boolean
);

create table niruri_diferente (
    id serial primary key,
    id_nir integer,
    diff_valoare double precision,
    diff_tva double precision
);

create table notifications (
    id serial primary key,
    imp_level integer,
    notification_type text,
    status integer,
    description text,
    user_saw boolean,
    data_add timestamp,
    handle_type text,
    user_can_dismiss boolean
);

create table optiuni (
    id serial primary key,
    label text
);

create table optiuni_produse (
    id serial primary key,
    pret double precision,
    id_optiune integer,
    id_meniu integer,
    id_product integer,
    id_subcategory integer,
    cantitate double precision
);

create table orders (
    id serial primary key,
    id_user integer,
    closedate timestamp,
    delayed integer,
    tip_order integer default 0, -- OrdersImpl's insert sets none: a sale (TIP_ORDER.VANZARE), as the reports filter it
    id_table integer,
    external_id text,
    nr_persoane integer,
    export_status text,
    status integer,
    opendate timestamp,
    detalii text,
    barcode text,
    fiscal text,
    id_client integer,
    id_promotie integer,
    protocol text,
    adresa_livrare text default '',
    reducere_valorica double precision,
    cod_fiscal text,
    persoane integer,
    puncte_consumate double precision,
    human_orderid integer
);

create table pasapoarte (
    id serial primary key,
    seria text,
    status integer,
    cod_sync text,
    eliberat_la_text text,
    crypt text,
    eliberat_la text,
    expira_la_text text,
    tip_act text,
    expira_la text,
    must_sync boolean
);

create table pda_mese (
    id serial primary key,
    id_table integer,
    pda integer
);

create table pda_users (
    id serial primary key,
    id_user integer,
    pda integer
);

create table permissions (
    id serial primary key,
    id_key integer
);

create table pers_fizice (
    id serial primary key,
    fax text
);

create table pers_juridice_groups (
    id serial primary key,
    id_key integer,
    status integer
);

create table persoane_fizice (
    id serial primary key,
    must_sync boolean,
    prenume text,
    external_id integer, -- the access controller's pin: ClientiDao sets it and reads its max as a number
    cod_sync_pf text,
    nume text,
    status integer default 1,
    idbuletin integer,
    password text,
    crypt text,
    id_pers_juridica integer,
    adresa text,
    idpasaport integer,
    telefon_fix text,
    oras text,
    idtara integer,
    fax text,
    telefon_mobil text,
    email text,
    pagina_web text,
    locul_nasterii text,
    cetatenie text,
    nationalitate text,
    data_nasterii_text text,
    data_numelui_text text,
    observatii text,
    id_judet integer
);

create table persoane_fizice_picture (
    id serial primary key,
    id_file integer,
    id_pers_fizica integer
);

create table persoane_juridice (
    id serial primary key,
    must_sync boolean,
    cod_sync_pj text,
    status integer,
    nume text,
    cui text,
    crypt text,
    j text,
    nr_zile_scadenta integer,
    adresa text,
    oras text,
    banca text,
    iban text,
    idreprezentantlegal integer,
    idtara integer,
    punct_lucru text,
    telefon_fix text,
    fax text,
    telefon_mobil text,
    email text,
    pagina_web text,
    persoana_contact text,
    garantie double precision,
    id_agent integer,
    observatii text,
    credit double precision,
    cod_extern_furnizor text,
    cod_extern_client text,
    analitic_furnizor text,
    analitic_client text,
    alias text,
    id_judet integer
);

create table plan_orar (
    id serial primary key,
    start timestamp,
    stop timestamp,
    pay double precision
);

create table pontaj (
    id serial primary key,
    punch_out timestamp,
    id_user integer,
    id_client integer,
    punch_in timestamp default current_timestamp,
    detalii text,
    id_abonament integer,
    counted integer
);

create table pontaj_rule (
    id serial primary key,
    name text,
    early integer,
    late integer,
    overtime integer
);

create table pontaj_shift (
    id serial primary key,
    id_rule integer,
    start timestamp,
    tip integer,
    stop timestamp
);

create table premii_instant (
    id serial primary key,
    premiu text,
    valoare double precision,
    numar_zile integer
);

create table preparare (
    id serial primary key,
    status integer,
    mod_preparare text
);

create table preparate (
    id serial primary key,
    id_stock integer,
    id_reteta integer
);

create table price_tags (
    id serial primary key,
    product_id integer,
    dateadded timestamp,
    price double precision,
    tagname text,
    qty double precision
);

create table printer_categories (
    id serial primary key,
    id_category integer,
    id_printer integer,
    id_locatie integer
);

create table printer_items (
    id serial primary key,
    id_key integer
);

create table printers (
    id serial primary key,
    classname text,
    label text,
    id_machine integer,
    printer_connection_type text
);

create table procente (
    id serial primary key,
    id_medic integer,
    procent double precision,
    id_category integer
);

create table product_attribute (
    id serial primary key,
    label text,
    export_field text
);

create table product_picture (
    id serial primary key,
    id_file integer,
    id_product integer
);

create table productie (
    id serial primary key,
    id_parent integer,
    id_order integer,
    free2 text,
    free1 text,
    id_sectie integer,
    status integer,
    id_user integer,
    id_produs integer,
    data timestamp,
    id_subcategorie integer,
    detalii text,
    id_platou integer,
    viewed integer,
    cantitate double precision,
    valoare double precision
);

create table productie_new (
    id serial primary key,
    id_sale integer,
    status integer
);

create table products (
    id serial primary key,
    id_subcategory integer,
    status integer,
    cantar_order integer,
    cod integer,
    cod_sync text,
    cod_bare text,
    label text,
    uz_intern integer default 0, -- a product is for sale unless marked for internal use
    to_print integer,
    last_updated timestamp,
    short_label text default '',
    sectie_label text,
    liber1 text,
    liber2 text,
    export_cantar integer,
    require_lot boolean
);

create table products_barcodes (
    id serial primary key,
    id_product integer,
    quantity_float double precision,
    barcode text,
    last_updated timestamp default current_timestamp
);

create table produse_finite (
    id serial primary key,
    id_stock integer,
    id_product integer,
    status integer
);

create table produse_garantie (
    id serial primary key,
    id_parent integer,
    id_child integer
);

create table produse_related (
    id serial primary key,
    id_parent integer,
    id_child integer
);

create table produse_reteta (
    id serial primary key,
    id_product integer,
    sell_price double precision,
    id_tip_articol integer,
    productie text,
    mod_preparare text,
    label text,
    status integer,
    last_updated timestamp
);

create table program_medici (
    id serial primary key,
    ora_start time,
    id_medic integer,
    zi_saptamana integer,
    ora_stop time,
    an integer,
    week integer
);

create table promotii_clienti (
    id serial primary key,
    cod_sync text,
    id_promotie integer,
    id_client integer,
    card text,
    card_stop text,
    dateadded timestamp default now()
);

create table promotions (
    id serial primary key,
    status integer,
    public_promotion text,
    type integer,
    label text,
    period_type integer,
    starttime timestamp,
    stoptime timestamp,
    days_in_week text
);

create table promotions_elements (
    id serial primary key,
    id_promotie integer,
    id_category integer,
    id_subcategory integer,
    id_product integer,
    value double precision,
    order_minim_value double precision
);

create table recipes (
    id serial primary key,
    id_parent integer,
    id_product integer,
    id_stock integer,
    quantity double precision
);

create table referrers (
    id serial primary key,
    idvizita integer,
    idmedic integer
);

create table regcasa (
    id serial primary key,
    id_cont integer,
    incasare double precision,
    data timestamp,
    plata double precision,
    act_casa text,
    fiscal integer,
    anexa text,
    explicatii text,
    id_tva integer
);

create table registre_nomenclator (
    id serial primary key,
    nume_registru text,
    uniquekey text
);

create table registre_numere (
    id serial primary key,
    id_registru integer,
    numar integer
);

create table reservations_orders (
    id serial primary key,
    id_order integer,
    reservation text,
    group_leader text,
    group_uuid text
);

create table rest_incasari (
    id serial primary key,
    id_order integer,
    id_tip_plata integer,
    suma double precision,
    client_index integer,
    dateadd timestamp,
    comment text,
    suma_inainte_rest double precision
);

create table rezervari_mese (
    id serial primary key,
    id_calendar integer,
    id_product integer,
    persoane integer
);

create table sales (
    id serial primary key,
    id_order integer,
    id_plata integer,
    cota_tva double precision,
    id_parentsale integer,
    frees1 text,
    id_servire integer,
    printed integer,
    facturata integer,
    quantity_float double precision,
    id_product integer,
    client_index integer,
    id_platou integer,
    ppu double precision,
    frees2 text,
    id_promotion integer,
    discount double precision,
    mod_preparare text,
    saledate timestamp,
    freed1 double precision,
    ppu_original double precision,
    ignore_promo integer,
    id_user2 integer,
    freed2 double precision,
    freei1 integer,
    ppu_discounted_immutable double precision,
    descarcata integer
);

create table sales_pictures (
    id serial primary key,
    id_sale integer,
    picture_name text
);

create table servire (
    id serial primary key,
    servire text,
    status integer,
    last_updated timestamp
);

create table shifts_regular (
    id serial primary key,
    shift_close timestamp
);

create table sms_queue (
    id serial primary key,
    mesaj text,
    status integer,
    destinatar text
);

create table stock_cmp (
    id serial primary key,
    id_stock integer,
    cantitate double precision,
    time_document timestamp,
    valoare double precision
);

create table stock_consum (
    id serial primary key,
    id_fisa_sursa integer,
    time_consum timestamp,
    quantity double precision,
    id_fisa_consum integer
);

create table stock_momentan_exported_events (
    id serial primary key,
    id_stock integer,
    exported_ok text,
    qty_exported double precision,
    export_date timestamp
);

create table stock_transfer (
    id serial primary key,
    id_sursa integer,
    val_pa double precision,
    id_user integer,
    id_dest integer,
    time_transfer timestamp,
    total_pv double precision,
    tip integer,
    pret_acz_fix integer,
    nr_bon integer
);

create table stocks (
    id serial primary key,
    sell_price double precision,
    eta integer,
    id_valuta integer,
    label text,
    unique_code text,
    status integer,
    id_tip_articol integer,
    id_unit integer,
    last_updated timestamp,
    warning_level double precision,
    critical_level double precision,
    descarca_stoc integer
);

create table stocks_tags (
    id serial primary key,
    id_stock integer,
    id_tag integer
);

create table subcategories (
    id serial primary key,
    id_category integer,
    status integer,
    cod integer,
    nr_ordine integer,
    label text,
    id_valuta integer,
    id_tva integer,
    color integer,
    last_updated timestamp,
    cod_departament text,
    comision double precision,
    pret_kg integer
);

create table subcategories_ierarchy (
    id serial primary key,
    id_parent integer,
    id_child integer
);

create table sync_trigger (
    id serial primary key,
    id_data integer,
    data_type text,
    sync boolean,
    last_updated timestamp
);

create table tables (
    id serial primary key,
    id_locatie integer,
    label text,
    virtuala integer,
    pozitie integer,
    status integer,
    id_poza text,
    defect integer,
    murdara integer,
    cod_acces text
);

create table tags (
    id serial primary key,
    label text
);

create table tari (
    id serial primary key,
    status integer,
    nume text,
    idtara text,
    steag_path text
);

create table tip_articol (
    id serial primary key,
    nume text,
    cod text,
    cont text,
    cont_debit text,
    cont_consum text,
    tip_stock_dever text
);

create table tip_cheltuiala (
    id serial primary key,
    analitic text,
    label text
);

create table tip_cont_client (
    id serial primary key,
    produs_fictiv integer,
    id_key integer,
    status integer
);

create table tip_plata (
    id serial primary key,
    name text,
    status integer default 1,
    is_default integer,
    map_ecr text,
    document_de_plata integer,
    request_comment integer,
    tip_cont integer,
    request_password integer,
    id_promo integer,
    request_pos_payment integer
);

create table tip_regcasa (
    id serial primary key,
    id_key integer,
    cont text,
    id_tip_plata integer,
    id_locatie integer
);

create table tip_venit (
    id serial primary key,
    analitic text,
    label text
);

create table tombola_tichete (
    id serial primary key,
    nr_tichete integer,
    cod_sync text,
    id_client integer,
    id_location integer,
    card text,
    data_emiterii timestamp,
    data_expirarii timestamp
);

create table transfer_items (
    id serial primary key,
    id_stock integer,
    id_transfer integer,
    buy_price double precision,
    quantity double precision,
    img_src text,
    sell_price double precision,
    product_name text
);

create table triggered_data (
    id serial primary key,
    what integer,
    status integer,
    id_data integer,
    xml_data text,
    last_action text,
    error_type text,
    dateadd timestamp,
    channel text,
    remote text,
    error_details text
);

create table tva (
    id serial primary key,
    cota double precision,
    casa_marcat text,
    last_updated timestamp
);

create table units (
    id serial primary key,
    id_key integer,
    status integer default 1
);

create table user_log (
    id serial primary key,
    id_user integer,
    text text,
    dateadd timestamp default current_timestamp
);

create table users (
    id serial primary key,
    login text,
    email text,
    status integer,
    password text,
    name text,
    id_language integer,
    virtual integer,
    last_updated timestamp,
    cod_autentificare text,
    cod_unic text,
    is_god integer,
    phone text,
    member_ids text
);

create table users_groups (
    id serial primary key,
    id_user integer,
    id_group integer
);

create table valute (
    id serial primary key,
    denumire text,
    principala integer,
    paritate double precision
);

create table vizite (
    id serial primary key,
    data_vizita timestamp,
    id_pacient integer,
    status integer,
    id_specialitate integer,
    stopvizita text,
    id_medic integer,
    durata bigint,
    consultatie text
);

create table vouchers (
    id serial primary key,
    unique_id text,
    barcode text,
    used timestamp,
    expiry timestamp,
    value double precision,
    issued timestamp
);

-- targets of ON CONFLICT ON CONSTRAINT in ClDaoImpl and ClientiDao
alter table sync_trigger add constraint sync_trigger_unique unique (id_data, data_type);
alter table clienti_adrese add constraint unique_purpose_label_client unique (purpose, label, id_client);

-- called by modules/clientcrypt and ClientManager: encrypt the rows not yet marked crypt = 'C'.
-- encrypt_blob_file_versions works in batches and reports whether it found rows to encrypt.
create function crypt_persoanefizice(key text) returns void language sql as
$$
    update persoane_fizice set nume = encrypt(convert_to(nume, 'UTF8'), key::bytea, 'aes')::text,
        prenume = encrypt(convert_to(prenume, 'UTF8'), key::bytea, 'aes')::text,
        adresa = encrypt(convert_to(adresa, 'UTF8'), key::bytea, 'aes')::text,
        oras = encrypt(convert_to(oras, 'UTF8'), key::bytea, 'aes')::text,
        telefon_fix = encrypt(convert_to(telefon_fix, 'UTF8'), key::bytea, 'aes')::text,
        fax = encrypt(convert_to(fax, 'UTF8'), key::bytea, 'aes')::text,
        telefon_mobil = encrypt(convert_to(telefon_mobil, 'UTF8'), key::bytea, 'aes')::text,
        email = encrypt(convert_to(email, 'UTF8'), key::bytea, 'aes')::text,
        pagina_web = encrypt(convert_to(pagina_web, 'UTF8'), key::bytea, 'aes')::text,
        locul_nasterii = encrypt(convert_to(locul_nasterii, 'UTF8'), key::bytea, 'aes')::text,
        cetatenie = encrypt(convert_to(cetatenie, 'UTF8'), key::bytea, 'aes')::text,
        nationalitate = encrypt(convert_to(nationalitate, 'UTF8'), key::bytea, 'aes')::text,
        data_nasterii_text = encrypt(convert_to(data_nasterii_text, 'UTF8'), key::bytea, 'aes')::text,
        data_numelui_text = encrypt(convert_to(data_numelui_text, 'UTF8'), key::bytea, 'aes')::text,
        crypt = 'C'
    where crypt is distinct from 'C' $$;

create function crypt_buletine(key text) returns void language sql as
$$
    update buletine set cnp = encrypt(convert_to(cnp, 'UTF8'), key::bytea, 'aes')::text,
        seria = encrypt(convert_to(seria, 'UTF8'), key::bytea, 'aes')::text,
        numarul = encrypt(convert_to(numarul, 'UTF8'), key::bytea, 'aes')::text,
        sectia = encrypt(convert_to(sectia, 'UTF8'), key::bytea, 'aes')::text,
        eliberat_la_text = encrypt(convert_to(eliberat_la_text, 'UTF8'), key::bytea, 'aes')::text,
        expira_la_text = encrypt(convert_to(expira_la_text, 'UTF8'), key::bytea, 'aes')::text,
        crypt = 'C'
    where crypt is distinct from 'C' $$;

create function crypt_pasapoarte(key text) returns void language sql as
$$
    update pasapoarte set seria = encrypt(convert_to(seria, 'UTF8'), key::bytea, 'aes')::text,
        eliberat_la_text = encrypt(convert_to(eliberat_la_text, 'UTF8'), key::bytea, 'aes')::text,
        expira_la_text = encrypt(convert_to(expira_la_text, 'UTF8'), key::bytea, 'aes')::text,
        tip_act = encrypt(convert_to(tip_act, 'UTF8'), key::bytea, 'aes')::text,
        crypt = 'C'
    where crypt is distinct from 'C' $$;

create function crypt_persoane_juridice(key text) returns void language sql as
$$
    update persoane_juridice set nume = encrypt(convert_to(nume, 'UTF8'), key::bytea, 'aes')::text,
        cui = encrypt(convert_to(cui, 'UTF8'), key::bytea, 'aes')::text,
        j = encrypt(convert_to(j, 'UTF8'), key::bytea, 'aes')::text,
        adresa = encrypt(convert_to(adresa, 'UTF8'), key::bytea, 'aes')::text,
        oras = encrypt(convert_to(oras, 'UTF8'), key::bytea, 'aes')::text,
        banca = encrypt(convert_to(banca, 'UTF8'), key::bytea, 'aes')::text,
        iban = encrypt(convert_to(iban, 'UTF8'), key::bytea, 'aes')::text,
        punct_lucru = encrypt(convert_to(punct_lucru, 'UTF8'), key::bytea, 'aes')::text,
        telefon_fix = encrypt(convert_to(telefon_fix, 'UTF8'), key::bytea, 'aes')::text,
        fax = encrypt(convert_to(fax, 'UTF8'), key::bytea, 'aes')::text,
        telefon_mobil = encrypt(convert_to(telefon_mobil, 'UTF8'), key::bytea, 'aes')::text,
        email = encrypt(convert_to(email, 'UTF8'), key::bytea, 'aes')::text,
        pagina_web = encrypt(convert_to(pagina_web, 'UTF8'), key::bytea, 'aes')::text,
        persoana_contact = encrypt(convert_to(persoana_contact, 'UTF8'), key::bytea, 'aes')::text,
        observatii = encrypt(convert_to(observatii, 'UTF8'), key::bytea, 'aes')::text,
        analitic_furnizor = encrypt(convert_to(analitic_furnizor, 'UTF8'), key::bytea, 'aes')::text,
        analitic_client = encrypt(convert_to(analitic_client, 'UTF8'), key::bytea, 'aes')::text,
        alias = encrypt(convert_to(alias, 'UTF8'), key::bytea, 'aes')::text,
        crypt = 'C'
    where crypt is distinct from 'C' $$;

create function encrypt_blob_file_versions(key text, out has_more boolean) language plpgsql as $$ begin update file_versions set bytes = encrypt(bytes, key::bytea, 'aes'), crypt = 'C' where id in (select id from file_versions where crypt is null limit 10); has_more := found; end $$;

-- Change events, written by triggers and read by the exports: global_event rows of topic PRODUCT,
-- STOCK_QUANTITY and ORDER whose filters hold one object (GlobalEventFilters: productid and
-- deleted, stockid and storeid, orderid), and the status-1 triggered_data rows the datasync client
-- hands to its channels (what: the SyncType code, 3 a product, 1 an order). An order announces
-- itself when it is closed (status 4); a product update that changes only last_updated is no change.
-- The triggers fire at commit, so the LASTVAL() the program reads after an insert stays its own.
create function product_changed() returns trigger language plpgsql as $$
declare r record;
begin
    if tg_op = 'DELETE' then r := old; else r := new; end if;
    insert into global_event (topic, created_at, operation_type, filters) values ('PRODUCT', clock_timestamp(), tg_op,
        jsonb_build_array(jsonb_build_object('productid', r.id, 'deleted', tg_op = 'DELETE' or coalesce(r.status, 1) <> 1)));
    if tg_op <> 'DELETE' then
        insert into triggered_data (what, status, id_data, dateadd) values (3, 1, r.id, clock_timestamp());
    end if;
    return null;
end $$;
create constraint trigger products_changed after insert or delete on products deferrable initially deferred
    for each row execute function product_changed();
create constraint trigger products_updated after update on products deferrable initially deferred for each row
    when (to_jsonb(old) - 'last_updated' is distinct from to_jsonb(new) - 'last_updated') execute function product_changed();

create function stock_quantity_changed() returns trigger language plpgsql as $$
declare r record;
begin
    if tg_op = 'DELETE' then r := old; else r := new; end if;
    insert into global_event (topic, created_at, operation_type, filters) values ('STOCK_QUANTITY', clock_timestamp(), tg_op,
        jsonb_build_array(jsonb_build_object('stockid', r.id_stock, 'storeid', r.id_magazie)));
    return null;
end $$;
create constraint trigger fisa_magazie_changed after insert or update or delete on fisa_magazie deferrable initially deferred
    for each row execute function stock_quantity_changed();

create function order_closed() returns trigger language plpgsql as $$
begin
    insert into global_event (topic, created_at, operation_type, filters) values ('ORDER', clock_timestamp(), tg_op,
        jsonb_build_array(jsonb_build_object('orderid', new.id::text)));
    insert into triggered_data (what, status, id_data, dateadd) values (1, 1, new.id, clock_timestamp());
    return null;
end $$;
create constraint trigger orders_closed after update of status on orders deferrable initially deferred for each row
    when (new.status = 4 and old.status is distinct from 4) execute function order_closed();

-- The other kinds, each announced by the table whose id its DataSyncWorker case reads (the
-- trigger's arguments: the SyncType code and the column id_data takes): 4 a NIR, 5 a stock a
-- product sells (6 any other stock: a raw material), 7 the product of a recipe, 8 a menu, 9 an
-- account entry, 10 the cards of a client (writePromotionXml writes all of them), 11 an event
-- definition, 12 an event instance, 13 a client's event points, 14 a new client, 15 a client's
-- location, 16 a tombola ticket. A deleted account entry, card or client location carries its
-- cod_sync in remote, which the worker sends as a delete.
create function sync_item_changed() returns trigger language plpgsql as $$
declare r jsonb; kind integer := tg_argv[0]::integer; item integer; code text;
begin
    if tg_op = 'DELETE' then r := to_jsonb(old); code := r ->> 'cod_sync'; else r := to_jsonb(new); end if;
    item := (r ->> tg_argv[1])::integer;
    if kind = 5 and not exists (select 1 from produse_finite where id_stock = item) then kind := 6; end if;
    -- the changes of one item that wait together are one announcement
    if not exists (select 1 from triggered_data where status = 1 and what = kind and id_data = item and remote is not distinct from code) then
        insert into triggered_data (what, status, id_data, remote, dateadd) values (kind, 1, item, code, clock_timestamp());
    end if;
    return null;
end $$;
create constraint trigger niruri_sync after insert or update on niruri deferrable initially deferred
    for each row execute function sync_item_changed(4, 'id');
create constraint trigger stocks_sync after insert or update on stocks deferrable initially deferred
    for each row execute function sync_item_changed(5, 'id');
create constraint trigger produse_reteta_sync after insert or update on produse_reteta deferrable initially deferred
    for each row execute function sync_item_changed(7, 'id_product');
create constraint trigger meniuri_sync after insert or update on meniuri deferrable initially deferred
    for each row execute function sync_item_changed(8, 'id');
create constraint trigger cont_client_sync after insert or delete on cont_client deferrable initially deferred
    for each row execute function sync_item_changed(9, 'id');
create constraint trigger promotii_clienti_sync after insert or delete on promotii_clienti deferrable initially deferred
    for each row execute function sync_item_changed(10, 'id_client');
create constraint trigger ev_def_sync after insert or update on ev_def deferrable initially deferred
    for each row execute function sync_item_changed(11, 'id');
create constraint trigger ev_instance_sync after insert or update on ev_instance deferrable initially deferred
    for each row execute function sync_item_changed(12, 'id');
create constraint trigger ev_clienti_sync after insert on ev_clienti deferrable initially deferred
    for each row execute function sync_item_changed(13, 'id');
create constraint trigger clienti_sync after insert on clienti deferrable initially deferred
    for each row execute function sync_item_changed(14, 'id');
create constraint trigger clients_locations_sync after insert or delete on clients_locations deferrable initially deferred
    for each row execute function sync_item_changed(15, 'id');
create constraint trigger tombola_tichete_sync after insert on tombola_tichete deferrable initially deferred
    for each row execute function sync_item_changed(16, 'id');

-- the latest price of each product and price tag (StocksDao.listStockMomentan)
create view price_tags_latest as
    select distinct on (product_id, tagname) * from price_tags order by product_id, tagname, dateadded desc, id desc;

-- Rows start-up reads.
-- Language 1 (several queries read messages of id_lang = 1).
insert into languages (lang, lang_short) values ('Romana', 'ro');

-- Major version of the database; the licence check compares it with 2024 (LicenseManager,
-- read through DatabaseConnector.getDbMajorVersion as config key "majorVersion").
insert into keys (label) values ('majorVersion');
insert into configs (id_key, value, default_value, visibility)
    select id, '2024', '2024', 0 from keys where label = 'majorVersion';

-- Groups of users that the code names (AccessManager.isInGroup / getUsersByGroup match the key
-- label), with their names in language 1 as the users screen lists them.
create temporary table default_groups (label text, name text);
insert into default_groups (label, name) values
    ('group_bo_users', 'Back office'),
    ('group_fo_users', 'Ospatari'),
    ('group_receptioneri', 'Receptioneri'),
    ('group_agenti', 'Agenti'),
    ('group_manager_clienti', 'Manager clienti'),
    ('group_manager_aprovizionare', 'Manager aprovizionare'),
    ('group_manager_evenimente', 'Manager evenimente'),
    ('group_sef_laborator', 'Sef laborator'),
    ('group_quick_exit', 'Iesire rapida')
;
insert into keys (label) select label from default_groups;
insert into messages (id_key, label, id_lang)
    select keys.id, d.name, 1 from default_groups d inner join keys on keys.label = d.label;
insert into groups (id_key) select keys.id from default_groups d inner join keys on keys.label = d.label;
drop table default_groups;

-- Groups of partners, in this order: the code takes group 1 as the suppliers and group 2 as the
-- clients (ClientManager.getClientsSortedSafe(1, 1) / (2, 1)) and looks the others up by key label
-- (searchClientsByGroup); names in language 1 as the partner screens list them.
create temporary table default_client_groups (n integer, label text, name text);
insert into default_client_groups (n, label, name) values
    (1, 'pers_juridice_groups_furnizor', 'Furnizor'),
    (2, 'pers_juridice_groups_client', 'Client'),
    (3, 'group_partner_intern', 'Partener intern')
;
insert into keys (label) select label from default_client_groups order by n;
insert into messages (id_key, label, id_lang)
    select keys.id, d.name, 1 from default_client_groups d inner join keys on keys.label = d.label;
insert into pers_juridice_groups (id_key, status)
    select keys.id, 1 from default_client_groups d inner join keys on keys.label = d.label order by d.n;
drop table default_client_groups;

-- The permission the users screen offers for a panel (gui_permissions.id_permission).
insert into keys (label) values ('permission_all');
insert into messages (id_key, label, id_lang) select id, 'Acces complet', 1 from keys where label = 'permission_all';
insert into permissions (id_key) select id from keys where label = 'permission_all';

-- The back-office panel tree (AccessManager.fillTabs): one root row, under it one row per area,
-- under each area its panels (a TabColorPanel with a no-argument constructor that no module's
-- getItems names, and not a part that another panel fills: ShowRecipeDialog, the recipe of a
-- product, HotelCamerePanel, the rooms screen of module rezervari, and the person and company
-- forms, which ClientiPanel and the person form factories fill); the names are the
-- messages of language 1.
create temporary table default_panels (id serial, area text, label text, classname text);
insert into default_panels (area, label, classname) values
    ('Nomenclator', 'Categorii si produse', 'ro.ixsanix.nomenclatura.gui.CategoriesPanel'),
    ('Nomenclator', 'Retetar', 'ro.ixsanix.restaurant.gui.admin.recipe.RetetarPanel'),
    ('Nomenclator', 'Retetar simplu', 'ro.ixsanix.restaurant.gui.admin.recipe.EasySellRetetarPanel'),
    ('Nomenclator', 'Meniuri', 'ro.ixsanix.restaurant.gui.admin.meniuri.MeniuriPanel'),
    ('Nomenclator', 'Meniuri si optiuni', 'ro.ixsanix.restaurant.gui.admin.meniuri.MeniuriHolderPanel'),
    ('Nomenclator', 'Moduri de preparare', 'ro.ixsanix.restaurant.gui.ModPrepararePanel'),
    ('Nomenclator', 'Ordine servire', 'ro.ixsanix.restaurant.gui.OrdineServirePanel'),
    ('Nomenclator', 'Modificari', 'ro.ixsanix.restaurant.gui.ModificationsPanel'),
    ('Nomenclator', 'Modificari (lite)', 'ro.ixsanix.restaurant.gui.FoodLiteModificationsPanel'),
    ('Nomenclator', 'Modificari (simplu)', 'ro.ixsanix.restaurant.gui.EasySellModificationsPanel'),
    ('Nomenclator', 'Modificari magazin', 'ro.ixsanix.restaurant.gui.shop.ShopModificationsPanel'),
    ('Nomenclator', 'Modificari magazin (bronze)', 'ro.ixsanix.restaurant.gui.shop.ShopBronzeModificationsPanel'),
    ('Nomenclator', 'Modificari magazin (lite)', 'ro.ixsanix.restaurant.gui.shop.ShopLiteModificationsPanel'),
    ('Nomenclator', 'Unitati de masura', 'ro.ixsanix.utils.units.gui.UnitsPanel'),
    ('Nomenclator', 'Cote TVA', 'ro.ixsanix.utils.tva.TvaPanel'),
    ('Nomenclator', 'Etichete', 'ro.ixsanix.utils.tags.gui.TagsPanel'),
    ('Utilizatori', 'Jurnal utilizatori', 'ro.ixsanix.users.gui.UserLogReport'),
    ('Utilizatori', 'Utilizatori', 'ro.ixsanix.restaurant.gui.AdminPanel'),
    ('Utilizatori', 'Utilizatori (simplu)', 'ro.ixsanix.restaurant.gui.EasySellAdminPanel'),
    ('Utilizatori', 'Ospatari si PDA', 'ro.ixsanix.restaurant.pda2.UsersPdaPanel'),
    ('Utilizatori', 'Jurnal utilizatori magazin', 'ro.ixsanix.restaurant.gui.shop.ShopUserLogReport'),
    ('Setari', 'Setari', 'ro.ixsanix.utils.config.gui.ConfigReport'),
    ('Setari', 'Imprimante', 'ro.ixsanix.print.gui.PrintersPanel'),
    ('Setari', 'Tipuri de plata', 'ro.ixsanix.utils.plati.TipPlataPanel'),
    ('Setari', 'Valute', 'ro.ixsanix.utils.valute.ValutePanel'),
    ('Setari', 'Locatii', 'ro.ixsanix.restaurant.gui.LocationsPanel'),
    ('Setari', 'Sectii si magazii', 'ro.ixsanix.restaurant.gui.SectiiMagaziiPanel'),
    ('Setari', 'Mese', 'ro.ixsanix.restaurant.gui.TablesNoPanel'),
    ('Setari', 'Servere', 'ro.ixsanix.restaurant.gui.admin.multiserver.MultiServerPanel'),
    ('Setari', 'Configurare PDA', 'ro.ixsanix.restaurant.pda2.PdaConfigPanel'),
    ('Setari', 'Mese si PDA', 'ro.ixsanix.restaurant.pda2.MesePdaPanel'),
    ('Setari', 'Actiuni', 'ro.ixsanix.restaurant.gui.ActiuniPanel'),
    ('Setari', 'Afisaj client', 'ro.ixsanix.restaurant.modules.afisajclient.gui.AfisajClientTablePanel'),
    ('Setari', 'Spatiu pe disc', 'ro.ixsanix.monitor.gui.DiskPanel'),
    ('Setari', 'Retea', 'ro.ixsanix.monitor.gui.ReteaPanel'),
    ('Clienti', 'Centralizator clienti', 'ro.ixsanix.clienti.gui.CentralizatorClientiReport'),
    ('Clienti', 'Clienti (simplu)', 'ro.ixsanix.clienti.gui.EasySellClientiPanel'),
    ('Clienti', 'Fisa client', 'ro.ixsanix.clienti.gui.FisaClientReport'),
    ('Clienti', 'Lista persoane fizice', 'ro.ixsanix.clienti.gui.PersFizicaListPanel'),
    ('Clienti', 'Raport persoane fizice', 'ro.ixsanix.clienti.gui.PersFizicaReport'),
    ('Clienti', 'Raport persoane juridice', 'ro.ixsanix.clienti.gui.PersJuridicaReport'),
    ('Clienti', 'Tranzactii manuale', 'ro.ixsanix.clienti.gui.TranzactiiManualeReport'),
    ('Clienti', 'Fidelitate', 'ro.ixsanix.restaurant.modules.fidelitybo.BackofficeManagerPanel'),
    ('Clienti', 'Evenimente fidelitate', 'ro.ixsanix.restaurant.modules.fidelitybo.EvDefPanel'),
    ('Clienti', 'Raport evenimente fidelitate', 'ro.ixsanix.restaurant.modules.fidelitybo.EvenimenteFidelityReport'),
    ('Clienti', 'Raport puncte', 'ro.ixsanix.restaurant.modules.fidelitybo.FidelityRaportPunctePanel'),
    ('Clienti', 'Centralizator fidelitate', 'ro.ixsanix.restaurant.modules.fidelitybo.RaportCentralizatorPanel'),
    ('Clienti', 'Comenzi fidelitate', 'ro.ixsanix.restaurant.modules.fidelitybo.RaportComenziPanel'),
    ('Clienti', 'Tombola', 'ro.ixsanix.restaurant.modules.fidelitybo.TombolaReport'),
    ('Clienti', 'Credit fidelitate', 'ro.ixsanix.promo.gui.FidelitateCreditPanel'),
    ('Clienti', 'Raport persoane fizice (carduri)', 'ro.ixsanix.restaurant.modules.keyssonorom.PersFizicaReport'),
    ('Clienti', 'Cautare persoane fizice', 'ro.ixsanix.restaurant.modules.keyssonorom.PersFizicaSearch'),
    ('Clienti', 'Adrese', 'ro.ixsanix.utils.address.AddressesPanelMultiLineReadOnly'),
    ('Rapoarte', 'Adaos', 'ro.ixsanix.restaurant.gui.reports.AdaosReportPanel'),
    ('Rapoarte', 'Centralizare comenzi', 'ro.ixsanix.restaurant.gui.reports.CentralizareComenziReport'),
    ('Rapoarte', 'Incasari clienti', 'ro.ixsanix.restaurant.gui.reports.ClientiIncasariReport'),
    ('Rapoarte', 'Clienti pe zile', 'ro.ixsanix.restaurant.gui.reports.ClientiPeZileReport'),
    ('Rapoarte', 'Comenzi', 'ro.ixsanix.restaurant.gui.reports.ComenziReportPanel'),
    ('Rapoarte', 'Corectii', 'ro.ixsanix.restaurant.gui.reports.CorrectionsPanel'),
    ('Rapoarte', 'Documente', 'ro.ixsanix.restaurant.gui.reports.DocumenteReportPanel'),
    ('Rapoarte', 'Rapoarte (simplu)', 'ro.ixsanix.restaurant.gui.reports.EasySellRapoartePanel'),
    ('Rapoarte', 'Rapoarte (bronze)', 'ro.ixsanix.restaurant.gui.reports.FoodBronzeRapoartePanel'),
    ('Rapoarte', 'Rapoarte scurte (bronze)', 'ro.ixsanix.restaurant.gui.reports.FoodBronzeRapoarteShortPanel'),
    ('Rapoarte', 'Food cost', 'ro.ixsanix.restaurant.gui.reports.FoodCostPanel'),
    ('Rapoarte', 'Rapoarte (lite)', 'ro.ixsanix.restaurant.gui.reports.FoodLiteRapoartePanel'),
    ('Rapoarte', 'Rapoarte scurte (lite)', 'ro.ixsanix.restaurant.gui.reports.FoodLiteRapoarteShortPanel'),
    ('Rapoarte', 'Rapoarte (silver)', 'ro.ixsanix.restaurant.gui.reports.FoodSilverRapoartePanel'),
    ('Rapoarte', 'Rapoarte scurte (silver)', 'ro.ixsanix.restaurant.gui.reports.FoodSilverRapoarteShortPanel'),
    ('Rapoarte', 'Gestionar', 'ro.ixsanix.restaurant.gui.reports.GestionarPanel'),
    ('Rapoarte', 'Rapoarte hotel', 'ro.ixsanix.restaurant.gui.reports.HotelRapoartePanel'),
    ('Rapoarte', 'Incasari', 'ro.ixsanix.restaurant.gui.reports.IncasariReport'),
    ('Rapoarte', 'Raport manager', 'ro.ixsanix.restaurant.gui.reports.ManagerReport'),
    ('Rapoarte', 'Monetar', 'ro.ixsanix.restaurant.gui.reports.MonetarReportPanel'),
    ('Rapoarte', 'Note', 'ro.ixsanix.restaurant.gui.reports.NoteReportPanel'),
    ('Rapoarte', 'Rapoarte', 'ro.ixsanix.restaurant.gui.reports.RapoartePanel'),
    ('Rapoarte', 'Operatiuni', 'ro.ixsanix.restaurant.gui.reports.RaportOperatiuni'),
    ('Rapoarte', 'Vanzari', 'ro.ixsanix.restaurant.gui.reports.SalesReport'),
    ('Rapoarte', 'Vanzari nedescarcate', 'ro.ixsanix.restaurant.gui.reports.VanzariNedescarcateReport'),
    ('Rapoarte', 'Vanzari pe zile', 'ro.ixsanix.restaurant.gui.reports.VanzariPeZileReport'),
    ('Rapoarte', 'Bonuri', 'ro.ixsanix.restaurant.base.reports.BonReport'),
    ('Rapoarte', 'Note magazin (bronze)', 'ro.ixsanix.restaurant.gui.shop.ShopBronzeNoteReportPanel'),
    ('Rapoarte', 'Rapoarte magazin (bronze)', 'ro.ixsanix.restaurant.gui.shop.ShopBronzeRapoartePanel'),
    ('Rapoarte', 'Note magazin (lite)', 'ro.ixsanix.restaurant.gui.shop.ShopLiteNoteReportPanel'),
    ('Rapoarte', 'Rapoarte magazin (lite)', 'ro.ixsanix.restaurant.gui.shop.ShopLiteRapoartePanel'),
    ('Rapoarte', 'Monetar magazin', 'ro.ixsanix.restaurant.gui.shop.ShopMonetarReportPanel'),
    ('Rapoarte', 'Vanzari magazin', 'ro.ixsanix.restaurant.gui.shop.ShopSalesReport'),
    ('Rapoarte', 'Rapoarte magazin (silver)', 'ro.ixsanix.restaurant.gui.shop.ShopSilverRapoartePanel'),
    ('Productie', 'Raport productie', 'ro.ixsanix.restaurant.gui.RaportProductiePanel'),
    ('Productie', 'Adauga productie', 'ro.ixsanix.restaurant.gui.AddProductiePanel'),
    ('Productie', 'Productie', 'ro.ixsanix.restaurant.gui.ProductiePanel'),
    ('Productie', 'Productie pe mese', 'ro.ixsanix.productie.gui.ProductieMese'),
    ('Productie', 'Productie sectii', 'ro.ixsanix.productie.gui.ProductiePanel'),
    ('Contabilitate', 'Clienti restanti', 'ro.ixsanix.contabilitate.gui.AgedDebtorsReport'),
    ('Contabilitate', 'Facturi clienti', 'ro.ixsanix.contabilitate.gui.FacturiClientiReport'),
    ('Contabilitate', 'Facturi furnizori', 'ro.ixsanix.contabilitate.gui.FacturiFurnizoriReport'),
    ('Contabilitate', 'Facturi', 'ro.ixsanix.contabilitate.gui.FacturiReport'),
    ('Contabilitate', 'Financiar avansat', 'ro.ixsanix.contabilitate.gui.FinanciarAdvancedPanel'),
    ('Contabilitate', 'Financiar', 'ro.ixsanix.contabilitate.gui.FinanciarPanel'),
    ('Contabilitate', 'Incasari clienti', 'ro.ixsanix.contabilitate.gui.IncasariClientiReport'),
    ('Contabilitate', 'Intrari furnizori', 'ro.ixsanix.contabilitate.gui.IntrariFurnizoriReport'),
    ('Contabilitate', 'Intrari', 'ro.ixsanix.contabilitate.gui.IntrariReport'),
    ('Contabilitate', 'Facturat si incasat pe categorii', 'ro.ixsanix.contabilitate.gui.InvoicedCollectedCategoriesReport'),
    ('Contabilitate', 'Facturat si incasat', 'ro.ixsanix.contabilitate.gui.InvoicedCollectedReport'),
    ('Contabilitate', 'NIR', 'ro.ixsanix.contabilitate.gui.NirPanel'),
    ('Contabilitate', 'Plati furnizori', 'ro.ixsanix.contabilitate.gui.PlatiFurnizoriReport'),
    ('Contabilitate', 'Profit facturi', 'ro.ixsanix.contabilitate.gui.ProfitFacturiReportPanel'),
    ('Contabilitate', 'Rezumat', 'ro.ixsanix.contabilitate.gui.ResumePanel'),
    ('Contabilitate', 'Situatie parteneri', 'ro.ixsanix.contabilitate.gui.SituatieParteneriReport'),
    ('Contabilitate', 'Facturi (simplu)', 'ro.ixsanix.facturi.gui.EasySellFacturiPanel'),
    ('Contabilitate', 'Facturi emise', 'ro.ixsanix.facturi.gui.FacturiEmiseReport'),
    ('Contabilitate', 'Facturare', 'ro.ixsanix.facturi.gui.FacturiPanel'),
    ('Contabilitate', 'Iesiri', 'ro.ixsanix.facturi.gui.RaportIesiriPanel'),
    ('Stocuri', 'Aprovizionare', 'ro.ixsanix.stocks.gui.AprovizionareReport'),
    ('Stocuri', 'Bonuri de consum', 'ro.ixsanix.stocks.gui.BonConsumReport'),
    ('Stocuri', 'Consum', 'ro.ixsanix.stocks.gui.ConsumReport'),
    ('Stocuri', 'Consumuri', 'ro.ixsanix.stocks.gui.ConsumuriPanel'),
    ('Stocuri', 'Fisa magazie', 'ro.ixsanix.stocks.gui.FisaMagaziePanel'),
    ('Stocuri', 'Magazii', 'ro.ixsanix.stocks.gui.MagaziiPanel'),
    ('Stocuri', 'Raport gestiune', 'ro.ixsanix.stocks.gui.RaportGestiunePanel'),
    ('Stocuri', 'Raport gestiune valoric', 'ro.ixsanix.stocks.gui.RaportGestiuneValoricPanel'),
    ('Stocuri', 'Modificari de pret', 'ro.ixsanix.stocks.gui.RaportModificariPretPanel'),
    ('Stocuri', 'Stoc faptic', 'ro.ixsanix.stocks.gui.StocFapticPanel'),
    ('Stocuri', 'Articol de stoc', 'ro.ixsanix.stocks.gui.StockInput'),
    ('Stocuri', 'Vizualizare stocuri', 'ro.ixsanix.stocks.gui.StockViewPanel'),
    ('Stocuri', 'Administrare stocuri', 'ro.ixsanix.stocks.gui.StocksAdminPanel'),
    ('Stocuri', 'Stocuri', 'ro.ixsanix.stocks.gui.StocuriPanel'),
    ('Stocuri', 'Transferuri', 'ro.ixsanix.stocks.gui.TransferReport'),
    ('Stocuri', 'Stocuri simple', 'ro.ixsanix.simplestocks.gui.SimpleStocksPanel'),
    ('Stocuri', 'Raport stocuri simple', 'ro.ixsanix.simplestocks.gui.SimpleStocksReport'),
    ('Stocuri', 'Achizitii', 'ro.ixsanix.restaurant.gui.achizitii.AchizitiiPanel'),
    ('Promotii', 'Promotii (simplu)', 'ro.ixsanix.promo.gui.EasySellPromotiiPanel'),
    ('Promotii', 'Premii instant', 'ro.ixsanix.promo.gui.PremiiInstantPanel'),
    ('Promotii', 'Promotii clienti', 'ro.ixsanix.promo.gui.PromotiiClientiList'),
    ('Promotii', 'Promotii', 'ro.ixsanix.promo.gui.PromotiiPanel'),
    ('Promotii', 'Promotii produse', 'ro.ixsanix.promo.gui.PromotionsPanel'),
    ('Pontaj', 'Intrari', 'ro.ixsanix.pontaj.gui.CounterReport'),
    ('Pontaj', 'Intrari clienti', 'ro.ixsanix.pontaj.gui.IntrariClienti'),
    ('Pontaj', 'Planuri orare', 'ro.ixsanix.pontaj.gui.PlanOrarList'),
    ('Pontaj', 'Ore lucrate', 'ro.ixsanix.pontaj.gui.PontajRealOreReport'),
    ('Pontaj', 'Pontaj', 'ro.ixsanix.pontaj.gui.PontajReport'),
    ('Pontaj', 'Reguli pontaj', 'ro.ixsanix.pontaj.gui.PontajRuleList'),
    ('Pontaj', 'Rapoarte pontaj', 'ro.ixsanix.pontaj.gui.RapoartePontaj'),
    ('Clinica', 'Analize', 'ro.ixsanix.restaurant.gui.clinica.AnalizeReport'),
    ('Clinica', 'Bilete de trimitere', 'ro.ixsanix.restaurant.gui.clinica.BileteTrimitereReport'),
    ('Clinica', 'Monetar clinica', 'ro.ixsanix.restaurant.gui.clinica.ClinicaMonetarReportPanel'),
    ('Clinica', 'Note clinica', 'ro.ixsanix.restaurant.gui.clinica.ClinicaNoteRapoartePanel'),
    ('Clinica', 'Rapoarte clinica', 'ro.ixsanix.restaurant.gui.clinica.ClinicaRapoartePanel'),
    ('Clinica', 'Comision medici', 'ro.ixsanix.restaurant.gui.clinica.ComisionMediciReport'),
    ('Clinica', 'Diagnostice', 'ro.ixsanix.restaurant.gui.clinica.DiagnosticePanel'),
    ('Clinica', 'Functii', 'ro.ixsanix.restaurant.gui.clinica.FunctiePanel'),
    ('Clinica', 'Medici', 'ro.ixsanix.restaurant.gui.clinica.MedicPanel'),
    ('Clinica', 'Procente medici', 'ro.ixsanix.restaurant.gui.clinica.MediciProcentePanel'),
    ('Clinica', 'Modificari clinica', 'ro.ixsanix.restaurant.gui.clinica.ModificariClinicaPanel'),
    ('Clinica', 'Program medici', 'ro.ixsanix.restaurant.gui.clinica.ProgramMediciPanel'),
    ('Hotel', 'Cazari', 'ro.ixsanix.restaurant.modules.rezervari.CazariReport'),
    ('Evenimente', 'Evenimente', 'ro.ixsanix.restaurant.gui.festive.FestivePanel'),
    ('Evenimente', 'Editare eveniment', 'ro.ixsanix.restaurant.gui.festive.FestiveEditPanel'),
    ('Evenimente', 'Raport evenimente', 'ro.ixsanix.restaurant.gui.festive.FestiveReport'),
    ('Contracte', 'Contracte', 'ro.ixsanix.restaurant.modules.contracte.ContractePanel'),
    ('Contracte', 'Status contracte', 'ro.ixsanix.restaurant.modules.contracte.StatusContracte'),
    ('Contracte', 'Tipuri de contracte', 'ro.ixsanix.restaurant.modules.contracte.TipContractePanel'),
    ('Jocuri', 'Mese de joc', 'ro.ixsanix.jocuri.gui.JocuriEditTables')
;
insert into keys (label) values ('panel_administrare');
insert into messages (id_key, label, id_lang) select id, 'Administrare', 1 from keys where label = 'panel_administrare';
insert into gui_panels (id_key, classname, id_parent) select id, null, 0 from keys where label = 'panel_administrare';
insert into keys (label) select distinct 'panel_' || area from default_panels;
insert into messages (id_key, label, id_lang)
    select keys.id, d.area, 1 from (select distinct area from default_panels) d inner join keys on keys.label = 'panel_' || d.area;
insert into gui_panels (id_key, classname, id_parent)
    select keys.id, null, root.id from (select area, min(id) as first from default_panels group by area) d
    inner join keys on keys.label = 'panel_' || d.area
    cross join (select gui_panels.id from gui_panels inner join keys on gui_panels.id_key = keys.id where keys.label = 'panel_administrare') root
    order by d.first;
insert into keys (label) select 'panel_' || classname from default_panels;
insert into messages (id_key, label, id_lang)
    select keys.id, d.label, 1 from default_panels d inner join keys on keys.label = 'panel_' || d.classname;
insert into gui_panels (id_key, classname, id_parent)
    select keys.id, d.classname, area.id from default_panels d
    inner join keys on keys.label = 'panel_' || d.classname
    inner join keys area_key on area_key.label = 'panel_' || d.area
    inner join gui_panels area on area.id_key = area_key.id
    order by d.id;
drop table default_panels;

-- The first administrator (log-in admin, password admin; README): language 1, back office and
-- front office, every panel of the tree with the permission above.
insert into users (login, password, name, status, virtual, is_god, id_language, cod_autentificare, cod_unic, email, last_updated)
    values ('admin', 'admin', 'Administrator', 1, 0, 0, 1, '', '', '', current_timestamp);
insert into users_groups (id_user, id_group)
    select users.id, groups.id from users, groups inner join keys on groups.id_key = keys.id
    where users.login = 'admin' and keys.label in ('group_bo_users', 'group_fo_users');
insert into gui_permissions (id_user, id_panel, id_permission)
    select users.id, gui_panels.id, permissions.id from users, gui_panels, permissions
    where users.login = 'admin' order by gui_panels.id;

-- The cash register that "Registru casa" books on (RegCasaDao: tip_regcasa and its name).
insert into keys (label) values ('regcasa_lei');
insert into messages (id_key, label, id_lang) select id, 'Casa lei', 1 from keys where label = 'regcasa_lei';
insert into tip_regcasa (id_key, cont) select id, '5311' from keys where label = 'regcasa_lei';

-- The title of the bill's waiter line (Translations.printWaiterTitle; notaPrintOspatar on).
insert into keys (label) values ('print_nota_waiter_title');
insert into messages (id_key, label, id_lang) select id, 'Ospatar', 1 from keys where label = 'print_nota_waiter_title';

-- The client account type that the client accounts book on and their reports choose (ClientManager
-- getAccounts: tip_cont_client and its name in language 1; no screen adds one), named as the
-- setting fidelitateContDefault names the default account.
insert into keys (label) values ('cont_client');
insert into messages (id_key, label, id_lang) select id, 'Cont', 1 from keys where label = 'cont_client';
insert into tip_cont_client (id_key, status) select id, 1 from keys where label = 'cont_client';

-- The country the client forms need before they save (no screen adds countries).
insert into tari (status, nume, idtara) values (1, 'Romania', 'RO');

-- Counties by the codes the company registry answers with (ClientManager.loadJudetByCode).
insert into judete (nume, code) values
    ('Alba', 'AB'), ('Arad', 'AR'), ('Arges', 'AG'), ('Bacau', 'BC'), ('Bihor', 'BH'),
    ('Bistrita-Nasaud', 'BN'), ('Botosani', 'BT'), ('Braila', 'BR'), ('Brasov', 'BV'),
    ('Bucuresti', 'B'), ('Buzau', 'BZ'), ('Calarasi', 'CL'), ('Caras-Severin', 'CS'), ('Cluj', 'CJ'),
    ('Constanta', 'CT'), ('Covasna', 'CV'), ('Dambovita', 'DB'), ('Dolj', 'DJ'), ('Galati', 'GL'),
    ('Giurgiu', 'GR'), ('Gorj', 'GJ'), ('Harghita', 'HR'), ('Hunedoara', 'HD'), ('Ialomita', 'IL'),
    ('Iasi', 'IS'), ('Ilfov', 'IF'), ('Maramures', 'MM'), ('Mehedinti', 'MH'), ('Mures', 'MS'),
    ('Neamt', 'NT'), ('Olt', 'OT'), ('Prahova', 'PH'), ('Salaj', 'SJ'), ('Satu Mare', 'SM'),
    ('Sibiu', 'SB'), ('Suceava', 'SV'), ('Teleorman', 'TR'), ('Timis', 'TM'), ('Tulcea', 'TL'),
    ('Valcea', 'VL'), ('Vaslui', 'VS'), ('Vrancea', 'VN');

-- Article types: id 1 is "not set" (RecipeSaveListener2 refuses it); the stock kinds the code
-- names, two of them by the names RestLogic looks them up by.
insert into tip_articol (nume, tip_stock_dever) values
    ('Nesetat', 'NESETAT'), ('Marfuri', 'MARFA'), ('Materii prime', 'MATERIE_PRIMA'),
    ('Servicii vandute', 'SERVICIU'), ('Produse finite', 'PRODUS_FINIT');

-- Reasons a consumption note can give (StockLogic.getConsumReasons).
insert into consumption_reason (status, label) values
    (1, 'Consum propriu'), (1, 'Protocol'), (1, 'Produse deteriorate'), (1, 'Produse expirate');

-- The product attribute the XLS product and recipe import writes each product's weight under
-- (ProductSheetImporter: setAttribute "gramaj"), which the menus and price tags read.
insert into product_attribute (label, export_field) values ('gramaj', 'gramaj');

-- The product attributes holding an analysis's minimum and maximum reference values, which the
-- settings clinicaValoareMinimaKey and clinicaValoareMaximaKey name for the analyses report.
insert into product_attribute (label, export_field) values ('Valoare minima', 'valoare_minima'), ('Valoare maxima', 'valoare_maxima');

-- Fiscal printer features the fiscalWirePro licence level turns on (FeatureRegistry), the level
-- the program's own printer thread is given: receipts are printed.
insert into keys (label) values ('fiscalWireProFeatures');
insert into configs (id_key, value, default_value, visibility)
    select id, 'printBonFiscal', 'printBonFiscal', 0 from keys where label = 'fiscalWireProFeatures';

-- Settings that AppSettings and AppSettings2 load, with the value the code falls back to when the
-- key is missing (flags 0, numbers -1, or the default the call names). Keys read with no default
-- (getStringOrNull) are left out: for them the code expects null.
create temporary table default_settings (label text, value text);
insert into default_settings (label, value) values
    ('startDBShell', '0'),
    ('startBkThread', '0'),
    ('frameHeight', '-1'),
    ('frameWidth', '-1'),
    ('numberOfStartUps', '-1'),
    ('trialModeOn', '0'),
    ('updateType', '-1'),
    ('ixsanixPromo', '0'),
    ('codAutentificareLength', '-1'),
    ('codFidelitateLength', '-1'),
    ('allowPasswords', '1'), -- a waiter logs in with his password as well as his card code
    ('notaPrintMasa', '0'),
    ('exports', '0'),
    ('notaTriggersBon', '0'),
    ('reportsAllowed', '0'),
    ('zPrintSales', '0'),
    ('zPrintStoc', '0'),
    ('zRaportOspatari', '0'),
    ('zPrintProtocol', '0'),
    ('requestPasswordForWaitersSelection', '1'), -- the log-in pad waits for the picked waiter's password (allowPasswords)
    ('smsSendAtOrderRemoval', '0'),
    ('smsSendAtSaleRemoval', '0'),
    ('smsSendAtMarcaj', '0'),
    ('initializeStockValues', '0'),
    ('waitersPerLine', '-1'),
    ('printTva', '0'),
    ('passwordForStergereRetur', '0'),
    ('printReturStergere', '0'),
    ('ordersReprintableMinutes', '-1'),
    ('passwordForIncasat', '0'),
    ('recordRetur', '0'),
    ('logoutAtNota', '0'),
    ('passwordForPromo', '0'),
    ('passwordForReprint', '0'),
    ('printFiscalFromPda', '0'),
    ('bonNumbering', '0'),
    ('mouseShowPlatouButton', '0'),
    ('mouseShowFidelitateButton', '0'),
    ('showIntermediaraButton', '0'),
    ('mouseShowBonFiscalButton', '0'),
    ('touchShowCategoriesInSelector', '0'),
    ('touchSelectorFontSize', '-1'),
    ('touchKeypadFontSize', '-1'),
    ('touchSelectorItemsPerLine', '4'),
    ('touchSelectorLinesPerPage', '4'),
    ('checkNota', '0'),
    ('showAdminButton', '0'),
    ('showSearaButton', '0'),
    ('showXButton', '0'),
    ('showX2Button', '0'),
    ('app_number', '-1'),
    ('selectorShowStartButton', '0'),
    ('noOfPdas', '0'), -- the PDA panels' columns: no PDA yet (-1 gives them no column at all)
    ('productieAlert', '0'),
    ('logoutAtIncasat', '0'),
    ('allowNoteDuplicate', '0'),
    ('showCorrectionsPanel', '0'),
    ('touchDecimals', '-1'),
    ('showClientEditDialogAtClientSelection', '0'),
    ('passwordForProtocol', '0'),
    ('passwordForFidelitate', '0'),
    ('selectorHtmlButtons', '0'),
    ('zDetaliiOspatari', '0'),
    ('keysWaitForEnter', '0'),
    ('passwordForIntermediara', '0'),
    ('passwordForTransfer', '0'),
    ('datecsOnlineCodBare', '0'),
    ('checkEnoughStock', '0'),
    ('descarcareSleepSeconds', '0'), -- the stock discharge's pause after a document (-1 stops its thread)
    ('descarcaAllSales', '0'),
    ('descarcarePartiala', '0'),
    ('notaPrintDiscount', '0'),
    ('allowTransferAfterNota', '0'),
    ('showIncarcaContButtons', '0'),
    ('productTreeCollapse', '0'),
    ('showProtocolButton', '0'),
    ('showTipsButton', '0'),
    ('showTips2023Button', '0'),
    ('codProdusTips', '-1'),
    ('tipsPercent', '-1'),
    ('showPriceButton', '0'),
    ('notaIfFiscalBon', '0'),
    ('smsMysqlPort', '-1'),
    ('keysShowIncarcaVanzariButton', '0'),
    ('allowStergereAfterNota', '0'),
    ('allowMarcajAfterNota', '0'),
    ('notaTriggersIncasat', '0'),
    ('bonFiscalAtNota', '0'),
    ('allowProduseDuplicate', '0'),
    ('verificaPlati', '0'),
    ('showFacturaButton', '0'),
    ('showPromoButton', '0'),
    ('showClientButton', '0'),
    ('cantarTimeoutSeconds', '-1'),
    ('passwordForPret', '0'),
    ('pretRecipeDialog', '0'),
    ('touchTableFontSize', '30'),
    ('notaPrintPromoName', '0'),
    ('logoutAtMarcaj', '0'),
    ('mouseProductsIncreaseSize', '0'),
    ('remizaAutomata', '0'),
    ('allowProtocolAfterNota', '0'),
    ('refreshLocation', '0'),
    ('refreshLocationSeconds', '-1'),
    ('alterPretInGestiune', '0'),
    ('bonFiscalPrintContDetails', '0'),
    ('passwordForAranjareMese', '0'),
    ('mouseShowDetaliiMasa', '0'),
    ('selector2Level1ItemsPerLine', '-1'),
    ('selector2Level1LinesPerPage', '-1'),
    ('selector2Level1FontSize', '-1'),
    ('selector2Level2ItemsPerLine', '-1'),
    ('selector2Level2LinesPerPage', '-1'),
    ('selector2Level2FontSize', '-1'),
    ('selector2Level3ItemsPerLine', '-1'),
    ('selector2Level3LinesPerPage', '-1'),
    ('selector2Level3FontSize', '-1'),
    ('webServerPort', '-1'),
    ('notaPrintAdresaClient', '0'),
    ('notaPrintNumeClient', '0'),
    ('zDoBackup', '0'),
    ('inlocuireNotaLaFacturareDialog', '0'),
    ('excelFormule', '0'),
    ('allowStergere', '0'),
    ('allowRetur', '0'),
    ('requestNrPersoaneAtNota', '0'),
    ('piratMode', '0'),
    ('touch3NotaGotoMese', '0'),
    ('touch3IncasatGotoMese', '0'),
    ('hotelPasswordForAsociereCard', '0'),
    ('hotelPasswordForTransferLaCamera', '0'),
    ('showProformaButton', '0'),
    ('passwordForProforma', '0'),
    ('touch2TablesFontSize', '12'),
    ('touch2ConfirmRetur', '0'),
    ('touch2SwitchColors', '0'),
    ('touch2LogoutSeconds', '-1'),
    ('touch2InhibitAdminButton', '0'),
    ('touch2AllowXReportByWaiters', '0'),
    ('touch2AllowSearaReportByWaiters', '0'),
    ('touch2ShowFullScreenButton', '0'),
    ('fullscreenAtStartup', '0'),
    ('touch2PasswordForExitFullScreen', '0'),
    ('touch2PasswordForExit', '0'),
    ('keysWarningIfProductNotFound', '0'),
    ('showFiltruCamereButton', '0'),
    ('showRezervariButton', '0'),
    ('rezervariStepMinutes', '-1'),
    ('passwordForStergereRezervare', '1'), -- deleting a hotel reservation asks who deletes it (its audit line names the user)
    ('notaPrintTelefonClient', '0'),
    ('trickySeara', '0'),
    ('fisaStocProcessLaInchidereZi', '0'),
    ('ecrMaxItems', '-1'),
    ('tipPlataDetaliiKeypad', '0'),
    ('passwordForSchimbareOspatar', '0'),
    ('abonamenteAutoGenerateCodCard', '0'),
    ('abonamenteCheckInSeconds', '-1'),
    ('touch2RequestTipPlataBeforeNota', '0'),
    ('touch2RequestTipPlataBeforeIncasat', '0'),
    ('incarcareContAllowStartOnMinus', '0'),
    ('passwordForIncarcareCont', '0'),
    ('bonFiscalPrintOspatar', '0'),
    ('bonFiscalPrintMasa', '0'),
    ('touch2ModPreparareLiber', '0'),
    ('dualModeRequestShift', '0'),
    ('dualModeAllowFullXReport', '0'),
    ('allowStergereRezervareCuAvans', '0'),
    ('allowStergereRezervareCuCazare', '0'),
    ('notaIfCasaConnected', '0'),
    ('bonFiscalPrintIstoric', '0'),
    ('imparteNotaEnabled', '0'),
    ('touch2ShowProductsFilter', '0'),
    ('hotelTaxeCodProdus', '-1'),
    ('hotelTaxePercent', '-1'),
    ('hotelShowDateInProducts', '0'),
    ('registruCasaAdaugaIncasareLaInchidereNota', '0'),
    ('zPrintTotals', '0'),
    ('touch2RequestDetaliiBeforeNota', '0'),
    ('touch2RequestClientBeforeNota', '0'),
    ('touch2FacturaRequestEmitent', '0'),
    ('passwordForModificareEchipaTouch4', '0'),
    ('hotelPasswordForCheckoutModifyInMinus', '0'),
    ('hotelPasswordForCheckInNotToday', '0'),
    ('hotelPasswordForCheckinModifyDetails', '0'),
    ('hotelPrintFisaClientAtCheckIn', '0'),
    ('notaPrintContDetails', '0'),
    ('allowSchimbareOspatarAfterNota', '0'),
    ('touch2ProductsFilterPriceEnabled', '0'),
    ('touch2PrintDialogForMarcaj', '0'),
    ('touch2PrintDialogForNota', '0'),
    ('touch2BonFiscalLiberShowButton', '0'),
    ('bonFiscalPrintClientName', '0'),
    ('zPrintTotalsForSectieAndLocatie', '0'),
    ('showFidelitateButton', '0'),
    ('showMeniuButton', '0'),
    ('showHotelButtons', '0'),
    ('showDetaliiNota', '0'),
    ('showReloadClientiButton', '0'),
    ('touch2ClientFontSize', '20'),
    ('hotelAddProductAtInchidereZiHoteliera', '0'),
    ('hotelShowInchidereZiHotelieraButton', '0'),
    ('hotelFeaturesEnabled', '0'), -- the reservations list's Adauga cazari and Inchidere tura hoteliera buttons
    ('hotelCategorieTarife', ''), -- the subcategory of the hotel rates that the reservation and check-in forms list (none set: none listed)
    ('zBackupZipFiles', '0'),
    ('notaPrintAdresaClientMaxSize', '-1'),
    ('notaPrintNumeClientMaxSize', '-1'),
    ('touch2ProductsFilterShowQuantity', '0'),
    ('livrariWarningMinutes', '-1'),
    ('livrariUrgentMinutes', '-1'),
    ('livrariNotaTriggersIncasat', '0'),
    ('livrariPasswordForStergereRetur', '0'),
    ('notaPrintCodProdus', '0'),
    ('numarFisaTratament', '-1'),
    ('meniupdaPageHeight', '750'),
    ('meniupdaPageWidth', '380'),
    ('meniupdaLinesPerPage', '1'),
    ('meniupdaItemsPerLine', '2'),
    ('meniupdaPictureWidth', '-1'),
    ('meniupdaPictureHeight', '-1'),
    ('meniupdaMesePerLine', '5'),
    ('meniupdaBlockPassword', '1234'),
    ('meniupdaCategoriesPerLine', '-1'),
    ('meniupdaCategoriesLinesPerPage', '-1'),
    ('clinicaAnalizeChooserItemsPerLine', '-1'),
    ('erpsalesWarningMinutes', '-1'),
    ('erpsalesUrgentMinutes', '-1'),
    ('cantardigicharsperline', '-1'),
    ('requestClientFollowUp', '0'),
    ('requestClientFollowUpWithTime', '0'),
    ('multipleUsersPerOrder', '0'),
    ('touch2ShowProductsFilterQuantity', '0'),
    ('showServireFields', '0'),
    ('selector2Level3ColorAsLevel2Button', '0'),
    ('touch2TotalFontSize', '-1'),
    ('touch2ShowQuickTableBar', '0'),
    ('notaPrintProductsAsOnScreen', '0'),
    ('touch2QuickTableBarNameAsDetalii', '0'),
    ('shopTipPlataShowPromoFields', '0'),
    ('keysShowProductPicture', '0'),
    ('productPictureDx', '100'),
    ('keysPricePopup', '0'),
    ('zUserNewPrintingSystem', '0'),
    ('protocolAdaosComercial', '-1'),
    ('productieUseOrderId', '0'),
    ('touch6ShowProductiePanel', '0'),
    ('bonFiscalPrintIdOrder', '0'),
    ('notaPrintIdOrder', '0'),
    ('protocolAdaosComercialPrintBF', '0'),
    ('touchOrder2ShowTotalIncasari', '0'),
    ('showRetiparireNoteButton', '0'),
    ('showLegendaPanel', '0'),
    ('livrariAddClientPersJuridicaChoice', '0'),
    ('livrariUseNotaNumberAsBonNumber', '0'),
    ('bonMarcajPrintMasa', '0'),
    ('notaPrintOspatar', '0'),
    ('bonFiscalPrintProduseCuZeroAsComments', '0'),
    ('bonFiscalPrintProduseCuZeroPrefix', ''),
    ('touch2NumarScauneDefault', '10'),
    ('passwordForSeparaProduse', '0'),
    ('vanzareAdaosComercial', '-1'),
    ('allowSuperUserOnPDA', '0'),
    ('showStergereButtons', '0'),
    ('livrariCodProdusFacturare', '-1'),
    ('showKeysReturButton', '0'),
    ('pricesReportComputePretCostByDefault', '0'),
    ('ctrlEnabled', '0'),
    ('bonFiscalPrintCodFiscal', '0'),
    ('bonFiscalPrintClientAddress', '0'),
    ('bonFiscalPrintClientPhone', '0'),
    ('livrariAskForLocation', '0'),
    ('livrariReplaceUserAtNota', '0'),
    ('livrariUseBarcodePrinter', '0'),
    ('notaMaxValue', '-1'),
    ('productieViewAheadMinutes', '-1'),
    ('blockedStocksEnabled', '0'),
    ('calculPretUseCurrentLot', '0'),
    ('hotelCodCamereLength', '-1'),
    ('hotelShowTiparesteFisaTratamentButton', '0'),
    ('hotelShowTiparesteLegitimatieMasaButton', '0'),
    ('hotelCodProdusCazare', '-1'),
    ('hotelCodProdusIntrerupereSejur', '-1'),
    ('livrariAdresaPopupAtComandaNoua', '0'),
    ('descarcareSeparareByIdSale', '0'),
    ('incarcareContAllowFinishValue', '-1'),
    ('hotelCodProdusDiferentaRestaurant', '-1'),
    ('hotelRestaurantAskForRoomNumber', '0'),
    ('showPlatouButton', '0'),
    ('scaleUseCantarButton', '0'),
    ('hotelAddTaxeEnabled', '0'),
    ('accesShowIncarcaTagButton', '0'),
    ('accesShowImportClientiButton', '0'),
    ('accesSendEmailAtEvent', '0'),
    ('accesShowSyncBtn', '0'),
    ('accesAllowSchimbareAbonament', '0'),
    ('accesAllowModificareZile', '0'),
    ('accesAllowSetareDataStop', '0'),
    ('showProduseRelatedPanel', '0'),
    ('hotelCodProdusAvans', '-1'),
    ('bonFiscalDublu', '0'),
    ('contaWinmentorExportEnabled', '0'),
    ('nirPriceModificationAskForConfirmation', '0'),
    ('asciiPrinterIgnoreLprError', '0'),
    ('hotelCategoriiServicii', ''),
    ('printNotaIfBonFiscal', '0'),
    ('profitabilitateFacturiDetalii', '0'),
    ('futureStocksEnabled', '0'),
    ('xComboWaitForEnter', '0'),
    ('futureStocksEnabledFacturiEmise', '0'),
    ('showReducereValoricaButton', '-1'),
    ('facturareSeriiChitante', ''),
    ('separareProdPeSectieNotaPlata', '0'),
    ('recomputePricesBeforeMarcaj', '0'),
    ('showOptiuniButton', '0'),
    ('showMeseButton', '0'),
    ('showLogoutButton', '0'),
    ('showNotaButton', '0'),
    ('showTransferIntreMagaziiButton', '0'),
    ('numbersUseThousandsSeparator', '0'),
    ('ordersReportingLimit', '48000'),
    ('returModifyMode', '0'),
    ('forceShowAllDecimals', '0'),
    ('facturareRoundDecimals', '2'),
    ('raportInchiderePreambul', ''),
    ('qtyCheckingsEnabled', '0'),
    ('maxDiscountValuePerDay', '-1'),
    ('maxDiscountOrdersNoPerDay', '-1'),
    ('bonFiscalIgnoreProduseCuPretZero', '0'),
    ('quickUserSwitchEnabled', '0'),
    ('touch6DontShowClientDialog', '0'),
    ('frontOfficeRoundDecimals', '2'),
    ('hotelSaleFacturataBeforeIncasata', '0'),
    ('facturareCodProdusDiscount', '-1'),
    ('eticheteA4UnitateMasura', '100gr'),
    ('nirRoundDecimals', '2'),
    ('contaExportUseCoduriGenerice', '0'),
    ('contaExportUseCoduriExterne', '0'),
    ('touch2Selector2RedrawAtTableOpen', '0'),
    ('deleteFacturaFileAfterSave', '0'),
    ('touch2ShowQuickTableItemsPerLine', '4'),
    ('contClientLocationOnDetalii', '0'),
    ('passwordAtStergereClient', '0'),
    ('jsonLicensing', '0'),
    ('clientRequirementOnAsociereCard', '0'),
    ('addTranzactieClientAtCloseOrder', '0'),
    ('dataSyncIgnoreRemoteRecipeItems', '0'),
    ('bonConsumNrDocManual', '0'),
    ('forceAllMenuOptions', '0'),
    ('selectMultipleMagazii', '0'),
    ('touchProductSelectionDelayMillis', '-1'),
    ('fidelitatePuncteLaNota', ''),
    ('showImportJsonOrdersButton', '0'),
    ('nirShowCodProdus', '0'),
    ('zPrintSplitProduseByCategorie', '0'),
    ('touch2ShowInchideComenziButton', '0'),
    ('contaNirTotaluriPerTipProdus', '0'),
    ('retetarShowFontCombo', '0'),
    ('adminPanelsUseRights', '0'),
    ('etichetePretKgDivisor', '-1'),
    ('lotBarcodeStripChecksum', '0'),
    ('barcodePrinterManagesMultipleCopies', '0'),
    ('barcodePictureMaxWidth', '226'),
    ('barcodePictureMaxHeight', '50'),
    ('cantarDistinctChars', '27'),
    ('meniuriMultipleSelectionAllowed', '0'),
    ('livrariShowSectiiInSelector', '0'),
    ('livrariMarcajAfterMeniuAdd', '0'),
    ('touchMarcajAfterMeniuAdd', '0'),
    ('incarcaCasaMaxValue', '-1'),
    ('clientPersFiziceAllowSameNameAndBirthDay', '0'),
    ('terminalInventariereCatalogFormat', 'barcode;name;qty'),
    ('terminalInventariereCatalogCodInterPrefix', 'CI'),
    ('terminalInventariereCatalogMateriiPrimePrefix', 'MP'),
    ('terminalInventariereScanFormat', 'barcode;name;qty'),
    (';', ';'),
    ('requestCardAtNota', '0'),
    ('confirmareNrPersoaneAtNota', '0'),
    ('tipPlataFixedValues', ''),
    ('addClientIfNotFound', '0'),
    ('selector2Level3PrefWidth', '-1'),
    ('selector2Level2PrefWidth', '-1'),
    ('selector2Level1PrefWidth', '-1'),
    ('selector2Level3PrefHeight', '-1'),
    ('selector2Level2PrefHeight', '-1'),
    ('selector2Level1PrefHeight', '-1'),
    ('selector2Level1FontStyle', '0'),
    ('selector2Level2FontStyle', '0'),
    ('selector2Level3FontStyle', '0'),
    ('selector2Level3MaxWidth', '-1'),
    ('selector2Level2MaxWidth', '-1'),
    ('selector2Level1MaxWidth', '-1'),
    ('selector2Level3MaxHeight', '-1'),
    ('selector2Level2MaxHeight', '-1'),
    ('selector2Level1MaxHeight', '-1'),
    ('selector2Level3MinWidth', '-1'),
    ('selector2Level2MinWidth', '-1'),
    ('selector2Level1MinWidth', '-1'),
    ('selector2Level3MinHeight', '-1'),
    ('selector2Level2MinHeight', '-1'),
    ('selector2Level1MinHeight', '-1'),
    ('showComandaAprovizionareButton', '0'),
    ('tvaPerLocatiiRewriteCota', ''),
    ('tvaPerLocatiiRewriteDepartment', ''),
    ('gsonServerDateFormat', 'yyyy_MM_dd_HH_mm_ss_SSS'),
    ('gsonCasaServerDateFormat', 'yyyy_MM_dd_HH_mm_ss_SSS'),
    ('gsonPrintServerDateFormat', 'yyyy_MM_dd_HH_mm_ss_SSS'),
    ('showIncasatButton', '0'),
    ('productieQuickLateMinutes', '20'),
    ('productieQuickUrgentMinutes', '40'),
    ('productieQuickScrollByColumn', '0'),
    ('productieQuickZoomedInTimeoutSeconds', '30'),
    ('cardFidelitatePatternGroupIndex', '0'),
    ('cardAutentificarePatternGroupIndex', '0'),
    ('cardReadTimeoutMillis', '300'),
    ('hotelCardCameraPatternGroupIndex', '0'),
    ('angajatiForImpozit', ''),
    ('useSlaveSchemasForDiscount', '0'),
    ('printerDirect2DeviceConfiguration', ''),
    ('touchShowValoareNotaPePlan', '0'),
    ('societateaNoastraTvaLaIncasare', '0'),
    ('winmentorExportFacturiTipCodFurnizor', 'id'),
    ('contaExportUiPathLineTerminator', ''),
    ('contaExportUiPathIesiriFallbackMagazieCod', ''),
    ('facturareExportXlsFileDirectory', 'export_facturi'),
    ('contaExportUiPathGrupeazaIesiri', '0'),
    ('contaExportUiPathGrupeazaIntrari', '0'),
    ('livrariDataOraLivrarePattern', 'yyyy-MM-dd HH:mm'),
    ('livrariDecreaseQuantityAskForConfirmation', '0'),
    ('useIngredientsAsProductDetails', '0'),
    ('xComboShowProductsWithoutCode', '0'),
    ('contaExportUiPathExportMonetarFilenameGrupareKey', '#{tipplata}=#{locatie} #{tipplata} #{data}'),
    ('fidelitateContDefault', 'Cont'),
    ('orderIdentifierDefaultFormat', '#{orderid}'),
    ('orderIdentifierLabelPrinter', '#{hour}-#{orderid}-#{location}'),
    ('bonIdentifierDefaultFormat', 'Nr #{receiptid}'),
    ('bonIdentifierAsNota', 'Comanda Nr #{orderid}'),
    ('bonIdentifierShortFormat', '#{orderid}'),
    ('bonIdentifierLabelPrinter', '#{hour}-#{orderid}-#{location}'),
    ('resetHumanSequencesAtSeara', '0'),
    ('raportNoteFirstColumnFormat', '#{orderdetails},#{user},#{total}'),
    ('raportMonetarFirstColumnFormat', '#{orderdetails},#{user},#{total}'),
    ('barcodeLongFormatSizes', '13,8'),
    ('bonMarcajPrintDetails', '0'),
    ('bonMarcajPrintSumar', '0'),
    ('bonFiscalPrintCodFiscalAsComment', '0'),
    ('livrariMedieTimpLivrare', '20'),
    ('livrariDroidIncomingCallAutosearchClient', '0'),
    ('incarcaContAllowForgetAnteriorDebt', '0'),
    ('incarcaContAllowAnulareCreditAnterior', '0'),
    ('hotelRequestSoldZero', '0'),
    ('uipathExportPersFizicaDenumireFormat', '#{id} #{lastname} #{firstname}'),
    ('uipathExportPersJuridicaInvalidCUIDenumireFormat', '#{id} #{companyname}'),
    ('uipathExportPersJuridicaValidCUIDenumireFormat', '#{companyname}'),
    ('showSchimbaOspatarButton', '0'),
    ('showNumarPersoaneButton', '0'),
    ('showTransferButton', '0'),
    ('contaExportUiPathDenumireCasaMonetar', 'CASA'),
    ('touch6TextBarcodeSearchAlert', '0'),
    ('touch6promotionTextFormat', '%%locatie%% %%client_name%% %%available_discount%% %%cont_value%% %%incarcari_highlight%% %%promo_name%% %%protocol%% %%retur%%'), -- the touch6 order screen's info line under its waiter and table: the location and the order's client, promotion, protocol, return
    ('livrariShowDelayedButton', '0'),
    ('livrariDelayedButtonPassword', '0'),
    ('structuredDeliveryAddressToStringFormat', '#{STREETTYPE} #{STREETNAME}, nr #{HOUSENO}, #{BUILDINGTYPE} #{BUILDINGNO} , sc #{ENTRANCE} , etaj #{FLOOR}, ap. #{APARTMENTNO}, interfon #{ACCESSCODE} ; Oras #{CITY}'),
    ('useOraLivrareAsOrderCloseDate', '0'),
    ('clientSaveWarnAtUnstructuredAddresses', '0'),
    ('livrariForceAskOraLivrare', '0'),
    ('livrariUseGpsPoints', '0'),
    ('showMarcajButton', '0'),
    ('showQtyPlusOneButton', '0'),
    ('showQtyPlusFiveButton', '0'),
    ('showKeyboardButton', '0'),
    ('showKeypadButton', '0'),
    ('showSelectorProduse', '0'),
    ('fastSaleNouHideComandaPanel', '0'),
    ('showDetaliiContButton', '0'),
    ('touchQuickAddClient', '0'),
    ('showPredareCardButton', '0'),
    ('touchAllowModificarePret', '0'),
    ('touchCheckContClientAtPrecomanda', '0'),
    ('showGolesteComandaButton', '0'),
    ('touchCheckConturiAtNotaIfDefaultTipPlataIsCont', '0'),
    ('valoareContUseValoareProduseForAfterNota', '0'),
    ('actuallyPrintBonFiscalAlimentareCont', '0'),
    ('touchPrecomandaSimpleDeleteWithButton', '0'),
    ('tipPlataCash', 'cash'),
    ('tipPlataCard', 'card'),
    ('tipPlataCardAN', 'cardAN'),
    ('tipPlataTVZ', 'TVZ'),
    ('tipPlataCazatiNumerar', 'CAZNUM'),
    ('tipPlataCazatiCard', 'CAZCRD'),
    ('touchNotaCheckAllSalesAndPresalesAgainstDefaultTipPlataContValue', '0'),
    ('livrariRefreshSeconds', '30'),
    ('alimentareContNumerarCuIncarcareCasa', '0'),
    ('touchShowAvansuriNumerarButton', '0'),
    ('searaIncarcareCasaCuSumaIncarcarilorNumerarNerezolvate', '0'),
    ('showBarcodeSearchField', '0'),
    ('societateaNoastraPlatitorTVA', '0'),
    ('tipArticolStrictCheckAgainstStockType', '0'),
    ('golesteComandaDeletesOrder', '0'),
    ('touch2ShowGolesteComanda', '0'),
    ('facturareDinNoteSauComandaKeepModPreparare', '0'),
    ('alimentareContAllowMultiplePaymentTypeSinceSettlement', '0'),
    ('alimentareContTvzCodProdus', ''),
    ('locatiiReturo', ''),
    ('transferCuAvizSerie', 'AVIZ'),
    ('returoTipPlata', ''),
    ('separateSalesAtBonFiscal', '0'),
    ('eFacturaAllowIgnoreOption', '0'),
    ('eFacturaSendStandardCodes', '0'),
    ('eFacturaSendInternalCodes', '0'),
    ('eFacturaSendThirdPartyCodes', '0'),
    ('genericLabelPrinterProductSize', '-1'),
    ('pricesReportShowDeverTopSyncButton', '0'),
    ('contaExportCodFurnizorDecontSubunitati', ''),
    ('passwordForRezervareRestaurant', '0'),
    ('priceTagsNames', 'SITE0,SITE1,SITE2,SITE3'),
    ('contaNirShowTvaAchizitiePercent', '0'),
    ('barcodeTrimZeroPrefix', '0'),
    ('specialPricesCSVImportRegexMainFormat', '(?<categorie>.{1,})\|(?<produs>.{1,})\|(?<priceBASE>[0-9\.]{1,15})\|(?<qtySITE0>[0-9]{1,15})\|(?<priceSITE0>[0-9\.]{1,15})\|(?<qtySITE1>[0-9]{1,15})\|(?<priceSITE1>[0-9\.]{1,15})\|(?<qtySITE2>[0-9]{1,15})\|(?<priceSITE2>[0-9\.]{1,15})\|(?<qtySITE3>[0-9]{1,15})\|(?<priceSITE3>[0-9\.]{1,15})'),
    ('sagaExportDocumentPrefix', 'D_'),
    ('sagaExportAnaliticClientGeneric', ''),
    ('sagaExportEnabledModules', ''),
    ('notaPrintZeroPriceFilter', 'NONZERO_ORIGINAL_PRICE'),
    ('procentImpozitDinDiscount', 'CONTRIBUTII=0.325,IMPOZIT=0.1'),
    ('pdfNotaTemplate', 'nota_pdf.txt'),
    ('pdfNotaEntryTemplate', 'nota_pdf_line.txt'),
    ('pdfWrapperTemplate', 'wrapper.txt'),
    ('a4template', 'A4Landscape.txt'),
    ('balantaFile', 'balanta.txt'),
    ('showItems', '1'), -- order tickets list their lines, each queued for the kitchen
    ('productieQuickOrderHeaderFormat', '%%masa%% %%human_orderid%% %%username%%'), -- the quick kitchen screen's order header and lines
    ('productieQuickProductLineFormat', '<html>%%ora%% %%platou%% %%qty%% %%produs%% %%detalii%%</html>'),
    ('notaExemplare', 'EXEMPLAR CLIENT'), -- the bill prints one copy (one per comma-separated label)
    ('balantaLine', 'linieBalanta.txt'),
    ('nirModel', 'nir.txt'),
    ('nirLine', 'nir_line.txt'),
    ('nirTotalLine', 'nir_total_line.txt')
;
-- Settings a job stops without: the client forms' fields (RestLogic.parseClientRights: "*"
-- mandatory, "#" unique, "!" hidden, "table=" closes a table's fields), the kiosk's top-up
-- amounts by payment group, the licence prompts' answers, the
-- log-in pads' modes, the online-shop import's last reference, and the clinic's analyses report's
-- section of analyses and reference-value attributes (by name).
insert into default_settings (label, value) values
    ('clientPersFizicaRights', 'nume*#,prenume*#,data_nasterii_text#,telefon_fix,fax,telefon_mobil,email,pagina_web,data_numelui_text,locul_nasterii,cetatenie,nationalitate,oras,adresa,observatii,table=persoane_fizice,cnp,seria,numarul,table=buletine,seria,tip_act,table=pasapoarte,picture,table=files'),
    ('paymentOptionsConfig', 'CARD=10|50|100'),
    ('partnerName', ''),
    ('clientName', ''),
    ('bdId', ''),
    ('loginByCard', '1'),
    ('loginByPassword', '1'),
    ('productImportLastImportedReference', '-1'),
    ('productEntryEnabled', '1'), -- the ERP sale order screen (erpsales) shows its product chooser
    ('defaultLanguage', 'RO'), -- the language of the inside menu export's names
    ('clinicaSectieAnalize', 'Analize'),
    ('clinicaValoareMinimaKey', 'Valoare minima'),
    ('clinicaValoareMaximaKey', 'Valoare maxima'),
    ('accesLastSyncTime', '2000-01-01 00:00:00.000') -- the access controllers' first sync sends every card; each sync then moves it
;
insert into keys (label) select label from default_settings;
insert into configs (id_key, value, default_value, visibility)
    select keys.id, d.value, d.value, 1 from default_settings d inner join keys on keys.label = d.label;
drop table default_settings;
