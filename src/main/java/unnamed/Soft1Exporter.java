/*
 * Exports orders to an ERP through a lazily built singleton whose logic object is set up from a
 * JSON file in the launch directory. exportOrders works in stages. It first groups the orders by
 * the location tag of each order's table and loads their lines, payments and customers. It then
 * pushes customers per location and stops if any were added or rejected. Finally it makes sure
 * every product has a remote code, by name matching or manual choice, and sends one ERP order list
 * per location. Customers come from the order's tax id through a company directory lookup, or from
 * the client on the order's invoice.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Collectors;

import ro.ixsanix.clienti.BiCi;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.nomenclatura.ProductSyncResourceType;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.ixsanix.utils.OrderClosure;
import ro.ixsanix.utils.address.AddressFieldType;
import ro.ixsanix.xmllauncher.XmlLauncher;
import ro.prinezo.integrations.erp.api.domain.Article;
import ro.prinezo.integrations.erp.api.domain.CURRENCY;
import ro.prinezo.integrations.erp.api.domain.Customer;
import ro.prinezo.integrations.erp.api.domain.OrderType;
import ro.prinezo.integrations.erp.api.domain.Payment;
import ro.prinezo.integrations.erp.api.domain.Sale;
import ro.prinezo.integrations.erp.soft1.nextitsol.vatra.Soft1RONextItSolLogic;
import ro.prinezo.integrations.erp.soft1.nextitsol.vatra.dto.Utils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class Soft1Exporter
{
	/**
	 * getInstance is synchronized, so concurrent first calls still build a single instance.
	 */
	private static Soft1Exporter instance;

	private Soft1RONextItSolLogic soft1Logic = new Soft1RONextItSolLogic();

	private Soft1Exporter()
	{
		try
		{
			// If the setup file cannot be read, the IOException is only printed. init, the enabled
			// flag and initializeGlobalSession are then skipped, but the instance is still created
			// and cached.
			final String jsonSetup = Utils.buildStringFromInputStreamNpoGZIP( new FileInputStream (XmlLauncher.launchDir  + File.separator + "erp_soft1.json") );

			soft1Logic.init( jsonSetup );
			// The flag is set only once init has returned without an IOException.
			RestLogic.softOneEnabled=true;
			soft1Logic.initializeGlobalSession();
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
	}

	public synchronized static Soft1Exporter getInstance()
	{
		if( instance == null )
		{
			instance = new Soft1Exporter();
		}
		return instance;
	}

	/**
	 * Builds a company Customer from the directory lookup of a tax id, dated today. It returns
	 * null when no directory client is available or the lookup yields no fields. The VAT flag uses
	 * Boolean.parseBoolean, so a missing value or anything other than "true" (any case) gives
	 * false.
	 */
	private static Customer findCompanyCustomer(String cui)
	{
		CompanyDirectoryClient client = RestLogic.copyCount().locationInfo;
		if ( client != null )
		{
			// The normalized form is used both for the lookup and as the national id, so callers
			// get the normalized code back.
			cui = StringUtils.normalizeCode( cui );
			Map<AddressFieldType, String> lookupAddress = client.lookupAddress( cui, new Date() );
			if ( lookupAddress.size() > 0 )
			{
				return Customer.builder()
						.setNationalId( cui )
						.setIsCompany( true )
						.setName( lookupAddress.get( AddressFieldType.COMPANY_NAME ) )
						.setCountryCode( lookupAddress.get( AddressFieldType.COUNTRY_CODE ) )
						.setCountyCode( lookupAddress.get( AddressFieldType.COUNTY_CODE ) )
						.setCountry( lookupAddress.get( AddressFieldType.COUNTRY ) )
						.setCity( lookupAddress.get( AddressFieldType.CITY ) )
						.setAddress( lookupAddress.get( AddressFieldType.COMPANY_LEGAL_ADDRESS ) )
						.setIsVat( Boolean.parseBoolean( lookupAddress.get( AddressFieldType.COMPANY_VAT_ENABLED ) ) )
						.build();
			}
		}

		return null;
	}

	/**
	 * Resolves the ERP customer for one order. With a usable tax id, it ties the customer to the
	 * first local company holding that id and fills it from the directory. With no usable tax id,
	 * it follows the order's invoice and returns the first customer it can build from the
	 * invoice's clients. In every other case the result is null and the order goes out without a
	 * customer.
	 */
	private static Customer buildCustomerForOrder(final Order o, String erpName, Vector<Client> vatPayingClients, final Map<Integer, Integer> ordersInvoiced ) throws SQLException
	{
		int clientId = o.getIdClient();
		String customerTaxId = o.getCodFiscal();
		if ( Validators.correctString( customerTaxId ) )
		{
			Vector juridicaList = ClientManager.getInstance().loadPersJuridice( customerTaxId );
			Client clientPersJuridica;
			int clientJuridicaId=0;
			// No local company with this tax id yet: one is created holding only the tax id and
			// reloaded, so the Customer still gets a local reference.
			if ( juridicaList.size() == 0 )
			{
				//intentional creation of a client with no data besides the tax id
				clientId = ClientManager.getInstance().createCompany( "", "", customerTaxId, "", "", "", "","","","", "", "" );
				clientPersJuridica = ClientManager.getInstance().getClient( clientId );
				clientJuridicaId=clientId;
			}
			else
			{
				clientPersJuridica=(Client) juridicaList.get( 0 );
				clientJuridicaId=clientPersJuridica.getId();
			}

			String erpCustomerId = null;

			// ERP codes are keyed by local client id. A company never pushed has no code, so the
			// Customer is sent without an external key.
			if ( clientJuridicaId > 0 )
			{
				final Map<Integer, String> codes = ProductSyncService.getInstance().fetchCodes( erpName, ProductSyncResourceType.CLIENT, StringUtils.toIdList( new Integer[]{ clientJuridicaId } ) );
				erpCustomerId = codes.get( clientJuridicaId );
			}

			// The Customer data comes from the directory, not the local record. If the lookup
			// fails, this branch returns null without trying the invoice path.
			final Customer customerLookupByCUI = findCompanyCustomer( customerTaxId );
			if ( customerLookupByCUI != null )
			{
				customerLookupByCUI.setExternalKey( erpCustomerId );
				customerLookupByCUI.setLocalReference( clientPersJuridica.getId() + "" );
				return customerLookupByCUI;
			}
		}
		else
		{
			//check if an invoice exists for this order
			final Integer invoiceId = ordersInvoiced.get( o.getId() );
			// Only orders listed in ordersInvoiced take this path; others fall through to null.
			if ( invoiceId != null )
			{

				// The filter selects the one invoice by id over an all-time date range.
				final Hashtable<String, Object> filters = new Hashtable<>();
				filters.put( "Factura Emisa Id", invoiceId );
				filters.put( DisplayKeys.startKey, DateUtils.epochTimestamp() );
				filters.put( DisplayKeys.stopKey, DateUtils.futureTimestamp() );
				filters.put( DisplayKeys.clientKey, -1 );
				filters.put( "Agent", -1 );
				filters.put( DisplayKeys.closedStatusKey, -1 );

				final List<InvoiceRecord> list = InvoiceService.getInstance().queryInvoices( filters, 2 );
				for ( InvoiceRecord invoiceRecord : list )
				{
					final int allocatedClientId = invoiceRecord.clientId;
					Client testClient = ClientManager.getInstance().getClient( allocatedClientId );
					if ( testClient != null )
					{

						final Map<Integer, String> codes = ProductSyncService.getInstance().fetchCodes( erpName, ProductSyncResourceType.CLIENT, StringUtils.toIdList( new Integer[]{ allocatedClientId } ) );
						final String remoteLinkedClientKey = codes.get( allocatedClientId );
						// A company client uses directory data when available. Otherwise it is
						// built from the local record, with the VAT flag set by membership in the
						// VAT-paying group.
						if ( testClient instanceof ClientPersJuridica )
						{
							ClientPersJuridica clientPJ = (ClientPersJuridica) testClient;
							customerTaxId = StringUtils.normalizeCode( clientPJ.getCui() );
							final Customer customerLookupByCUI = findCompanyCustomer( customerTaxId );
							if ( customerLookupByCUI != null )
							{
								customerLookupByCUI.setExternalKey( remoteLinkedClientKey );
								customerLookupByCUI.setLocalReference( clientPJ.getId() + "" );
								return customerLookupByCUI;
							}
							else
							{
								// The country name is passed both as country code and as country.
								final String countryName = ClientManager.getInstance().getCountryNameById( clientPJ.getIdCountry() );
								final NamedCode countyInfo = ClientManager.getInstance().loadJudetForClient( clientPJ );

								return Customer.builder()
										.setCountryCode( countryName )
										.setNationalId( customerTaxId )
										.setIsCompany( true )
										.setExternalKey( remoteLinkedClientKey )
										.setLocalReference( clientPJ.getId() + "" )
										.setCountyCode( countyInfo.code )
										.setCountry( countryName )
										.setCity( clientPJ.getCity() )
										.setAddress( clientPJ.getAddress1() )
										.setIsVat( vatPayingClients.contains( clientPJ ) )
										.build();
							}
						}
						else
						{
							// Every non-company client is treated as a ClientPersFizica. A valid
							// CNP becomes the national id; a blank CNP moves on to the next
							// invoice record.
							ClientPersFizica clientPF = (ClientPersFizica) testClient;
							BiCi buletinInfo = ClientManager.getInstance().getIdentityCard( clientPF.getIdBuletin() );
							if ( buletinInfo != null )
							{
								String cnp = buletinInfo.getCnp();
								if ( Validators.correctString( cnp ) )
								{
									return Customer.builder()
										.setCountryCode( "RO" )
										.setNationalId( cnp )
										.setIsCompany( false )
										.setExternalKey( remoteLinkedClientKey )
										.setLocalReference( String.valueOf( allocatedClientId ) )
										.build();
								}
								else
								{
									//continue to other possible linked clients
								}

							}
							else
							{
								// Without an identity card record, a synthetic id is built, for
								// example "PF <last> <first> 42" for local client 42.
								String nationalId = "PF " + clientPF.getLastname() + " " + clientPF.getFirstname() + " " + clientPF.getId();
								return Customer.builder()
										.setCountryCode( "RO" )
										.setNationalId( nationalId )
										.setIsCompany( false )
										.setExternalKey( remoteLinkedClientKey )
										.setLocalReference( String.valueOf( allocatedClientId ) )
										.build();

							}
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Builds and sends ERP orders for the given orders, writing user-facing lines to
	 * resultMessages. It returns early, without pushing orders, when customer pushing changed or
	 * rejected anything, or when products stay unmapped. owner must be a Component or null.
	 */
	public final void exportOrders( final List<Order> orders, List<String> resultMessages, Object owner )
	{
		final Set<Integer> productIdsRequestedOnsale = new HashSet<>();
		final Map<Integer, Set<Integer>> locationIdsPerProductId = new HashMap<>();
		final Map<Integer, Vector<OrderLine>> importantOrderItemsPerOrderId = new LinkedHashMap<Integer, Vector<OrderLine>>();
		final Map<Integer, Vector<Payment2>> salesItemsPerOrderId = new LinkedHashMap<Integer, Vector<Payment2>>();
		final Map<String, Map<Integer, Customer>> customerPerOrderIdPerRevenueCode = new HashMap<>();
		final Map<String, List<Order>> ordersPerRevenue = new LinkedHashMap<>();
		final Set<String> uniqueRevenueCodes = new LinkedHashSet<>();

		// Invoice links for all orders are fetched once as a map from order id to invoice id. They
		// are reused for customer resolution and for the order type.
		final List<Integer> orderIds = orders.stream().map( Order::getId ).collect( Collectors.toList() );
		final Hashtable<String, Object> filters = new Hashtable<>();
		filters.put( "ORDER IDS", orderIds );
		final Map<Integer, Integer> ordersInvoiced = RestLogic.copyCount().getInvoicedOrderIdsAsync( filters, new ArrayList<>() );

		// VAT-paying companies are loaded once and shared by every customer built below.
		final Vector<Client> vatPayingClients = ClientManager.getInstance().searchClientsByGroup( "pers_juridice_groups_platitor_tva", 1 );

		// The whole first pass is one action given to executeActionQuietly. An exception on one
		// order ends the pass for the orders after it.
		SqlUtils.executeActionQuietly( () ->
		{
			//group orders per revenue code and load their items, payments and customers
			{
				for ( final Order order1 : orders )
				{
					final int orderId = order1.getId();

					// The revenue code is the tag of the location that owns the order's table,
					// both read from ObjectCache. Linked collections keep locations and their
					// orders in first-seen order.
					final ItemKey atemnasTable = (ItemKey) ObjectCache.getInstance().loadObject( CacheKeys.TABLE, order1.getTable() );
					final ListItem2 listItem = (ListItem2) ObjectCache.getInstance().loadObject( CacheKeys.LOCATION, atemnasTable.locationId );
					final String locationId = listItem.tag;
					uniqueRevenueCodes.add( locationId );

					List<Order> ordersForRevenue = ordersPerRevenue.getOrDefault( locationId, new ArrayList<Order>() );
					ordersForRevenue.add( order1 );
					ordersPerRevenue.put( locationId, ordersForRevenue );


					final boolean onlyOnSaleProducts = false;
					final IndexOfItemFinder filter = new IndexOfItemFinder();
					final Vector<OrderLine> orderProducts = RestLogic.copyCount().getOrdersForLocation( orderId, onlyOnSaleProducts, -1, filter, -1 );

					for ( OrderLine item : orderProducts )
					{
						final int productId = item.getProductId();
						// Every product on any order joins the set that is later checked for ERP
						// codes.
						productIdsRequestedOnsale.add( productId );
						Set<Integer> locationIdsForProduct = locationIdsPerProductId.getOrDefault( productId, new HashSet<Integer>() );
						// For each product, the ids of the orders containing it are collected.
						locationIdsForProduct.add( orderId );
						locationIdsPerProductId.put( productId, locationIdsForProduct );
					}

					importantOrderItemsPerOrderId.put( orderId, orderProducts );

					final Vector<Payment2> salesItemsForOrder = RestLogic.copyCount().loadSalesItems( orderId, -1 );
					salesItemsPerOrderId.put( orderId, salesItemsForOrder );

					// An order whose customer resolves to null is left out of the customer map and
					// later exported with no customer.
					final Customer customerForOrder = buildCustomerForOrder( order1, "soft1ERP", vatPayingClients, ordersInvoiced );

					if ( customerForOrder != null )
					{
						final Map<Integer, Customer> customersForRevenuCode = customerPerOrderIdPerRevenueCode.getOrDefault( locationId, new LinkedHashMap<>() );
						customersForRevenuCode.put( orderId, customerForOrder );
						customerPerOrderIdPerRevenueCode.put( locationId, customersForRevenuCode );
					}

				}
			}
		} );


		//push customers to erp
		boolean fatalError = false;
		// pushCustomers returns true when it added or rejected any customer or failed. For
		// example, one newly added customer at one location stops the whole export so it can be
		// checked and the export rerun.
		for ( final String locationId : customerPerOrderIdPerRevenueCode.keySet() )
		{

			final boolean anyOrdesSkipped = pushCustomers( locationId, customerPerOrderIdPerRevenueCode.get( locationId ), resultMessages );
			fatalError = fatalError || anyOrdesSkipped;


		}

		if ( fatalError )
		{
			return;
		}

		// A failed product resolution cancels the export. The dialog and the error file under tmp
		// appear only when an owner is given.
		if ( !resolveProducts( resultMessages, (Component) owner, productIdsRequestedOnsale ) )
		{
			if ( owner != null )
			{
				DialogUtils.showNimbusMessage( (Component) owner, "Export anulat. Analizati erorile, corectati si reincercati", UiStrings.nuPotContinua );
				UiUtils.writeLinesToFile( resultMessages, "tmp" + File.separator + "erori_soft1.txt", "ALL OK" );
			}
			return;
		}

		for ( final String locationId : uniqueRevenueCodes )
		{

			final List<Order> orderList = ordersPerRevenue.get( locationId );

			final List<ro.prinezo.integrations.erp.api.domain.Order> ordersRequest = new ArrayList<>();

			SqlUtils.executeActionQuietly( () ->
			{
				// Remote product codes are fetched for every requested product, once per location.
				final Map<Integer, String> localIdsMappedRemotely = ProductSyncService.getInstance().fetchCodes( "soft1ERP", ProductSyncResourceType.PRODUCT, new ArrayList<>( productIdsRequestedOnsale ) );
				final List<Integer> incomingOrderIds = orderList.stream().map( Order::getId ).collect( Collectors.toList() );
				final Map<Integer, OrderClosure> closuresPerOrderId = RestLogic.copyCount().getOrderClosures( incomingOrderIds );
				for ( final Order order : orderList )
				{
					final int orderId = order.getId();
					final Vector<OrderLine> orderItems = importantOrderItemsPerOrderId.get( orderId );
					final Vector<Payment2> commercialItems = salesItemsPerOrderId.get( orderId );
					// A location with no resolved customers gives a null customer instead of
					// failing on a missing map.
					final Customer orderCustomer = customerPerOrderIdPerRevenueCode.getOrDefault( locationId, new HashMap<>() ).get( orderId );

					List<Sale> salesItems = new ArrayList<>();
					// Each order line becomes a Sale that points to its article by remote code; an
					// unmapped product gives a null code.
					orderItems.stream().forEach( it ->
					{
						final int localProductId = it.getProductId();
						final String remoteArticleId = localIdsMappedRemotely.get( localProductId );
						final Article remoteArticle = Article.builder().setExternalCode( remoteArticleId ).build();

						final Sale sale = Sale.builder()
								.setArticle( remoteArticle ).setPrice( it.unitPrice ).setQty( it.basePrice )
								.build();
						salesItems.add( sale );
					} );
					List<Payment> payments = new ArrayList<>();
					commercialItems.stream().forEach( it ->
					{
						final Payment p = Payment.builder()
								.setCurrency( CURRENCY.RON )
								.setPaymentType( it.typeName )
								.setValue( it.amount )
								.build();
						payments.add( p );
					} );

					// Later checks override earlier ones: a valid tax id makes a CIF receipt, and
					// an invoice makes an invoice receipt. For example, an order with both a tax
					// id and an invoice is sent as INVOICE_FISCAL_RECEIPT.
					OrderType orderType = OrderType.PLAIN_FISCAL_RECEIPT;
					final String orderCustomerTaxId = order.getCodFiscal();
					if ( Validators.correctString( orderCustomerTaxId ) )
					{
						orderType = OrderType.CIF_FISCAL_RECEIPT;
					}

					final Integer soldInvoiceId = ordersInvoiced.get( order.getId() );
					if ( soldInvoiceId != null )
					{
						orderType = OrderType.INVOICE_FISCAL_RECEIPT;
					}

					Map<String, Object> groupedProperties = new HashMap<>();
					final OrderClosure closure = closuresPerOrderId.get( order.getId() );
					// An order with no closure uses closure number 1 and the current date. The
					// date is sent both as dotted text and as a Date.
					groupedProperties.put( "nrz", closure != null ? closure.getClosureNumber() : 1 );
					final Date closureDate = closure != null ? closure.getClosureDate() : new Date();
					final String closureDateStr = Formatters.DOTTED_DATE_FORMAT_RO.format( closureDate );
					groupedProperties.put( "dataz", closureDateStr );
					groupedProperties.put( "datazDate", closureDate );
					groupedProperties.put( "ordertype", orderType.name() );
					// Orders without a customer send an empty customer key.
					groupedProperties.put( "customer"
							, orderCustomer != null ? orderCustomer.buildKey() : "" );
					groupedProperties.put( "orderid", order.getId() + "" );


					ro.prinezo.integrations.erp.api.domain.Order forErp = ro.prinezo.integrations.erp.api.domain.Order.builder()
							.setSales( salesItems )
							.setPayments( payments )
							.setCustomer( orderCustomer )
							.setLocalOrderId( order.getId() )
							.setOrderType( orderType )
							.setGroupingKeyValues( groupedProperties )
							.build();
					forErp.setRevenueCode( locationId );
					ordersRequest.add( forErp );
				}
			} );

			try
			{
				// Only after a successful push for a location are its orders marked "OK" locally.
				// A false result marks nothing, and an IOException adds its message and moves on
				// to the next location.
				final boolean ok = soft1Logic.pushOrders( locationId, ordersRequest, resultMessages );
				if ( ok )
				{
					for ( final ro.prinezo.integrations.erp.api.domain.Order order : ordersRequest )
					{
						RestLogic.copyCount().updateOrderDetails( order.getLocalOrderId(), "OK" );
					}
				}
			}
			catch ( IOException e )
			{
				e.printStackTrace();
				resultMessages.add( e.getMessage() );
			}
		}
	}

	/**
	 * Sends a location's customers to the ERP, which sorts them into added and incompatible. Each
	 * added customer's external key is stored against its local client id, parsed from the local
	 * reference. Returns true when anything was added or rejected or the call threw IOException;
	 * returns false only when the call succeeds and both sets stay empty.
	 */
	private boolean pushCustomers( String locationId, Map<Integer, Customer> customersPerOrder, final List<String> resultMessages )
	{
		final Set<Customer> incompatible = new LinkedHashSet<>();
		final Set<Customer> added = new LinkedHashSet<>();
		try
		{
			// Customers shared by several orders collapse into one entry, as judged by Customer
			// equality.
			soft1Logic.checkAndPushCustomers( locationId, new LinkedHashSet<>( customersPerOrder.values() )
					, added, incompatible );
			added.stream().forEach( c ->
			{
				String remoteCustomerId = c.getExternalKey();
				// The local reference must be numeric; buildCustomerForOrder always sets it from a
				// local id.
				int localCustomerId = Integer.parseInt( c.getLocalReference() );

				ProductSyncService.getInstance().addExternalCode( "soft1ERP", ProductSyncResourceType.CLIENT
						, localCustomerId, remoteCustomerId, "", "Soft1.addCustomers" );

				resultMessages.add( "Client adaugat (verificati in Soft1 si apoi re-exportati) " + c.toString() );
			} );
			incompatible.stream().forEach( it ->
			{
				resultMessages.add( "Client NE-adaugat ( fixati si apoi reincercati! ) " + it.toString() );
			} );

		}
		catch ( IOException e )
		{
			Logger.logException( this, e );
			return true;
		}

		return incompatible.size() > 0 || added.size() > 0;
	}

	/**
	 * Loops until every requested product has an ERP product code. Each round first tries exact
	 * name matching, and repeats after any match. Otherwise it lists the unmapped products, asks
	 * whether to go on, and lets the user pick a remote article for each. The loop leaves only
	 * through the break when nothing is missing (true) or a return of false after the user
	 * declines.
	 */
	private boolean resolveProducts( final List<String> resultMessages, final Component owner, final Set<Integer> productIdsRequestedOnsale )
	{
		boolean done=false;
		// Names are upper-cased on both sides, so case is ignored but spacing must match. For
		// example, local "Cola 0.5" matches remote "COLA 0.5" but not "Cola  0.5".
		Function<Article, String> converter = (a)->a.getProductName().toUpperCase();
		do
		{
			final List<Integer> missing = new ArrayList<>();
			Map<Integer, String> inCache = ProductSyncService.getInstance().getCodesForResources( "soft1ERP", ProductSyncResourceType.PRODUCT, new ArrayList<>( productIdsRequestedOnsale ) );
			for ( final Integer integer : productIdsRequestedOnsale )
			{
				if ( !inCache.keySet().contains( integer ) )
				{
					missing.add( integer );
				}
			}
			if ( missing.size() == 0 )
			{
				break;
			}

			//try automapping
			Map<Integer, Product> productsToBeAutomapped = missing.stream()
					.map( it -> ProductManager.getInstance().getCachedProductSafe( it ) )
					.collect( Collectors.toMap( Product::getId, Function.identity(), ( p1, p2 ) -> p1 ));

			final List<Article> remoteArticles = soft1Logic.getRemoteArticles();
			// When two remote articles share an upper-cased name, the first one wins.
			Map<String, Article> mappedRemoteArticles = remoteArticles.stream().collect( Collectors.toMap( converter
					, Function.identity()
					, ( p1, p2 ) -> p1 ));
			boolean automappingPerformed=false;
			// productsToBeAutomapped holds the missing products by id, keeping the first on
			// duplicates. Each one whose name matches gets that article's code and unit stored.
			for (final Integer basePid : productsToBeAutomapped.keySet())
			{
				final Product baseProduct = productsToBeAutomapped.get( basePid );
				final Article remoteArticleByName = mappedRemoteArticles.get( baseProduct.getName().toUpperCase() );
				if ( remoteArticleByName != null )
				{
					ProductSyncService.getInstance().addExternalCode( "soft1ERP", ProductSyncResourceType.PRODUCT, basePid, remoteArticleByName.getExternalCode(), remoteArticleByName.getUnitName(), "ERPSoft1.AutomappingByName" );
					automappingPerformed=true;
				}
			}
			// After any automatic match the round restarts and recomputes what is missing, so only
			// products still lacking codes reach the manual steps.
			if(automappingPerformed)
			{
				Logger.logWarning( this,"Am facut mapari automate de produs pe baza numelui , voi relua verificarea !" );
			}
			else
			{
				int errorCount = 0;

				//report products that could not be automapped
				{
					// One line is added per unmapped product, so errorCount equals the number of
					// products and the confirmation appears whenever this branch runs.
					for ( final Product p : productsToBeAutomapped.values() )
					{
						final ColoredItem categoryObject = (ColoredItem) ObjectCache.getInstance().getQuietly( CacheKeys.CATEGORY_BY_ID, p.getIdCategorie() );
						final CategoryItem sectionObject = (CategoryItem) ObjectCache.getInstance().getQuietly( CacheKeys.SECTIE_BY_ID, categoryObject.sortKey );

						final double price = RestLogic.copyCount().getPriceSafe( p.getId() );
						resultMessages.add( "Produs nemapat|" + sectionObject.name + "|" + categoryObject.label + "|" + p.getName() + "|" + AppUtils.formatMoney2( price ) + "|" );
						errorCount++;
					}

					if ( errorCount > 0 )
					{
						final boolean acord = DialogUtils.confirm( owner
								, "Exista " + productsToBeAutomapped.size() + " produse nemapate. Continuam cu asociere manuala (yes). Confirmare", UiStrings.atentie );
						if ( !acord )
						{
							DialogUtils.showNimbusMessage( owner, "Adaugati in Soft1 produsele cu numele precizat in fisierul de erori. Pentru adaugare automata numele trebuie sa fie identic (inclusiv capitalizarea si spatiile)", UiStrings.atentie );
							return false;
						}
					}
				}

				Counter2 counter=new Counter2();
				// Each remote article is wrapped with a running number for the pick list, built
				// once per round.
				final List<ArticleItem> converted = remoteArticles.stream().map( a -> new ArticleItem( a, (int) counter.increment().value ) ).collect( Collectors.toList() );

				//associate products by asking for already existing remote products
				int unmappedProductsCount=0;
				for ( final Product product : productsToBeAutomapped.values() )
				{
					// Choosing nothing leaves the product unassociated and adds a line for it to
					// resultMessages.
					final ArticleItem remoteArticleItem = (ArticleItem) RestGuiUtils.pickFromList( "Alege produs REMOTE, existent, pt produsul local " + product.getName(), converted );
					if ( remoteArticleItem != null )
					{
						Article remoteArticle = remoteArticleItem.article;
						ProductSyncService.getInstance().addExternalCode( "soft1ERP", ProductSyncResourceType.PRODUCT, product.getId(), remoteArticle.getExternalCode(), remoteArticle.getUnitName(), "ERPSoft1.MappingByChooseProduct" );
					}
					else
					{
						final ColoredItem categoryObject = (ColoredItem) ObjectCache.getInstance().getQuietly( CacheKeys.CATEGORY_BY_ID, product.getIdCategorie() );
						final CategoryItem sectionObject = (CategoryItem) ObjectCache.getInstance().getQuietly( CacheKeys.SECTIE_BY_ID, categoryObject.sortKey );

						final double price = RestLogic.copyCount().getPriceSafe( product.getId() );
						resultMessages.add( "Neasociat|" + sectionObject.name + "|" + categoryObject.label + "|" + product.getName() + "|" + AppUtils.formatMoney2( price ) + "|" );

						unmappedProductsCount++;
					}

				}

				// When every product was picked there is no prompt. The next round then finds
				// nothing missing and breaks.
				if(unmappedProductsCount>0)
				{
					final boolean redo = DialogUtils.confirm( owner, "Exista " + unmappedProductsCount + " produse nemapate. Reluam procesul ? (yes). NO pentru anulare export", UiStrings.atentie );
					if ( !redo )
					{
						return false;
					}
				}

			}
		}
		while ( !done );

		return true;
	}
}
