/*
 * Reads one certificate from the USB key through GdctUkey, derives its key pair with the NETCA PKI
 * API, and files both in the signing or the encryption slot according to key-usage bits; it also
 * decodes a seal image from the key's seal JSON. The constructor does all of this work and prints
 * and swallows each failure, so every getter may return null and callers must check. The
 * constructor also registers the BouncyCastle provider.
 */
package com.mitetia.bizimpl.signature;

import com.gdct.etax.ukey.GdctUkey;
import com.itextpdf.text.Image;

import java.security.KeyStore;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.List;

import net.netca.pki.Certificate;
import net.netca.pki.KeyPair;
import net.netca.pki.PkiException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.util.Base64;

public class LocalNetCACertProvider {
    public  KeyPair getPK4Encrypt() {
		return PK4Encrypt; 
	}

	public X509Certificate[] getCERTCHAIN4PK4Encrypt() {
		return CERTCHAIN4PK4Encrypt;
	}

	public KeyPair getPK4Siganture() {
		return PK4Siganture;
	}

	public X509Certificate[] getCERTCHAIN4PK4Signature() {
		return CERTCHAIN4PK4Signature;
	}
	 
	public Image getMYESEALIMG() {
		return MYESEALIMG;
	}

	private KeyPair PK4Encrypt ;
	private X509Certificate[] CERTCHAIN4PK4Encrypt ;
 
	private KeyPair PK4Siganture ;
	private X509Certificate[] CERTCHAIN4PK4Signature ;
	private Image MYESEALIMG;
	 public static KeyStore RootCACertsStoreInstance = null ;
	 
 
    public LocalNetCACertProvider() {
    	
    	try {
			Certificate cert = this.getCertificate();
			KeyPair keypair = this.getKeypair(cert);
			// Bit 1 marks a signing key, otherwise bit 8 an encryption key; with neither, both key
			// and chain fields stay null. A null cert throws here, leaving every field null.
			// The chain holds only the token certificate, with no issuers.
			X509Certificate[] chain = { cert.toX509Certificate() };
			if ((cert.getKeyUsage() & 1) != 0) {
				PK4Siganture = keypair ;
				CERTCHAIN4PK4Signature = chain ;
			} else if ((cert.getKeyUsage() & 8) != 0) {
				PK4Encrypt = keypair ;
				CERTCHAIN4PK4Encrypt = chain ;
			}
	   }catch (Exception e) {
			e.printStackTrace();
		}
    	// This step runs separately from the certificate step, so the seal image can still load
    	// when no certificate was found.
    	try{
    		 byte[] temimg = getSignaturePic() ;
    		 MYESEALIMG = (temimg != null) ? Image.getInstance(temimg) : null ;
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	 
        
        // Security.addProvider returns -1 without adding anything when a provider of that name is
        // already installed, so building several instances registers it only once.
        Security.addProvider(new BouncyCastleProvider()); 
    }

    /**
     * 从印章 JSON 中取出第二个字段的值并做 Base64 解码，失败时返回 null
     */
    public static byte[] getSignaturePic()  {
        byte[] decoderBytes = null;
        String picbyte = null;
    	Base64.Decoder decoder = Base64.getMimeDecoder();
    	try{
    		String json = GdctUkey.getSeal();
    		// Strips braces and quotes, then takes the text after the first colon of the second
    		// comma-separated field: {"a":"x","b":"P"} becomes a:x,b:P and yields P. JSON with too
    		// few fields, or a field with no colon, throws and yields null.
    		json = json.replaceAll("[\\{\\}\"]", "");
    		String[] array = json.split(",");
    		String[] map = array[1].split(":");
    		picbyte = map[1];
    		decoderBytes = decoder.decode(picbyte); 
    	}catch(Exception ex){
    		decoderBytes = null ;
    	}
    	return decoderBytes ;
    }
 
    public  KeyStore RootCACertsStore(){
    	return RootCACertsStoreInstance ;
    }
 
    
    /**
     * 获取证书
     * @return 证书，获取失败时为 null
     * @throws PkiException
     */
	private Certificate getCertificate() throws PkiException {
		Certificate oCertSign = null;
	    try{
	    	// Only the first certificate in the list is used; an empty list throws, is caught, and
	    	// gives null.
	    	List<?> list = GdctUkey.getX509Certificate(true);
 	    	oCertSign = (Certificate)list.get(0);
	    }catch (Exception e) {
	    	oCertSign = null;
		}
		return oCertSign;
	}
	
	/**
	 * 根据证书获取密钥对
	 * @param cert	证书
	 * @return 密钥对
	 * @throws PkiException
	 */
	private KeyPair getKeypair(Certificate cert) throws PkiException {
		// Signing certificates and certificates with neither usage bit both get purpose 2; only a
		// certificate with the encryption bit but no signing bit gets 1.
		int purpose = 2;
		if((cert.getKeyUsage() & 1) != 0){
			purpose = 2;
		}
		else if((cert.getKeyUsage() & 8) != 0){
			purpose = 1;
		}
		String password = null;
		KeyPair keypair = cert.getKeyPair(1073741824, purpose, password);
		return keypair;
	} 
 
}
