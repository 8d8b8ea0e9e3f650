/*
 * Builds invoice item views from a pipe-delimited text file. Each line starting with linePrefix
 * whose client field equals client_code is resolved to a product, its stock and its unit, and
 * becomes a FacturaItemView with per-unit values derived from the quantity. Lines failing any
 * lookup are logged with their line number and skipped; lines without the prefix are skipped
 * silently.
 */
package unnamed;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.facturi.FacturaItemView;
import ro.prinezo.utils.noarch.Logger;

public final class InvoiceFileParser 
{
    
    
    public ConnectionPool settings = ConnectionPool.peekInstance();
    
    
    public final Vector readLines(String file_name, String linePrefix, StockItem3 doc, double cc,String client_code )throws IOException
    {
	Vector result = new Vector();
	// The reader is closed when reading ends, including when a line throws partway through.
	LineNumberReader reader = new LineNumberReader( new FileReader( file_name ) );
	try {
	String line  = reader.readLine();
	int line_no = 1;
	while( line != null )
		{
    		if( line.startsWith( linePrefix))
    			{

			     System.out.println("line: " +  line );
    		// Fields used by index: 1 client, 2 product code, 4 quantity, 8 base value, 9 total
    		// value. If the split yields fewer than 10 fields, get throws and the whole read ends,
    		// the finally still closing the file.
    		Vector fields = StringUtils.split(line ,'|',((char) 32) );
    		String client = (String) fields.get( 1 );
    		// An exact match on the client code.
    		if(	client.equals( client_code) )
    			{
    			String product_cod = (String) fields.get( 2) ;
    			String s_cant = (String) fields.get( 4);
    			String base_val =  (String) fields.get( 8 );
       			String b_tot_val =  (String) fields.get( 9 );
    			Product prod  = ProductManager.getInstance().findProductByCodeSafe(product_cod) ; 
    			if ( prod != null )
    				{
    					// -1 means the product has no stock entry.
    					int index = StockLogic.getInstance().stockIndex.findStockIndex( prod.getId());
    					if( index != -1)
    							{
    					        Stock s = StockLogic.getInstance().getStock(index) ;
    					        int id_unit = s.getIdUnit();
    					        KeyedItem unit = UnitsService.getInstance().findById( id_unit );
    					        if( unit != null )
    						       {
    								String stock= s.getLabel();
    							    String unit_name= unit.name;
    							    double cant= StringUtils.parseDouble( s_cant);
    							    double b_val= StringUtils.parseDouble( base_val);
    							    // For quantity 4, base 100 and total 119: unit base 25, unit
    							    // total 29.75, difference 19. A zero quantity gives Infinity
    							    // or NaN unit values rather than an error.
    							    double b_u_val = b_val/cant;
    							    double b_u_tot_val = StringUtils.parseDouble( b_tot_val)/cant ;
    							    // Holds total minus base, an amount rather than a rate.
    							    double b_prc_tva = StringUtils.parseDouble( b_tot_val) - b_val;
    							    // doc supplies the document id and name; cc is passed through
    							    // unchanged.
    							    result.add( new FacturaItemView( -1, cant , doc.getId() , prod.getId() , doc.name,b_u_val , stock , unit_name , b_val , b_prc_tva  , b_u_tot_val ,  StringUtils.parseDouble( b_tot_val ) , cc , -1 , -1 ,-1 ,-1 ,-1  , "" ));
	    					   }	
    							
    							else
    								{
    									Logger.logWarning(this , "Linia: " + line_no + "Unitatea de masura asociata produsului : " +   prod.getName()  +  " nu exista in baza de date . Linie ignorata" );
	
    								}
    						  }	
    					else
							Logger.logWarning(this , "Linia: " + line_no + "Stocul asociat produsului : " +   prod.getName()  +  " nu exista in baza de date . Linie ignorata" );
	
    				}
    			else
    				Logger.logWarning( this , "Linia: " + line_no + " Codul " +   product_cod   + " nu exista in baza de date . Linie ignorata");
    			}
    		else
    				Logger.logWarning( this , "Linia: " + line_no + " Caut clientul " +  client_code   + " dar am gasit " + client + " . Linie ignorata" );
    		
    			}
    		line = reader.readLine();
    		// Counts every physical line, skipped ones included, so warnings point at real file
    		// lines.
    		line_no ++ ;
    		
	
		}
		
	return result;
	} finally {
	reader.close();
	}
	
    }
    
    
}
