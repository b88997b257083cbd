// Stand-in for the USB key vendor's certificate: one key entry of the stand-in key (see GdctUkey).
package net.netca.pki;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public class Certificate {
	private final X509Certificate cert;
	private final PrivateKey key;

	public Certificate(X509Certificate cert, PrivateKey key) {
		this.cert = cert;
		this.key = key;
	}

	/** Bit i stands for X.509 key usage i. */
	public int getKeyUsage() {
		boolean[] usage = cert.getKeyUsage();
		int bits = 0;
		for (int i = 0; usage != null && i < usage.length; i++) {
			bits |= usage[i] ? 1 << i : 0;
		}
		return bits;
	}

	public X509Certificate toX509Certificate() {
		return cert;
	}

	public KeyPair getKeyPair(int type, int purpose, String password) {
		return new KeyPair(key);
	}
}
