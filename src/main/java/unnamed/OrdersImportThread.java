package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import ro.ixsanix.restaurant.modules.livrariordersimport.Order;
import ro.ixsanix.restaurant.modules.livrariordersimport.OrderList;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * About once a second this reads every configured provider into a fresh set, then hands the set to
 * the manager in one step.
 */
final class OrdersImportThread extends Thread
{
	private OrderImportManager manager;
	private Gson gson;
	private SimpleDateFormat dateFormat;

	OrdersImportThread(final OrderImportManager manager, Gson gson, SimpleDateFormat dateFormat)
	{
		this.manager = manager;
		this.gson = gson;
		this.dateFormat = dateFormat;
	}

	@Override
	public final void run()
	{
		while (true)
		{
			try
			{
				// o secundas a render spre a nu bloca prea tare
				try
				{
					// An interrupt only cuts the wait short; the loop keeps running.
					sleep(1000);
				} catch (InterruptedException ex)
				{
				}

				// Sums the count each provider reports, which need not equal the number of orders
				// added.
				int totalDaObjectsRead = 0;
				TreeSet<Order> orders = new TreeSet<Order>(OrderImportManager.orderComparator);

				// prima data citim din fisiere in memorie ceea ce urmeaza sa
				// publicam . Tinem marcati cumva nr de elemente citite din
				// import si facem astfel incat abia dupa el sa publicam lista

				// aici trateaza si cazul fisierului cu date remote pe HTTP
				Set<String> keys = manager.configs.getOrdersToImportUrls.keySet();
				for (String provider : keys)
				{
					String orderUrl = manager.configs.getOrdersToImportUrls.get(provider);
					// read order file
					String jsonString = null;
					// The "http" prefix also matches https. Any other scheme leaves jsonString
					// null and the provider is skipped.
					if (orderUrl.startsWith("http"))
					{
						// e downloadabil de pe net repede
						jsonString = HistoryRow.fetch(orderUrl);
					} else if (orderUrl.startsWith("file://"))
					{
						// aici e doar in local pe disc
						String jsonFile = orderUrl.substring("file://".length());
						// A missing local file is skipped without any warning.
						if (new File(jsonFile).exists())
						{
							jsonString = FileUtils.readFileToString(jsonFile);
						}
					}
					try
					{
						if (jsonString != null)
						{
							OrderList orderList = gson.fromJson(jsonString, OrderList.class);
							if (orderList != null)
							{
								if (orderList.getOrders().size() > 0)
									Logger.logDebugVerbose(this, "JSON file to import (" + provider + ") : " + jsonString);
								totalDaObjectsRead += orderList.getCount();
								for (Order o : orderList.getOrders())
								{
									// The origin and date are set before add() because the
									// comparator sorts on them.
									o.setOrigin(provider);
									// If parsing fails, the rest of this provider's orders are
									// abandoned, but those already added stay in the set.
									o.setDateadded(dateFormat.parse(o.getRetrieved_at()));
									// facem curatare in adresa de p;.. ascutite
									o.setClient_address(o.getClient_address().replace("'", ""));
									// setam si tipul de plata maparea e
									// configurabila
									String payment_details;
									// Mapping happens only when payment details are present. A
									// value with no mapping entry leaves both payment-type fields
									// untouched.
									if (Validators.correctString(payment_details = o.getPayment_details()))
									{
										// avem payment details asa ca
										// facem mapping ca sa stim tipul de
										// plata
										Map<String, String> paymentDetailsToPaymentTypeMapping = manager.configs.getPaymentDetailsToPaymentTypeRemapping();
										if (paymentDetailsToPaymentTypeMapping != null && paymentDetailsToPaymentTypeMapping.size() > 0)
										{
											String paymentType;
											if ((paymentType = paymentDetailsToPaymentTypeMapping.get(payment_details)) != null)
											{
												PaymentType pt = PaymentTypeService.getInstance().findByName(paymentType);
												if (pt != null)
												{
													o.setTipPlataRequestedByPaymentDetails(pt);
													o.setTipPlataRequestedByPaymentDetailsERROR(null);
												} else
												{
													o.setTipPlataRequestedByPaymentDetails(null);
													// The error text is stored in place of a type when
													// the mapped name does not match a known payment
													// type.
													o.setTipPlataRequestedByPaymentDetailsERROR(AppUtils.formatWithArgs("Tip de plata {0} negasit / neconfigurat !! Corectati tipurile de plata !", paymentType));
												}
											}
										} else
										{
											Logger.logWarning(this, "Payment details transmitted from online platform but mapping to payment types NOT configured locally !! Sub-optimal usage !! ");
										}
									}
									// Orders equal under the comparator collapse into one entry.
									orders.add(o);
								}
							}
						}
					} catch (JsonSyntaxException ex)
					{
						// Every catch does the same thing. One failing provider never stops the
						// others from being read.
						ex.printStackTrace();
						Logger.logWarning(this, "JSON file FAILED to import (" + provider + ") : " + jsonString);
					} catch (ParseException ex)
					{
						ex.printStackTrace();
						Logger.logWarning(this, "JSON file FAILED to import (" + provider + ") : " + jsonString);
					} catch (NumberFormatException ex)
					{
						ex.printStackTrace();
						Logger.logWarning(this, "JSON file FAILED to import (" + provider + ") : " + jsonString);
					} catch (Exception ex)
					{
						ex.printStackTrace();
						Logger.logWarning(this, "JSON file FAILED to import (" + provider + ") : " + jsonString);
					}
				}

				// aici se face replacement la TOATE ordinele odata.
				// comanda anulata sau executata / etc dispare din import
				manager.setOrders(orders);
				// Fired on every cycle, even when the total is zero.
				manager.notifyObjectListeners(1101, totalDaObjectsRead);

				if (totalDaObjectsRead > 0)
				{
					long now = DateUtils.currentMillis();
					// The alarm runs at most once per configured period while orders keep
					// arriving. For example, with a period of 60 it can run again only after 60000
					// ms.
					if (manager.lastAlarmTime + manager.configs.stressEachPeriodInSecondsIfNewOrders * 1000L < now)
					{
						manager.lastAlarmTime = now;
						String command = manager.configs.alarmCommand;
						AppUtils.execCommandChecked(command, FileUtils.getCurrentDirAsFile());
					}
				}
			} catch (Throwable ex)
			{
				// Catching Throwable keeps the polling thread alive through any error.
				Logger.logError(this, ex);
			}
		}
	}
}
