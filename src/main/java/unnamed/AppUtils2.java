/*
 * Reads comma-separated files into maps keyed by their first column, encodes weekly time ranges
 * into timezone entry strings, keeps a disk configuration in "diskconfig.bin", and offers hex,
 * text-file and XML helpers. Each file loader opens its own reader, skips lines that fail
 * Validators.correctString, and closes the reader in a finally block. saveDiskConfig stores the
 * record table under key 0, which getDiskInfos reads back through lookupDiskConfig and
 * loadDiskConfig. appendXml and populateFromAttributes are a pair: fields written as XML
 * attributes, with dates as millisecond numbers, are read back through public single-argument
 * setters.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.Attributes;

import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * AppUtils2 - Utility methods for access control
 **/
public final class AppUtils2
{
    public Date validFrom;
    public Date validTo;
    public String description;

    
    //-------------------------------------------------------------------------------------------------    
    public static Map<String,SagaExporter> loadGetAuthFile( File f, Component parentComp ) throws IOException, SQLException
    //-------------------------------------------------------------------------------------------------    
    {
        // Keyed by card id, so a later line with the same card id replaces the earlier plan.
        Map<String,SagaExporter> ret = new HashMap<String, SagaExporter>();
        
        Logger.logDebug(Class.class.getName(), "Processing GET_AUTH file : " +  f.getAbsolutePath() );

        // The reader is closed in the finally block, so the file handle is released even when a
        // line throws, for example a line with no comma failing at split.get(1) and aborting the
        // whole load.
        LineNumberReader lnr = new LineNumberReader( new FileReader(f));

        try
        {
            String line = null;
            while( ( line = lnr.readLine() ) != null )
            {
                if( !Validators.correctString( line.trim() ) )
                    continue;
            
                Logger.logDebug(Class.class.getName(), "Processing line : " + line );
            
                Vector split = StringUtils.split(line, ',');
            
                String sagaCardId     = (String) split.get(0);
                String sagaExternalID =  (String) split.get(1);

                //verificam daca exista plan orar pt acest external id
                SagaExporter pOrar = SubscriptionService.getInstance().getOrarByExternalId( sagaExternalID);
                // An unknown external id costs only its own line: it is logged, shown in a dialog
                // (one dialog per bad line) and skipped, and loading goes on.
                if( pOrar == null )
                {
                    String errmsg = "PlanOrar negasit pt external id : " + sagaExternalID;
                    Logger.logError(Class.class.getName(), errmsg );
                    DialogUtils.showNimbusMessage( parentComp, errmsg, UiStrings.atentie );
                    continue;
                }
            
                ret.put( sagaCardId, pOrar );
            }
        }
        finally
        {
            lnr.close();
        }

        Logger.logDebug(Class.class.getName(), "Finished Processing GET_AUTH file : " +  f.getAbsolutePath() );

        return ret;
    }
    
    //-----------------------------------------------------------------------------------------------------
    public static Map<String,Date> loadValidityDates( File f ) throws IOException, ParseException
    //-----------------------------------------------------------------------------------------------------
    {
        Map<String,Date> ret = new HashMap<String, Date>();

        Logger.logDebug(Class.class.getName(), "Processing GET_USERS file : " +  f.getAbsolutePath() );

        LineNumberReader lnr = new LineNumberReader( new FileReader(f));

        try
        {
            String line = null;
            while( (line = lnr.readLine()) != null )
            {
                if( !Validators.correctString( line.trim() ) )
                    continue;
            
                // Only column 6, the validity end, is stored, keyed by the id in column 0. Columns
                // 1 and 5 are read just for the debug log. One unparsable end date throws
                // ParseException and ends the whole load.
                Vector split = StringUtils.split(line, ',', '-');

                String id = (String) split.get(0);
                String cardid = (String)split.get(1);
                String from = (String)split.get(5);
                String to    = (String)split.get(6);

                Logger.logDebug(Class.class.getName(), "Processing line : " + line + ""+ id + ", card=" + cardid + ", validFrom=" + from + ", validTo=" + to );
                ret.put( id, Formatters.ACCESS_CONTROL_LOGIC_FORMAT.parse( to ) );
            }
        }
        finally
        {
            lnr.close();
        }
        
        return ret;
    }

