// Stand-in for the USB key vendor's key pair: it signs, and the private key stays inside.
package net.netca.pki;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;

public class KeyPair {
	private final PrivateKey key;

	KeyPair(PrivateKey key) {
		this.key = key;
	}

	public byte[] sign(String algorithm, byte[] data) throws GeneralSecurityException {
		Signature signature = Signature.getInstance(algorithm);
		signature.initSign(key);
		signature.update(data);
		return signature.sign();
	}
}
