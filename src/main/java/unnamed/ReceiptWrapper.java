/*
 * Turns receipt text lines, chosen by their first character, into printer frames wrapped in
 * ReceiptItem. It also parses raw printer replies into ArrivedMessage. Each frame is 0x0A, the
 * ASCII text, a carriage return, and then a CRC16 of the text and carriage return, high byte
 * first. Reply parsing counts ';' separators, reads the command character after the second one,
 * and sends 'A' replies to parseTypeA, which reads its fields with readField. The helpers at the
 * end build fixed total and notice items and re-parse product lines through parseItem.
 */
package unnamed;

import java.util.Date;
import java.util.Map;
import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public class ReceiptWrapper {

    static{ //just to load CRC
        // Creating a Crc16 here loads that class when ReceiptWrapper loads; the instance is not
        // kept.
        Crc16 c = new Crc16();
    }    

    //converts a receipt line into a printer frame item; returns null for unknown or invalid lines

    public static ReceiptItem parseItem(String output, int articleDecimals, int totalDecimals, Map<Integer,Integer>totalMap) {

        try {
            // An empty or null line throws inside the try, so parseItem returns null. totalMap is
            // never read.
            switch (output.charAt(0)) {
                case 'A':
                    // Keeps everything from the first ';' onward, so "A;;;X;;;" becomes frame text
                    // "A;;;X;;;". X is tested before Z, so a line containing both gives an X
                    // report. A line with no ';' throws and yields null.
                    String reportType = output.substring(output.indexOf(';'), output.length());
                    String reportMessage = "A" + reportType;
                    if (reportType.contains("X")) {
                        return new ReceiptItem(buildFrame(reportMessage), ItemType2.X, output);
                    }
                    if (reportType.contains("Z")) {
                        return new ReceiptItem(buildFrame(reportMessage), ItemType2.ZGOLIRE, output);
                    }
                    return null;

                case 'S':
                    // Worked example: "S,123,x;APA;500;2;1;1;0;" gives code "123" (from index 2 to
                    // the next comma), then name "APA", price "500", quantity "2", flag1 "1",
                    // flag2 "1" and inter "0". Every field must end with ';', or substring gets -1
                    // and the line yields null.
                    String codProdus1 = output.substring(2, output.indexOf(',', 2));
                    int idx1 = output.indexOf(';', 2) +1 ;                    

                    String name = output.substring(idx1, output.indexOf(';', idx1));

                    idx1 = output.indexOf(';',idx1) +1;
                    String price1 = output.substring(idx1, output.indexOf(';', idx1));
                    idx1 = output.indexOf(';',idx1) +1;
                    String quantity1 = output.substring(idx1, output.indexOf(';', idx1));

                    idx1 = output.indexOf(';',idx1) +1;
                    String flag1 = output.substring(idx1, output.indexOf(';', idx1));
                    idx1 = output.indexOf(';',idx1) +1;
                    String flag2 = output.substring(idx1, output.indexOf(';', idx1));
                    idx1 = output.indexOf(';',idx1) +1;
                    String inter = output.substring(idx1, output.indexOf(';', idx1));

                    // The name goes through padOrTruncate with width 22 and space fill, then is
                    // upper-cased; the ReceiptItem keeps the unchanged name.
                    String message1 = StringUtils.padOrTruncate(22, name, ' ', false).toUpperCase();

                    if (articleDecimals > 0) {
                        // The price string is changed by applyDecimals only when articleDecimals
                        // is positive; the quantity is never changed.
                        price1 = StringUtils.applyDecimals(price1, articleDecimals);
                    }
                    double price = StringUtils.parseDoubleOrZero(price1);
                    double quantity = StringUtils.parseDoubleOrZero(quantity1);
                    // Price -5 with quantity 2 becomes price 5 with quantity -2, so the frame
                    // always carries a non-negative price.
                    if (price < 0) {
                        //change negative transactions in discounts and positive
                        price *= -1;
                        quantity *= -1;
                    }
                    // For the example line this gives ";500.00;2.000;1;1;0;0;0;", assuming the
                    // formatters print 2 and 3 decimals. The frame text is then "L;123;" + padded
                    // name + this.
                    String message2 = (";"
                            + AppUtils.formatTwoDecimalsNoTrunc(price) + ";"
                            + AppUtils.formatThreeDecimalsNoTrunc(quantity)
                            + ";" + flag1 + ";" + flag2 + ";" + inter + ";0;0;");
                    byte[] frame = buildFrame("L;" + codProdus1 + ";"
                            + message1 + message2);


                    return new ReceiptItem(frame, name, price, quantity, output);

                case 'T':
                    //returns close receipt
                    Vector entries = StringUtils.splitToVector(output, ';');
                    // A split that gives only one entry has no type field, so a plain "E;0;;;;;"
                    // total is sent.
                    if (entries.size() <= 1) {
                        //no information about the type: issue a test total
                        return new ReceiptItem(buildFrame("E;0;;;;;"), ItemType2.TOTAL, output);
                    }
                    if (entries.size() >= 2) {
                        String tip = (String) entries.get(1);
                        // A type that is not an integer also falls back to "E;0;;;;;". Type 8
                        // always gives the copy frame, whatever amount follows.
                        if (Validators.correctInteger(tip)) {
                            Integer tipInt = Integer.parseInt(tip);
                            if (tipInt == 8) {  //if it is "RECEIPT", issue A COPIE
                                return new ReceiptItem(buildFrame("E;8;;;;;"), ItemType2.COPIE, output);
                            }
                            if (entries.size() > 2) {
                                String paid = (String) entries.get(2);
                                if (Validators.correctDouble(paid)) {
                                    if (totalDecimals > 0) {
                                        paid = StringUtils.applyDecimals(paid, totalDecimals);
                                    }
                                    // The amount is rounded to 2 places before formatting, so
                                    // "T;1;12.5;" builds "E;1;" + 12.5 in two-decimal form +
                                    // ";;;;".
                                    double amount = MathUtils.roundTo(Double.parseDouble(paid), 2);
                                    String message = "E;" + (tipInt) + ";" + AppUtils.formatTwoDecimalsNoTrunc(amount) + ";;;;";
                                    return new ReceiptItem(buildFrame(message), ItemType2.TOTAL, output);
                                } else {
                                    //when total is not double, issue a TEST TOTAL instead.
                                    String message = "E;" + (tipInt) + ";;;;;";
                                    return new ReceiptItem(buildFrame(message), ItemType2.TOTAL, output);
                                }
                            } else { //when total does not exists, issue a TEST TOTAL instead
                                String message = "E;" + (tipInt) + ";;;;;";
                                return new ReceiptItem(buildFrame(message), ItemType2.TOTAL, output);
                            }
                        } else {
                            return new ReceiptItem(buildFrame("E;0;;;;;"), ItemType2.TOTAL, output);
                        }
                    }

                    break;

                case 'C':
                    // msg3 keeps the whole line from the first ';'. name3 is the first field and
                    // amount3 the second. "C;1;2.50;" gives a DISCOUNT of 2.5 with frame text
                    // "C;1;2.50;". A non-integer type throws NumberFormatException, which yields
                    // null.
                    int idx = output.indexOf(';');
                    String msg3 = "C";
                    msg3 += output.substring(idx, output.length());

                    String name3 = output.substring(++idx, output.indexOf(';', idx));
                    idx = output.indexOf(';', idx) + 1;
                    String amount3 = output.substring(idx, output.indexOf(';', idx));
                    int type = Integer.parseInt(name3);
                    double pretul3 = StringUtils.parseDoubleOrZero(amount3);

                    if (type == 1) {
                        return new ReceiptItem(buildFrame(msg3), pretul3, ItemType2.DISCOUNT, output);
                    } else if (type == 0) {
                        return new ReceiptItem(buildFrame(msg3), pretul3, ItemType2.ADAOS, output);
                    } else {
                        //unknown discount type. do nothing
                        return null;
                    }
                case 'K':

                    // Without a ';' the index is 0, so the whole line, including the leading K,
                    // becomes the comment text.
                    String name7 = output.substring(output.indexOf(';') + 1, output.length());
                    String finalCommentText = "X;CUI: " + name7.toUpperCase() + ";";
                    return new ReceiptItem(buildFrame(finalCommentText), ItemType2.COMMENTS, output);

                case 'D':
                    //handled by the copy command after the switch
                    break;

                case 'P':
                    String msg2 = "X";
                    // Upper-cases everything from the first ';' and sends it as an "X" comment
                    // frame.
                    msg2 += output.substring(output.indexOf(';'), output.length()).toUpperCase();
                    return new ReceiptItem(buildFrame(msg2), ItemType2.COMMENTS, output);

                case 'F':
                    return new ReceiptItem(buildFrame("F;;;;;;"), ItemType2.DEBLOCARE_TASTATURA, output);

                case 'H':
                    return new ReceiptItem(buildFrame("H;;;;;;"), ItemType2.BLOCARE_TASTATURA, output);

                case 'I':
                    String msg = "I";
                    msg += output.substring(output.indexOf(';'), output.length());
                    return new ReceiptItem(buildFrame(msg), ItemType2.SERTAR, output);

                case 'X':
                    return new ReceiptItem(buildFrame("A;;;X;;;"), ItemType2.X, output);

                case 'Z':
                    String type0 = output.substring(output.indexOf(';'), output.length());
                    // Any '0' after the first ';' selects an X report: "Z;0" and "Z;10" both give
                    // X, while "Z;1" gives a Z report.
                    if (type0.contains("0")) {
                        String fullMessage = "A;;;X;;;";
                        Logger.logDebugVerbose("Wrapper", "X : fullmessage : \"" + fullMessage + "\"");
                        return new ReceiptItem(buildFrame(fullMessage), ItemType2.X, output);
                    } else {   //Z RAPORT
                        String fullMessage = "A;;;Z;;;";
                        Logger.logDebugVerbose("Wrapper", "Z : fullmessage : \"" + fullMessage + "\"");
                        return new ReceiptItem(buildFrame(fullMessage), ItemType2.ZGOLIRE, output);
                    }

                default:
                    //incorrect receipt
                    return null;
            }
            // Reached from the 'D' case; the 'T' branch always returns before its break.
            return new ReceiptItem(buildFrame("E;8;;;;;"), ItemType2.COPIE, output);

        } catch (Exception e) {
            // Index, number-format and null errors all end here; they are logged and the method
            // returns null.
            Logger.logException(ReceiptWrapper.class.getName(), e);
        }
        //something wrong happened
        return null;
    }

    /**
     * Frame length is text length + 4. "F;;;;;;" (7 chars) gives 11 bytes: 0x0A, 7 text bytes,
     * 0x0D and 2 CRC bytes. Each char is cast to a byte, so only its low 8 bits are sent. Text
     * must be at most 255 characters, because the scratch array b has 256 slots.
     */
    private static byte[] buildFrame(String text) {
        byte[] b = new byte[256];
        int base = 0;
        byte[] result = new byte[4 + text.length()];
        Logger.logDebugVerbose("Wrapper", "TEXT = " + text);
        result[base++] = (byte) 0x0a;
        int i = 0;
        for (i = 0; i < text.length(); i++) {
            result[base] = b[i] = (byte) text.charAt(i);
            base++;
        }
        result[base] = b[i] = '\r';                     // end of line
        i++;
        base++;
        // The CRC covers the text and '\r' held in b, but not the leading 0x0A.
        short crc = Crc16.crc16(b, i);
        //CRC: high byte first
        result[base] = (byte) (crc >> 8);
        result[base + 1] = (byte) crc;
        return result;
    }

    public static ArrivedMessage parseResponse(RawBytes data) {
        // Parses the whole array, using its full length as the byte count.
        return parseResponseBytes(data.data, data.data.length);
    }

    public static ArrivedMessage parseResponseBytes(byte[] data, int bytes) {
        String mesg = AppUtils2.bytesToHex(data);
        int idx = 0;
        char command = 0;
        ArrivedMessage msg = new ArrivedMessage(data);
        Date today = new Date();
        StringBuilder formatter = new java.lang.StringBuilder();

        String seria = "";
        try {
            //get serial number
            formatter.delete(0, formatter.length());
            // The first six bytes, or fewer in a shorter reply, are taken as the series.
            for (idx = 0; idx < data.length && idx < 6; idx++) {
                formatter.append((char) data[idx]);
            }
            seria = formatter.toString();
            msg.series = seria;
            int seps = 0;

            formatter.delete(0, formatter.length());
            for (idx = 0; idx < bytes; idx++) {

                // For "123456;7;A;5;", the ';' at positions 6 and 8 make seps 2, so byte 9 ('A')
                // is read as the command and idx moves past it.
                if (seps == 2) {
                    command = (char) data[idx++];
                    switch (command) {
                        case 'A':
                            // parseTypeA rescans the array from the start, not from the command
                            // byte.
                            return parseTypeA(msg, data);
                        case 'B':
                            Logger.logVerbose(ReceiptWrapper.class.getName(), "\nWARNING: RESPONSE NOT A: \n" + mesg);
                            // 'B' and 'F' replies are reported as confirmed (type 5) with no
                            // further parsing.
                            return markConfirmed(msg);

                        case 'F':
                            Logger.logVerbose(ReceiptWrapper.class.getName(), "\nWARNING: RESPONSE NOT A: \n" + mesg);
                            return markConfirmed(msg);
                        case '1':
                            Logger.logVerbose(ReceiptWrapper.class.getName(), "\nWARNING: RESPONSE NOT A: \n" + mesg);

                            // For '1', '3' and '7' only the type is set to 2, 3 or 4, and scanning
                            // continues.
                            msg.type = 2;
                            break;
                        case '3':
                            Logger.logVerbose(ReceiptWrapper.class.getName(), "\nWARNING: RESPONSE NOT A: \n" + mesg);

                            msg.type = 3;
                            break;
                        case '7':
                            Logger.logVerbose(ReceiptWrapper.class.getName(), "\nWARNING: RESPONSE NOT A: \n" + mesg);

                            msg.type = 4;
                            break;
                        default:
                            break;
                    }
                }
                // The idx < bytes check is needed because idx may have moved past the last byte
                // after reading the command.
                if (idx < bytes && data[idx] == ';') {
                    seps++;
                }
            }
        } catch (Exception e) {
            // A reply that throws while parsing is marked confirmed, so the caller does not wait
            // on it.
            msg.confirmed = true;
            Logger.logException("Wrapper.parse ", e);
        }
        return msg;
    }

    /**
     * Fields are counted by ';' from the start. Field 1 is the number, field 2 the command, field
     * 3 open/closed, field 5 the part index, field 6 the total and field 8 the part count.
     * "123456;42;A;;y;3;10.50;z;2;" gives index 42, open true (field 3 empty), partIndex 3, total
     * from "10.50" and partCount 2, then returns.
     */
    private static ArrivedMessage parseTypeA(ArrivedMessage msg, byte[] data) {
        //receipt was confirmed, proceed
        msg.type = 5;
        int idx;
        StringBuilder formatter = new StringBuilder();
        String raw;

        int seps = 0;
        for (idx = 0; idx < data.length; idx++) {

            switch (seps) {
                case 1:
                    //read number and date
                    idx = readField(formatter, data, idx);

                    raw = formatter.toString();
                    if (raw.length() > 0) {
                        msg.index = Integer.parseInt(raw);
                    } else {
                        // An empty number field sets the index to 0, while an empty part-index
                        // field leaves partIndex unchanged.
                        msg.index = 0;
                    }
                    break;
                case 3:
                    //read type
                    idx = readField(formatter, data, idx);
                    //correct type?
                    if (formatter.length() > 0) {
                        // Any text in field 3 marks the document closed; an empty field marks it
                        // open.
                        msg.open = false; //if type, inseamna ca e inchis
                    } else {
                        msg.open = true;
                    }
                    break;
                case 5:
                    //read partial index
                    idx = readField(formatter, data, idx);
                    raw = formatter.toString();
                    Logger.logVerbose("Wrapper.parseTypeA.nrBon = ", raw);

                    if (raw.length() > 0) {
                        msg.partIndex = Integer.parseInt(raw);
                    }
                    break;
                case 6:
                    //read total
                    idx = readField(formatter, data, idx);
                    raw = formatter.toString();
                    Logger.logVerbose("Wrapper.parseTypeA.total = ", raw);
                    if (raw.length() > 0) {
                        msg.total = StringUtils.parseAmount(raw);
                    } else {
                        msg.total = 0;
                    }
                    break;
                case 8:
                    //read partials
                    idx = readField(formatter, data, idx);
                    raw = formatter.toString();
                    Logger.logVerbose("Wrapper.parseTypeA.nrZ", raw);
                    if (raw.length() > 0) {
                        msg.partCount = Integer.parseInt(raw);
                    }
                    // Returns as soon as field 8 is read, so later bytes are ignored.
                    return msg;
            }//swich																											
            if (data[idx] == ';') {
                seps++;
            }
        }//for
        return msg;
    }

    /**
     * Clears formatter and appends bytes as chars up to the next ';', returning that ';' position.
     * If no ';' follows, it returns the start index and formatter holds the rest of the array.
     */
    private static int readField(StringBuilder formatter, byte[] data, int idx) {
        int initial = idx;
        formatter.delete(0, formatter.length());
        for (; idx < data.length; idx++) {
            byte c = data[idx];
            if (c == ';') {
                initial = idx;
                break;
            } else {
                formatter.append((char) c);
            }
        }
        return initial;
    }

    private static ArrivedMessage markConfirmed(ArrivedMessage msg) {
        // Uses the same type as parseTypeA, but also sets confirmed, which parseTypeA leaves
        // unset.
        msg.type = 5;
        msg.confirmed = true;
        return msg;
    }

    public static ReceiptItem createTotalItem() {
        //just a quick convenience function
        int articleDecimals = 0;
        int totalDecimals = 0;
        String text = "T,1,______,_,__;";
        // A 'T' line with zero decimals; parseItem never reads the null map.
        return parseItem(text, articleDecimals, totalDecimals, null);
    }

    public static ReceiptItem createNoLicenseItem() {
        String text = "P;----------------;"
                + "NO LICENSE;"
                + "----------------;VENDOR.EXAMPLE;----------------;";
        int articleDecimals = 0;
        int totalDecimals = 0;
        // Goes through the 'P' case, so the separator lines are upper-cased and sent as one "X"
        // comment frame.
        return parseItem(text, articleDecimals, totalDecimals, null);
    }

    /**
     * Re-parses every product item with a positive quantity, with its name cut to 22 characters
     * and its quantity negated.
     *
     * @param items the receipt items
     * @return the re-parsed items
     */
    public static Vector buildProductItems(Vector items) {
        int articleDecimals = 0;
        int totalDecimals = 0;
        Vector<ReceiptItem> pre1 = new Vector<ReceiptItem>();
        for (int i = 0; i < items.size(); i++) {
            ReceiptItem current = (ReceiptItem) items.get(i);
            // Only PRODUCT items with a positive quantity are rebuilt; others are left out of the
            // result.
            if (current.itemType == ItemType2.PRODUCT && current.Quantity > 0) {
                String text1 = current.source;
                //get all texts
                String name1 = text1.substring(2, text1.indexOf(',', 2));
                int idx1 = text1.indexOf(';', 2);
                idx1 += 1;
                // Replaces the value from the line above with the first ';' field. For
                // "S,123,x;APA;500;2;1;1;0;" name1 is "APA".
                name1 = text1.substring(idx1, text1.indexOf(';', idx1));
                idx1 = text1.indexOf(';', idx1);
                idx1 += 1;
                // By position, codProdus1 takes the next field ("500") and discount1 the one
                // after, with '-' prefixed ("-2").
                String codProdus1 = text1.substring(idx1, text1.indexOf(';', idx1));
                idx1 = text1.indexOf(';', idx1);
                idx1 += 1;
                String discount1 = "-" + text1.substring(idx1, text1.indexOf(';', idx1));
                idx1 = text1.indexOf(';', idx1);
                idx1 += 1;
                int idx3 = text1.indexOf(';');
                if (name1.length() > 22) {
                    name1 = name1.substring(0, 22);
                }
                // The example rebuilds as "S,123,x;APA;500;-2;1;1;0;", so re-parsing yields the
                // same product with quantity -2.
                String full = text1.substring(0, idx3 + 1) + name1 + ";" + codProdus1 + ";" + discount1 + text1.substring(idx1 - 1, text1.length());
                // Re-parsing uses zero decimals, so the price string is not changed by
                // applyDecimals this time.
                ReceiptItem nou = parseItem(full, articleDecimals, totalDecimals, null);
                if (nou != null) {
                    pre1.add(nou);
                }
            }
        }
        return pre1;
    }
}