    //---------------------------------------------------------------------------------------------------------
    public static Map<String,String> loadUserNames(File f) throws IOException
    //---------------------------------------------------------------------------------------------------------
    {
        Map<String,String> ret = new HashMap<String, String>();
        
        Logger.logDebug(Class.class.getName(), "Processing UserNames file : " +  f.getAbsolutePath() );

        LineNumberReader lnr = new LineNumberReader( new FileReader(f));

        try
        {
            String line = null;
            while( (line = lnr.readLine()) != null )
            {
                if( !Validators.correctString( line.trim() ) )
                    continue;

                // Expected line form is id,name. A repeated id keeps the name from its last line.
                Vector split = StringUtils.split(line, ',');

                String id  = (String) split.get(0);
                String name = (String) split.get(1);

                ret.put(id, name);
            }
        }
        finally
        {
            lnr.close();
        }
        
        return ret;
    }

    //---------------------------------------------------------------------------------------------------------
    public static Map<String,String> loadUserCards( File f, int barcodeDigits ) throws IOException
    //---------------------------------------------------------------------------------------------------------
    {
        Map<String,String> ret = new HashMap<String, String>();
        
        Logger.logDebug(Class.class.getName(), "Processing UserCards file : " +  f.getAbsolutePath() );

        LineNumberReader lnr = new LineNumberReader( new FileReader(f));

        try
        {
            String line = null;
            while( (line = lnr.readLine()) != null )
            {
                if( !Validators.correctString( line.trim() ) )
                    continue;

                Vector split = StringUtils.split(line, ',');

                String id      = (String) split.get(0);
                String barcode = (String) split.get(1);

                //zero padded to barcodeDigits characters
                barcode = StringUtils.padLeft(barcodeDigits, barcode, Character.valueOf('0'), true);

                ret.put(id, barcode );
            }
        }
        finally
        {
            lnr.close();
        }
        
        return ret;
    }


    //--------------------------------------------------------------------------------------------------------------
    public static String buildTimezoneEntry(String id, String entry )
    //--------------------------------------------------------------------------------------------------------------
    {
        // Result form is "TimezoneId=<id>" followed by tab-separated DAY=<code> pairs, each code
        // built by parseTimeRange. An entry starting with "*" gives every WeekDay the same range.
        // Otherwise the entry is a comma-separated list of DAY=range items.
        String timezoneEntry = "TimezoneId="+id;

        if( entry.trim().startsWith("*") )
        {
            //entry-ul si pt toata saptamana.
            //*=8;30-13;30
            Vector split = StringUtils.split(entry, '=' );
            String all = (String)split.get(0); 
            String timeSpan = (String)split.get(1);

            try
            {
                // If the shared range fails to parse, the exception is logged and the result keeps
                // only the "TimezoneId=<id>" prefix, with no day pairs.
                timeSpan = parseTimeRange(timeSpan);

                for( WeekDay wd : WeekDay.values() )
                {
                    timezoneEntry += "\t" + wd.toString() + "=" + timeSpan;
                }
            }
            catch( ParseException pe )
            {
                Logger.logException( Class.class.getName(), pe );
            }
        }
        else
        {
            //entry-ul pt o singura zi a saptamanii.
            //MONDAY=8;30-13;30

            Vector split = StringUtils.split(entry, ',' );

            // Each item is handled on its own. A bad day name makes WeekDay.valueOf throw, an item
            // without '=' fails at get(1), and a bad range throws ParseException. Any of these is
            // logged and only that day is left out, while valid items are still appended.
            for( Object s : split )
            {
                String line = (String)s;

                Vector split2 = StringUtils.split(line, '=' );
                String dayS = (String)split2.get(0);
                String timeSpan = (String)split2.get(1);

                try
                {
                    WeekDay dayEnum = WeekDay.valueOf( dayS );

                    timeSpan = parseTimeRange(timeSpan);

                    timezoneEntry += "\t" + dayEnum.toString() + "=" + timeSpan;
                }
                catch( Exception pe )
                {
                    Logger.logException( Class.class.getName(), pe );
                }
            }
        }

        return timezoneEntry;
    }
    
