package com.prirotec.designhelper.manager;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/*****************************************
 * @des  ：远程连接协议的加解密
 * Key: PBKDF2WithHmacSHA1 over the password, salt "Adobe Photoshop", 1000 iterations, 24 bytes;
 * cipher: DESede/CBC/PKCS5Padding with an IV of eight zero bytes. A body encrypted with another
 * password fails to decrypt with a BadPaddingException. Each call starts from the initialised state,
 * so a body that fails to decrypt does not spoil the next one.
 *****************************************/
public class EncryptDecrypt {

    private static final String SALT = "Adobe Photoshop";
    private static final int ITERATIONS = 1000;
    private static final int KEY_LENGTH = 24;

    private final SecretKeySpec mKeySpec;
    private final IvParameterSpec mIv = new IvParameterSpec(new byte[8]);
    private final Cipher mEncryptCipher;
    private final Cipher mDecryptCipher;

    public EncryptDecrypt(String password) throws GeneralSecurityException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] key = factory.generateSecret(new PBEKeySpec(password.toCharArray(),
                SALT.getBytes(StandardCharsets.UTF_8), ITERATIONS, KEY_LENGTH * 8)).getEncoded();
        mKeySpec = new SecretKeySpec(key, "DESede");
        mEncryptCipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        mDecryptCipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
    }

    public synchronized byte[] encrypt(byte[] plain) throws GeneralSecurityException {
        mEncryptCipher.init(Cipher.ENCRYPT_MODE, mKeySpec, mIv);
        return mEncryptCipher.doFinal(plain);
    }

    public synchronized byte[] decrypt(byte[] encrypted) throws GeneralSecurityException {
        mDecryptCipher.init(Cipher.DECRYPT_MODE, mKeySpec, mIv);
        return mDecryptCipher.doFinal(encrypted);
    }
}
