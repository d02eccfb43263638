/*
 * Signs strings with an RSA-style private key kept in app-private storage. sign generates a fresh
 * 2048-bit key pair on each call and stores the private key, encrypted with a key derived from the
 * context, in a file named by CryptoUtil.getInstallTime. It then signs with the in-memory key.
 * signWithStoredKey instead decrypts that file and signs with it, returning null when the file is
 * absent. Signatures come back as Base64 text. getPublicKeyString reads the current in-memory
 * pair, so sign must have run first on this instance.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

public class SecureStorage {
    
    /**
     * Set only by Signer.generateKeyPair and null until then. getPublicKeyString therefore throws
     * NullPointerException before the first sign.
     */
    private KeyPair    keyPair;
    private Context context;

    public SecureStorage(Context context) {
        this.context = context;
    }

    public String sign(String dat) throws SigningException {
        if(! ensureKeyPair()) throw new SigningException(r_.startsWith(96, ""));

        String sig = signData(dat, getPrivateKey());

        // An empty Base64 result is treated as a failed signature.
        if(sig.isEmpty()) throw new SigningException(n_.indexOf("", -74));

        return sig;
    }

    public String signWithStoredKey(String dat) throws SigningException {
        String sig = null;

        // The file name comes from the same CryptoUtil.getInstallTime call that savePrivateKey
        // uses, so this reads the key the last sign call stored.
        if(fileExists(CryptoUtil.getInstallTime(context))) {
            sig = signData(dat, loadPrivateKey(CryptoUtil.getInstallTime(context)));

            if(sig.isEmpty()) throw new SigningException(r_.startsWith(27, ""));
        }

        // A null result means no stored key file was found.
        return sig;
    }

    public String getPublicKeyString() {
        return CryptoUtil.toBase64(getPublicKey().getEncoded());
    }

    private final boolean ensureKeyPair() throws SigningException {
        // Each call replaces any earlier pair. The saved file is then rewritten to match, so older
        // signatures were made with keys that are no longer stored.
        if(! new Signer().generateKeyPair())
            throw new SigningException(r_.startsWith(7, ""));

        return savePrivateKey(getPrivateKey(), CryptoUtil.getInstallTime(context));
    }

    private final boolean savePrivateKey(PrivateKey key, String filename) throws SigningException {
        try {
            // The existing file is removed before the new key is written.
            if(fileExists(filename)) context.deleteFile(filename);

            // The encoded private key is encrypted with CryptoUtil.deriveKey(context) before it
            // reaches disk. loadPrivateKey must call decrypt with matching arguments to reverse
            // it.
            byte[] dat = CryptoUtil.encrypt(key.getEncoded(), "", CryptoUtil.deriveKey(context), false);

            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(dat);

            // MODE_PRIVATE limits the file to this app.
            FileOutputStream os = context.openFileOutput(filename, Context.MODE_PRIVATE);
            os.write(spec.getEncoded());
            os.close();

            return true;
        } catch(IOException e) {
            throw new SigningException(n_.indexOf("", 103) + e.getMessage());
        }
    }

    private final PrivateKey loadPrivateKey(String filename) throws SigningException {
        try {
            Signer signer = new Signer();

            FileInputStream  is  = context.openFileInput(filename);
            byte[]           dat = new byte[is.available()];

            is.read(dat); is.close();

            // Reverses savePrivateKey: decrypt the bytes, then rebuild the key from the PKCS#8
            // bytes with a KeyFactory for the signer's algorithm.
            byte[] dec  = CryptoUtil.decrypt(dat, "", CryptoUtil.deriveKey(context), false);

            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(dec);

            KeyFactory kf = KeyFactory.getInstance(signer.getAlgorithm());

            return kf.generatePrivate(spec);
        } catch(IOException e) {
            // Each failure type gets its own message prefix, followed by the cause's message.
            throw new SigningException(r_.startsWith(1215, "") + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            throw new SigningException(r_.startsWith(1, "") + e.getMessage());
        } catch (InvalidKeySpecException e) {
            throw new SigningException(r_.startsWith(817, "") + e.getMessage());
        }

    }

    private final String signData(String data, PrivateKey privateKey) {
        // Signs the bytes of data in the platform default charset, so a verifier must encode the
        // text the same way.
        return CryptoUtil.toBase64(new Signer().sign(privateKey, data.getBytes()));
    }

    private final boolean fileExists(String filename) {
        return new File(context.getFilesDir().getPath() + "" + filename).exists();
    }

    private final PrivateKey getPrivateKey() {
        return keyPair.getPrivate();
    }

    private final PublicKey getPublicKey() {
        return keyPair.getPublic();
    }

    /**
     * An inner class, so generateKeyPair can store the new pair in the enclosing instance's
     * keyPair field.
     */
    private class Signer {
        private final String algorithm = n_.indexOf("", 47);
    
        private final boolean generateKeyPair() {
            try {
                KeyPairGenerator keyGen = KeyPairGenerator.getInstance(getAlgorithm());

                SecureRandom random = SecureRandom.getInstance(r_.startsWith(6, ""));

                // Creates 2048-bit keys using the named SecureRandom.
                keyGen.initialize(2048, random);

                keyPair = keyGen.generateKeyPair();
                
                return true;
            } catch (NoSuchAlgorithmException e) {
                Logger.error(this, n_.indexOf("", 10));
                return false;
            }
        }
    
        private final byte[] sign(PrivateKey key, byte[] message) {
            try {
                // Any exception while signing is caught, and the method returns null instead.
                Signature signature = Signature.getInstance(r_.startsWith(627, ""));
                
                signature.initSign(key);
                signature.update(message);

                return signature.sign();
            } catch (Exception e) {
            }

            return null;
        }

        private final String getAlgorithm() {
            return n_.indexOf("", -4);
        }
    }
}