    //--------------------------------------------------------------------------------------------------------------
    private static String parseTimeRange(String timeSpan) throws ParseException
    //--------------------------------------------------------------------------------------------------------------
    {
        // Input is "from-to". Both ends are parsed with Formatters.TIME_FORMAT and turned into an
        // HHMM number, and the start goes into the upper 16 bits. Example: 08:30-13:30 gives 830
        // << 16 = 54394880, plus 1330, so the method returns "54396210".
        Vector split = StringUtils.split(timeSpan, '-' );
        String fromS = (String)split.get(0);
        String toS = (String)split.get(1);

        Calendar c = GregorianCalendar.getInstance();
        c.setTimeInMillis( Formatters.TIME_FORMAT.parse( fromS ).getTime());
        // start time (HHMM) in the upper 16 bits, end time (HHMM) in the lower ones
        int from = (c.get(Calendar.HOUR_OF_DAY)*100 + c.get(Calendar.MINUTE)) << 16;

        c.setTimeInMillis( Formatters.TIME_FORMAT.parse( toS ).getTime());
        int to = c.get(Calendar.HOUR_OF_DAY)*100 + c.get(Calendar.MINUTE);
        // The low 16 bits of from are zero and to is at most 2359, below 65536, so this addition
        // equals a bitwise OR of the two halves.
        timeSpan = String.valueOf(from + to);
        return timeSpan;
    }
    
    /**
     * method loadDiskConfig
     *
     * @return the saved disk configuration, or null if none is available
     */
    private synchronized static Hashtable loadDiskConfig()
    {
        Hashtable result = null;
        // Any result that is not a Hashtable yields null, so callers must handle a missing or
        // foreign configuration.
        Object obj = LoggerFactory$1.loadParametersFromFile( "diskconfig.bin" );

        if (obj instanceof Hashtable)
        {
            result = (Hashtable) obj;
        }

        return result;
    }

    /**
     * method saveDiskConfig
     *
     * @param values Hashtable of DiskRecord objects
     * @param timeInput time input whose hours and minutes are saved with the configuration
     */
    public synchronized static void saveDiskConfig(Hashtable values, TimeInput timeInput)
    {
        // Layout: key 0 holds the record table, key 1 the hours and key 2 the minutes. Autoboxed
        // Integer keys match the Integer.valueOf(0) lookup in getDiskInfos.
        Hashtable h = new Hashtable();

        h.put(0, values);

        h.put(1, timeInput.getHours() );
        h.put(2, timeInput.getMinutes() );

        // The whole file is rewritten with this table on every save.
        LoggerFactory$1.saveParametersToFile( "diskconfig.bin", h );
    }

    /**
     * method lookupDiskConfig
     *
     * @param key check configuration by key for specific disk value
     *
     * @return Object
     */
    public static Object lookupDiskConfig(Object key)
    {
        Object result = null;
        // The file is read again on every lookup; nothing is cached between calls.
        Hashtable config = loadDiskConfig();

        if ((config != null) && (key != null))
        {
            result = config.get(key);
        }

        return result;
    }

    /**
     * method getDiskInfos
     *
     *
     * @return Vector of DiskRecord objects
     */
    public static Vector getDiskInfos()
    {
        // Null when nothing has been saved yet; every partition then gets default values below.
        Hashtable config = (Hashtable) lookupDiskConfig( Integer.valueOf(0) );
        Vector result = new Vector();

        //actualizez last known free space
        // and if not config, then create a new config
        File[] roots = File.listRoots();

        Vector diskNames = new Vector();

        try
        {
            // If listing partitions fails, the error is logged and the empty vector stays, so the
            // result is empty.
            diskNames = FileUtils.getUnixPartitions();
        }
        catch( IOException ex )
        {
            Logger.logException( "DiskLogic", ex );
        }

        for( int i=0; i<diskNames.size();i++)
        {
            String diskName = (String)diskNames.elementAt(i);

            File f = new File(diskName);

            DiskRecord dr = null;

            if( config != null )
            {
                // Saved records are matched by partition path. They keep their thresholds and only
                // the free space is refreshed. Saved records whose partition is no longer listed
                // are left out of the result. This method does not save anything.
                dr = (DiskRecord)config.get(diskName);

                if( dr != null )
                    dr.setFreeSpace( FileUtils.getFreeSpace(f) );
            }

            if( dr == null )
            {
                dr = new DiskRecord();
                dr.label = diskName;

                // Defaults for a partition with no saved record: warning at 2048, critical at 512,
                // monitoring on.
                dr.warning      = 2048;
                dr.critical     = 512;
                dr.setFreeSpace( FileUtils.getFreeSpace(f) );
                dr.monitor      = true;
            }

            result.add(dr);
        }

        return result;
    }

