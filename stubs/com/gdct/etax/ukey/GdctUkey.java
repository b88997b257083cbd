// Stand-in for the taxpayer's USB key: folder ukey.dir holding token.p12 (PIN ukey.pin) and seal.png.
package com.gdct.etax.ukey;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import net.netca.pki.Certificate;

public class GdctUkey {
	private static Path dir() {
		return Paths.get(System.getProperty("ukey.dir", "ukey"));
	}

	public static List<Certificate> getX509Certificate(boolean sign) throws Exception {
		char[] pin = System.getProperty("ukey.pin", "").toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(dir().resolve("token.p12"))) {
			store.load(in, pin);
		}
		List<Certificate> list = new ArrayList<>();
		for (String alias : Collections.list(store.aliases())) {
			if (store.isKeyEntry(alias)) {
				list.add(new Certificate((X509Certificate) store.getCertificate(alias), (PrivateKey) store.getKey(alias, pin)));
			}
		}
		return list;
	}

	public static String getSeal() throws Exception {
		Path pic = dir().resolve("seal.png");
		return "{\"name\":\"" + pic.getFileName() + "\",\"pic\":\"" + Base64.getEncoder().encodeToString(Files.readAllBytes(pic)) + "\"}";
	}
}
