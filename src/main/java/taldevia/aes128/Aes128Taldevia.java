/*
 * Declares string encryption and decryption using either a built-in key or a caller-supplied key.
 */
package taldevia.aes128;

public interface Aes128Taldevia {
	public String Decrypt(String Str);//기본 키(Key)로 복호화	
	public String Encrypt(String Str);//기본 키(Key)로 암호화
	
	public String Decrypt(String Str, String Key);//Key값 입력 받아서 복호화
	public String Encrypt(String Str, String Key);//Key값 입력 받아서 암호화
}