    /**
     * method shortArrayToHex
     *
     * @param bytes byte array to convert to hex string
     *
     * @return a hex string, Separated by spaces
     */
    public static String shortArrayToHex(short[] bytes)
    {
        StringBuffer result = new StringBuffer();

        for (int i = 0; i < bytes.length; ++i)
        {
            // Digits are not zero-padded and a negative short is sign-extended to int. So 10
            // becomes "A", and (short)-1 becomes "FFFFFFFF". Every value, the last included, is
            // followed by a space.
            result.append(Integer.toHexString( bytes[i] )).append(' ');
        }

        return result.toString().toUpperCase();
    }

    /**
     * method bytesToHex
     *
     * @param bytes  byte array to convert to hex string
     *
     * @return a hex string, separated by spaces
     */
    public static String bytesToHex(byte[] bytes)
    {
        StringBuffer result = new StringBuffer();

        for (int i = 0; i < bytes.length; ++i)
        {
            // The short cast keeps the sign, so adding 256 maps -128..-1 onto 128..255. Example:
            // (byte)0xF0 is -16, becomes 240 and prints "F0". There is no padding, so 0x05 prints
            // "5 ".
            short var = (short) bytes[i];

            if (var < 0)
            {
                var += 256;
            }

            result.append(Integer.toHexString( var )).append(' ');
        }

        return result.toString().toUpperCase();
    }

    public static String sanitizeXmlAttribute( String value )
    {
        String ret = value;

        // Single quotes are deleted before escaping, so escapeXml's &apos; replacement never
        // applies to attribute values built here.
        ret = ret.replaceAll("'","");
        ret = escapeXml(ret);

        return ret;
    }

    /**
     * method escapeXml
     *
     * @param value the text to escape; null is treated as an empty string
     *
     * @return the text with markup characters removed and quotes, backslashes and dollars escaped
     */
    public static String escapeXml(String value)
    {
        // Null becomes an empty string, so the method never returns null.
        if ((value == null))
        {
            value = "";
        }

        String ret = new String( value );

        // '&', '<' and '>' are deleted, not escaped. '&' is deleted first so that the entities
        // added by the later steps are not stripped again.
        ret = ret.replaceAll("&", "");
        ret = ret.replaceAll("<", "");
        ret = ret.replaceAll(">", "");
        // The regex "\\\\" matches one backslash. None of the replacement strings contains '$' or
        // '\', so replaceAll inserts them literally.
        ret = ret.replaceAll("\\\\", "&#92;");
        ret = ret.replaceAll("\"", "&quot;");
        ret = ret.replaceAll("'", "&apos;");
        // '$' has to be escaped in the pattern because it is a regex end anchor.
        ret = ret.replaceAll("\\$", "&#36;");

        ret = ret.replaceAll("", "");
        ret = ret.replaceAll("", "");
        ret = ret.replaceAll("", "");
        ret = ret.replaceAll("", "");
        ret = ret.replaceAll("", "");
        ret = ret.replaceAll("", "");
        ret = ret.replaceAll("", "");

        return ret;
    }

    /**
     * method wrapLines
     *
     * @param message  string to wrap
     * @return string wrapped at maxLineLength characters
     */
    public static String wrapLines(String message)
    {
        // Cuts the text into fixed 80-character pieces with no regard for words, each followed by
        // "\n". Example: 170 characters give pieces 0-80, 80-160 and 160-170, then an empty piece
        // ends the loop. An empty message returns "", and null throws at message.length().
        int maxLineLength = 80;
        StringBuffer sb = new StringBuffer();

        int startPos = 0;
        int endPos   = Math.min(maxLineLength, message.length());
        String line = message.substring(startPos, endPos);

        while (line.length() > 0)
        {
            sb.append(line).append("\n");
            startPos = endPos;
            endPos   = Math.min(startPos + maxLineLength, message.length());
            line = message.substring(startPos, endPos);
        }

        return sb.toString();
    }

