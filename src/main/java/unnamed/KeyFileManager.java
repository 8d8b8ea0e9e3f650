/*
 * Creates and reads the encrypted key file kept in a given directory. createKeyFile won't replace
 * an existing file named key. Otherwise it generates a key, writes it AES-encrypted with
 * CryptoKeys.keyBytes, places a warning README beside it and returns the key unencrypted. loadKey
 * reads a named file back through a decryption helper.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;

public class KeyFileManager {
public static String createKeyFile(String keyFilePath,
                                   boolean verbose){
    // The file name is always key, inside keyFilePath.
    String keyFileName = keyFilePath + File.separator + "key";
    if(new File(keyFileName).exists()){
      Logger.logError(KeyFileManager.class.getName(), "file " + keyFileName + " already exists !! Refusing to overwrite !! Will now exit !");
      // The application is told to exit; null is returned in case control comes back.
      StringUtils.exitApplication();
      return null;
    }
    File keyFilePathFile = new File(keyFilePath);
    File keyFileNameFile = new File(keyFileName);
    // Creates the directory and any missing parents; a directory that already exists is fine.
    keyFilePathFile.mkdirs();
    String key = CryptoKeys.generateKey(20);
    if(verbose)System.out.println("unencripted key is \"" + key + "\"");
    try {
        SecretKeySpec sks = new SecretKeySpec(CryptoKeys.keyBytes, "AES");
        // With the bare name "AES" the provider picks the mode and padding. The key text is turned
        // into bytes with the platform default charset.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, sks);
        byte[] encrypted = cipher.doFinal(key.getBytes());
        FileOutputStream fos = new FileOutputStream(keyFileNameFile);
        fos.write(encrypted);
        fos.close();
      } catch (IOException e) {
        e.printStackTrace();
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      } catch (InvalidKeyException e) {
        e.printStackTrace();
      } catch (NoSuchPaddingException e) {
        e.printStackTrace();
      } catch (BadPaddingException e) {
        e.printStackTrace();
      } catch (IllegalBlockSizeException e) {
        e.printStackTrace();
      }
    try {
		FileUtils.writeTextToFile(keyFilePath + File.separator + "README_key_crypto.txt", "Nu umbla in fisierul key!\nExista posibilitatea busirii bazei de date, IREVERSIBIL!\nO SA PLANGI!\n\nDon't mess with key file!\nExist the chance that you can break the database, FOREVER!\nYOU'LL CRY!");
	} catch (IOException e) {
		e.printStackTrace();
	}
    return key;
  }

public static String loadKey(String keyFilePath,
                             boolean verbose,
                             String keyFileName){
    File keyFileNameFile = new File(keyFilePath + File.separator + keyFileName);
    // Returns null when the file is missing; otherwise the result is whatever getKeyDecrypted
    // produces.
    if(!keyFileNameFile.exists())return null;
    // read and decrypt the key
    String key = LoggerFactory$1.getKeyDecrypted(keyFileNameFile);
    if(verbose)System.out.println("file " + keyFileNameFile.getAbsolutePath() + ": unencripted key is \"" + key + "\"");
    return key;
  }
}
