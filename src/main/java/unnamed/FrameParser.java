/*
 * Parses ECR response frames into MessageData and builds outgoing frames that carry a CRC.
 * parseResponse reads the serial from the first six bytes and a sequence digit from byte 7. It
 * then walks the bytes counting ';' separators, so parseState equals the index of the field under
 * the cursor. The first byte of field 2 picks the receipt type and which later fields are read.
 * buildFrame wraps a string in a preamble, a line feed, a carriage return and a CRC-16 over the
 * data and CR. Both methods reuse instance buffers, so calls on one instance need to be
 * serialized; parse and format only forward to them.
 */
package unnamed;

/**
 * ECR frame parsing and building
 */
public final class FrameParser {
    /**
     * Shared by every parseResponse call and cleared before most fields it collects.
     */
    private StringBuilder strBuilder = new StringBuilder();
    /**
     * The lookup table that buildFrame indexes for each CRC step.
     */
    private Crc16Table crcTable = new Crc16Table();

    /**
     * Parse ECR response frame
     * @param data frame bytes
     * @param len number of valid bytes
     * @return parsed message data
     */
    public final MessageData parseResponse(final byte[] data, int len) {
        // Stays UNDEFIEND when the frame never reaches field 2, or when field 2 starts with a byte
        // no case matches.
        MessageData result = new MessageData();
        result.type = ReceiptType.UNDEFIEND;
        int parseState = 0;
      
        try {
           strBuilder.delete(0, strBuilder.length());
           
           // Copies at most six bytes, fewer for a shorter array; len is not consulted here.
           for (int idx=0;idx<data.length && idx<6;idx++) {
               final byte currentChar = data[idx];
               strBuilder.append( (char) currentChar );
           }
           result.serial = strBuilder.toString();
           
           //digit at position 7 is the sequence, anything else counts as 0
           byte replacement = data[7];
           // '5' is 53, so subtracting 48 gives 5 and the sequence becomes "5"; a letter such as
           // 'X' gives "0".
           if (replacement>='0' && replacement<='9') { replacement = (byte) (replacement-48); }
           else { replacement = 0; }
                  
           result.sequence = String.valueOf(replacement);
           strBuilder.delete(0, strBuilder.length());
              
            byte currentChar;
                  
            //fields are separated by ';' (59)
            for (int idx=0; idx<len; idx++) {
                // Only the first byte of field 2 is examined.
                if (parseState == 2) {
                    switch((char)data[idx]) {
                        // F and B both give TYPE_B, and A gives TYPE_A; each returns at once
                        // without reading further fields.
                        case 'F':
                            result.type = ReceiptType.TYPE_B;
                            return result;
                        
                        case 'B':
                            result.type = ReceiptType.TYPE_B;
                            return result;
                            
                        // Types 1 and 7 leave the switch and go on to the code in field 3 and the
                        // quantity in field 5, returning when field 6 starts.
                        case '1':
                            result.type = ReceiptType.TYPE_1;
                            break;
                            
                        case '7': 
                            result.type = ReceiptType.TYPE_7;
                            break;
                            
                        case 'A':
                            result.type = ReceiptType.TYPE_A; 
                            return result;
                           
                        case '3':
                            
                            // Type 3 needs ';' right after the type byte and then a one-byte
                            // payment code; any other layout returns with the type still
                            // UNDEFIEND.
                            strBuilder.delete(0, strBuilder.length());
                            idx++;
                            
                            if (data[idx]==59) { parseState++; }
                            else { return result; }
                            
                            
                            idx++;
                            char pCode = (char) data[idx];
                            idx++;
                            // For codes 1 to 3, idx now sits on the ';' that ends field 3, and the
                            // loop below counts it. For ';', the code byte was itself that
                            // separator, so the case bumps parseState directly.
                            switch(pCode) {
                               case '1': result.paymentType = PaymentMethod.CEC; break;
                               case '2': result.paymentType = PaymentMethod.EUR; break;
                               case '3': result.paymentType = PaymentMethod.TICKET; break;
                               case ';': result.paymentType = PaymentMethod.NUMERAR; parseState++; break;
                               default: return result; //pull out on unidentified type
                            }
                            
                            //begin fiscal info parse
                            for (;idx<len;idx++) {
                               if (parseState == 19) {
                                  strBuilder.delete(0, strBuilder.length());
                                  
                                  for (;idx<len;idx++) {
                                     currentChar = data[idx];
                                     if (currentChar == 59) { break; }
                                     else { strBuilder.append((char) currentChar); }
                                  }
                                  
                                  // parseAmount receives every byte up to the next ';' or up to
                                  // len.
                                  result.currentTotal = StringUtils.parseAmount(strBuilder.toString());
                               }
                               else if (parseState == 10) {
                                  strBuilder.delete(0, strBuilder.length());
                                  
                                  for (;idx<len;idx++) {
                                     currentChar = data[idx];
                                     if (currentChar == 59) { break; }
                                     else { strBuilder.append((char) currentChar); }
                                  }
                                  
                                  result.remainingPayment = StringUtils.parseAmount(strBuilder.toString());
                               }
                               else if (parseState == 11) {
                                  strBuilder.delete(0, strBuilder.length());
                                  
                                  for (;idx<len;idx++) {
                                     currentChar = data[idx];
                                     if (currentChar == 59) { break; }
                                     else { strBuilder.append((char) currentChar); }
                                  }
                                  
                                  double payment = StringUtils.parseAmount(strBuilder.toString());
                              }
                               else if (parseState == 9) {
                                  strBuilder.delete(0, strBuilder.length());
                                  
                                  for (;idx<len;idx++) {
                                     currentChar = data[idx];
                                     if (currentChar == 59) { break; }
                                     else { strBuilder.append((char) currentChar); }
                                  }
                                  
                                  int paidForPayment = Integer.parseInt(strBuilder.toString());
                              }
                               else if (parseState == 8) { 
                                  strBuilder.delete(0, strBuilder.length());
                                  
                                  for (;idx<len;idx++) {
                                     currentChar = data[idx];
                                     if (currentChar == 59) { break; }
                                     else { strBuilder.append((char) currentChar); }
                                  }
                                  
                                  int advanceForPayment = Integer.parseInt(strBuilder.toString());
                               }
                               
                               // The field readers stop on the ';', which this check then counts;
                               // other states advance one byte per pass.
                               if (idx < len && data[idx]==59) { parseState++; }
                               else { continue; }
                            }
                            
                            // TYPE_3 is set only after the whole frame is consumed, so an
                            // exception inside the loop yields ERROR instead.
                            result.type = ReceiptType.TYPE_3; 
                     }
                    // Steps past the type byte, so the check below sees the separator that ends
                    // field 2.
                    idx++;
                }
                    
                else if (parseState == 3) {
                    // Collects field 3 into code; the builder is still empty from the clear after
                    // the sequence.
                    for (;idx<len;idx++) {
                        currentChar = data[idx];
                        if (currentChar == 59) { break; }
                        else { strBuilder.append( (char) currentChar ); }
                    }
                    
                    result.code = strBuilder.toString();
                }
                    
                //field 4 is skipped
                else if (parseState == 4) { }
                    
                else if (parseState == 5) {
                    strBuilder.delete(0, strBuilder.length());
                        
                    for (;idx<len;idx++) {
                        currentChar = data[idx];
                        if (currentChar == 59) { break; }
                        else { strBuilder.append( (char) currentChar); }
                    }
                    
                    // Field 5 becomes the quantity.
                    result.quantity = StringUtils.parseAmount(strBuilder.toString());
                }
                    
                else if (parseState == 6) { return result; }
                    
                // The collecting loops stop at len, so a field that runs to the end of the valid
                // bytes is still stored.
                if (idx < len) {
                    if (data[idx]==59) { parseState++; }
                    else { continue; }
                }
            }
                  
           // Reached when len runs out before field 6 starts, and after type 3 parsing.
           return result;
        }
        catch(final Throwable t) {
           t.printStackTrace();
           
           // Any exception, such as an index past the array or a number that does not parse, marks
           // the result ERROR and keeps the fields already filled.
           result.type = ReceiptType.ERROR;
           return result;
        }
    }
    