    /**
     * method fileContainsLine
     *
     * @param fname full file name
     * @param text text to scan for
     *
     * @return true if a line of the file contains this text.
     */
    public static boolean fileContainsLine(String fname, String text)
    {
        // The whole file is read even after a match. An IOException is logged and the result found
        // so far is returned, so an unreadable file yields false. Errors while closing are
        // ignored.
        LineNumberReader reader = null;
        boolean ret = false;
        String line = null;

        try
        {
            reader = new LineNumberReader(new FileReader(fname));
            line = reader.readLine();

            while (line != null)
            {
                if (line.contains(text))
                {
                    ret = true;
                }

                line = reader.readLine();
            }
        }
        catch (IOException e)
        {
            Logger.logException("TextUtils",e);
        }
        finally
        {
            try
            {
                if (reader != null)
                {
                    reader.close();
                }
            }
            catch (IOException e)
            {
            }
        }

        return ret;
    }

    /**
     * method readLinesBetween
     *
     * @param fname full file name
     * @param startLineContains String found at start of desired output
     * @param endLineContains String found at end of desired output
     * @param includeEndLine if true include this line in output
     * @return string based on above parameters
     */
    public static String readLinesBetween(String fname, String startLineContains, String endLineContains, boolean includeEndLine)
    {
        // The file is read twice. This first pass checks whether any line contains the start text.
        // If none does, collecting starts at the first line of the file.
        boolean include = !fileContainsLine(fname, startLineContains);
        StringBuffer retval = new StringBuffer();

        try
        {
            LineNumberReader reader = new LineNumberReader(new FileReader(fname));
            String line = reader.readLine();

            while ( line != null )
            {
                // Collecting starts on the line after the one containing the start text; that line
                // itself is not appended. Collecting stops at the first later line containing the
                // end text, or at end of file if there is none.
                if (include)
                {
                    if (line.contains(endLineContains))
                    {
                        include = false;

                        if (includeEndLine)
                        {
                            retval.append(line);
                            retval.append('\n');
                        }

                        break;
                    }
                    else
                    {
                        retval.append(line);
                        retval.append('\n');
                    }
                }
                else
                {
                    if ( line.contains( startLineContains ))
                    {
                        include = true;
                    }
                }

                line = reader.readLine();
            }

            reader.close();
        }
        catch (IOException e)
        {
            Logger.logException( "TextUtils", e );
        }

        return retval.toString();
    }


    public static void appendXml(Object bean, StringBuffer buffer, String beanElementName, String extraAttributes)
    {
        Class clazz = bean.getClass();
        String className = clazz.getName();

        // Produces <name extra classname="..." field="..." .../> on one line. extraAttributes is
        // inserted unescaped, and an empty value leaves a double space.
        buffer.append("<" + beanElementName);
        buffer.append(" " + extraAttributes);
        buffer.append(" classname=\"" + className + "\"");

        appendFields( bean, clazz, buffer);

        buffer.append("/>\n");
    }

    private static void appendFields( Object bean, Class clazz, StringBuffer buffer )
    {

        try
        {
            //introspect superclass first
            Class superClazz = clazz.getSuperclass();

            // Recursing before reading this class's fields puts superclass attributes first.
            // Fields declared by Object are never visited.
            if( superClazz != Object.class )
                appendFields( bean, superClazz, buffer );

            Field fields[] = clazz.getDeclaredFields();


            for( int i=0; i<fields.length; i++ )
            {
                Field field = fields[i];

                // setAccessible lets private fields be read. Every declared field is written,
                // static ones included.
                field.setAccessible(true);


                // Every field gets an attribute even when its value is null or of an unhandled
                // type, for example Float or Character, in which case the value is "". Boxed
                // numbers and Boolean are written with toString, strings are escaped, and
                // Timestamp and Date values are written as epoch milliseconds.
                buffer.append(" " + field.getName() );
                buffer.append("=\"");

                try
                {
                    Object fieldValue = field.get(bean);

                    if( fieldValue != null )
                    {
                        Class fcl = fieldValue.getClass();

                        if( fcl.isPrimitive() ||
                            ( fcl == Long.class ) ||
                            ( fcl == Integer.class ) ||
                            ( fcl == Boolean.class ) ||
                            ( fcl == Short.class ) ||
                            ( fcl == Byte.class) ||
                            ( fcl == Double.class) ||
                            ( fcl == Double.class)
                        )
                        {
                            buffer.append(fieldValue);
                        }

                        if( fieldValue.getClass() == String.class )
                        {
                            String s = (String)fieldValue;
                            buffer.append(escapeXml(s));
                        }

                        // Class equality is exact, so a Timestamp matches only this branch and not
                        // the Date branch below.
                        if( fieldValue.getClass() == Timestamp.class )
                        {
                            Timestamp tt = (Timestamp)fieldValue;
                            buffer.append( tt.getTime() );
                        }

                        if( ( fieldValue.getClass() == java.util.Date.class ) ||
                            ( fieldValue.getClass() == java.sql.Date.class ))
                        {
                            Date dd = (Date)fieldValue;
                            
                            buffer.append( dd.getTime() );
                        }
                    }
                }
                catch (IllegalAccessException ex)
                {
                    throw ex;
                }

                buffer.append("\"");
            }
        }
        catch( Throwable e )
        {
            // Passes on the original Throwable, checked or not, without wrapping it.
            throw rethrow( e );
        }
    }

