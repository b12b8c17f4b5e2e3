/*
 * Encrypts strings with AES/CBC/PKCS5Padding into Base64 text and decrypts that text back. Every
 * call builds its own Cipher, so calls share no state and need no set order. The one-argument
 * methods use a built-in key string and the two-argument ones use the caller's key; both derive
 * the key bytes the same way. Any exception, a null argument included, makes the method return
 * null.
 */
package taldevia.aes128;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Aes128TaldeviaImpl implements Aes128Taldevia {
	
	public String Decrypt(String Str, String Key) {
		try {
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// The key is always 16 bytes (AES-128). A 5-byte key fills bytes 0 to 4 and leaves 11
			// zero bytes, and any UTF-8 bytes past the 16th are dropped.
			byte[] keyBytes = new byte[16];
			byte[] b = Key.getBytes("UTF-8");
			int len = b.length;
			if (len > keyBytes.length)
				len = keyBytes.length;
			System.arraycopy(b, 0, keyBytes, 0, len);
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
			IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);
			c.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

			// The input must be Base64 of data encrypted with the same key bytes. With a wrong
			// key, a padding failure is likely, and that exception makes the method return null.
			byte[] results = c.doFinal(Base64.decode(Str, Base64.DEFAULT));
			return new String(results, "UTF-8");

		} catch (Exception InvalidKeyException) {
			return null;
		}
	}	
	
	public String Encrypt(String Str, String Key) {
		try {
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			byte[] keyBytes = new byte[16];
			byte[] b = Key.getBytes("UTF-8");
			int len = b.length;
			if (len > keyBytes.length)
				len = keyBytes.length;
			System.arraycopy(b, 0, keyBytes, 0, len);
			
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
			IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);
			c.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
			
			byte[] results = c.doFinal(Str.getBytes("UTF-8"));
			// Base64.DEFAULT wraps long output into lines and ends it with a newline, which
			// Base64.decode in Decrypt accepts.
			return Base64.encodeToString(results, Base64.DEFAULT);

		} catch (Exception InvalidKeyException) {
			return null;
		}
	}
	public String Decrypt(String Str) {
		try {
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			byte[] keyBytes = new byte[16];
			byte[] b = "YOUR_AES_KEY".getBytes("UTF-8");
			int len = b.length;
			if (len > keyBytes.length)
				len = keyBytes.length;
			System.arraycopy(b, 0, keyBytes, 0, len);
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
			IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);
			c.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

			byte[] results = c.doFinal(Base64.decode(Str, Base64.DEFAULT));
			return new String(results, "UTF-8");

		} catch (Exception InvalidKeyException) {
			return null;
		}
	}
	
	public String Encrypt(String Str) {
		try {
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			byte[] keyBytes = new byte[16];
			byte[] b = "YOUR_AES_KEY".getBytes("UTF-8");
			int len = b.length;
			if (len > keyBytes.length)
				len = keyBytes.length;
			System.arraycopy(b, 0, keyBytes, 0, len);
			
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
			IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);
			c.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
			
			// This follows the same steps as the two-argument Encrypt, so Decrypt(String, Key) can
			// read the output when given the built-in key string.
			byte[] results = c.doFinal(Str.getBytes("UTF-8"));
			
			return Base64.encodeToString(results, Base64.DEFAULT);

		} catch (Exception InvalidKeyException) {
			return null;
		}
	}
	
}