    private static final byte 
        LRC_CR = 10; //linefeed frame start
    
    /**
     * Scratch copy of data plus CR for the CRC, grown when data needs more room, and
     * sharing it makes buildFrame single-threaded.
     */
    private byte[] bytes = new byte[256];
    
    /**
     * Builds an ECR frame for the given data
     * @return frame bytes
     */
    public final byte[] buildFrame(final String data) {
        // The array is n + 13 long, while the layout fills n + 8: four 0xFF bytes, LF, the data,
        // CR and two CRC bytes. For "ABC" that gives 16 bytes: indices 0-3 are 0xFF, 4 is LF, 5-7
        // the data, 8 CR, 9-10 the CRC, and 11-15 stay zero.
        byte[] str = new byte[9 + data.length() + 4];
        // Grown to n + 1 so the CR fits after the data.
        if (bytes.length < data.length() + 1) {
            bytes = new byte[data.length() + 1];
        }
        
        int index = 0;
        //frame preamble
        for (index = 0; index < 4; index++) {
           str[index] = (byte) 0xff;
        }
        
        //frame indicator - linefeed
        str[index++] = LRC_CR;
        
        int pos = 0;
        while (pos < data.length()) {
            // Each char is cast to byte, keeping only its low 8 bits, and is stored in both the
            // frame and the CRC copy.
            bytes[pos] = (str[index] = (byte) data.charAt(pos));
            pos++;
            index++;
        }
        
        //frame termination style cr
        bytes[pos++] = 13;
        str[index++] = 13;
        //generate & append CRC
        
        
        short crc = 0;
        int int_trc_crc = 0;
        
        //direct table lookup crc
        @SuppressWarnings("hiding")
        final Crc16Table d = crcTable;
        
        // The CRC covers the data and CR, pos bytes in all, but not the 0xFF preamble or the LF.
        // The & 0x00ff keeps the table index within 0-255 even for negative bytes and a running
        // value wider than 16 bits.
        for (int i = 0; i <= pos - 1; i++) {
            int_trc_crc = ((int_trc_crc << 8) ^ d.crcTable[((int_trc_crc >> 8) ^ bytes[i]) & 0x00ff]);
        }
        
        //crc built
        crc = (short) int_trc_crc;
        // The short cast kept the low 16 bits, which are written high byte first.
        str[index++] = (byte) ((crc >> 8) & 0xff);
        str[index++] = (byte) (crc & 0xff);
        
        for (int i = index; i < 5; i++) {
            str[i] = (byte) 0xff;
        }
        
        return str;
    }

    /** the names the protocol handler calls */
    public final MessageData parse(final byte[] data, int len) {
        return parseResponse(data, len);
    }

    public final byte[] format(final String data) {
        return buildFrame(data);
    }
}