    /**
     * Walks every public setter with one parameter, inherited ones included. The attribute name is
     * the method name minus "set", with its first letter lowercased, so setFooBar reads attribute
     * "fooBar".
     */
    public static void populateFromAttributes(Object bean, Attributes attrs) throws IllegalAccessException, java.lang.reflect.InvocationTargetException
    {
        try
        {
            if( bean == null)
                return;

            Class clazz = bean.getClass();


            Method methods[] = clazz.getMethods();

            for( int i=0; i< methods.length; i++ )
            {

                Method m = methods[i];

                boolean shouldExec = m.getName().startsWith("set") &&
                        m.getParameterTypes().length == 1;

                if( shouldExec )
                {
                    String methodName    = m.getName();
                    String propertyName  = methodName.substring( 4, methodName.length() );
                    Character c = Character.valueOf( methodName.charAt(3) );
                    String firstLetter = String.valueOf(c).toLowerCase();

                    String attrValue = attrs.getValue( firstLetter + propertyName );

                    Class t = m.getParameterTypes()[0];

                    // For double, int and boolean setters, a missing or invalid attribute writes
                    // 0.0, 0 or false, so the old value is overwritten.
                    if( t == double.class)
                    {
                        Double value = 0.0;
                        if( Validators.correctDouble(attrValue))
                             value = StringUtils.parseDouble(attrValue);

                        m.invoke(bean, value );
                    }
                    else if( t == int.class )
                    {
                        Integer value = 0;
                        if( Validators.correctInteger(attrValue))
                                value = Integer.parseInt( attrValue );

                        m.invoke(bean, value);
                    }
                    else if( t == boolean.class )
                    {
                        Boolean value = Boolean.FALSE;

                        if( Validators.correctBoolean(attrValue))
                            value = Boolean.parseBoolean(attrValue);

                        m.invoke(bean, value );
                    }
                    else if( t == Timestamp.class )
                    {
                        // Timestamp and Date expect decimal milliseconds, as appendXml writes
                        // them. A missing or invalid value skips the setter and the current value
                        // stays.
                        if( Validators.correctBigInteger(attrValue))
                        {
                            Long v = Long.parseLong(attrValue);
                            Timestamp tt = new Timestamp( v.longValue());
                            m.invoke(bean, tt );
                        }
                    }
                    else if( t == Date.class )
                    {
                        if( Validators.correctBigInteger(attrValue))
                        {
                            Long v = Long.parseLong(attrValue);
                            Date dd = new Date( v.longValue());
                            m.invoke(bean, dd );
                        }

                    }
                    else if( attrValue == null || t.isInstance(attrValue) )
                    {
                        //a string; text is not read into other types (an enum setter keeps its value)
                        m.invoke( bean, attrValue );
                    }
                }
            }
        }
        catch( Throwable e )
        {
            // Passes on the original Throwable unwrapped.
            throw rethrow( e );
        }
    }

    /**
     * method isBooleanString
     *
     * @param val value to check
     *
     * @return true for strings "friendly" to Boolean.parseBoolean()
     */
    public static boolean isBooleanString(String val)
    {
        // Only exact, case-sensitive "true", "false", "1" or "0" pass. Surrounding spaces fail
        // because the untrimmed value is compared.
        boolean result = false;

        if ((val != null) && !val.trim().equals(""))
        {
            result = val.equals("true") ||
                     val.equals("false") ||
                     val.equals("1") ||
                     val.equals("0");
        }

        return result;
    }

    // rethrows the given throwable unchanged, checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
    {
        // The cast to a type variable is erased, so it never throws ClassCastException. The
        // declared RuntimeException return lets callers write "throw rethrow(e)" so the compiler
        // sees the path end.
        throw (T) thrown;
    }
}
