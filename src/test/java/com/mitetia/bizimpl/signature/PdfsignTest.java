/*
 * Tests Pdfsign and LocalNetCACertProvider against a sample XFA form and key folders under
 * src/test/resources, chosen through the ukey.dir and ukey.pin system properties. Output goes to a
 * JUnit temporary folder, and the cases check that the signature verifies, keeps its reason,
 * covers the file, draws a seal only when asked, and that failures return messages.
 */
package com.mitetia.bizimpl.signature;

import static org.junit.Assert.*;

import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.security.PdfPKCS7;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PdfsignTest {
	/**
	 * FIELD is the XFA short name; the AcroForm name it resolves to is built in the first test.
	 */
	static final String R = "src/test/resources/", FORM = R + "form.pdf", FIELD = "SignatureField1[0]";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static void key(String dir) {
		System.setProperty("ukey.dir", dir);
		System.setProperty("ukey.pin", "123456");
	}

	/**
	 * ISO-8859-1 turns each byte into one char, so the whole file can be searched as text for an
	 * image object's subtype entry.
	 */
	static boolean hasImage(String pdf) throws Exception {
		return new String(Files.readAllBytes(Paths.get(pdf)), "ISO-8859-1").contains("/Subtype/Image");
	}

	@Test
	public void signSignsTheFormsOwnFieldByItsShortName() throws Exception {
		key(R + "ukey");
		String dest = tmp.getRoot() + "/sign.pdf", name = "form1[0]." + FIELD;
		assertEquals("Signed " + dest, Pdfsign.sign(FORM, dest, FIELD, "Tax return"));
		AcroFields fields = new PdfReader(dest).getAcroFields();
		// No blank signature field remains, so the short name reached the form's own field.
		assertTrue(fields.getBlankSignatureNames().isEmpty());
		// Coverage of the whole file shows the signature went in as the last revision.
		assertTrue(fields.signatureCoversWholeDocument(name));
		PdfPKCS7 pkcs7 = fields.verifySignature(name);
		assertTrue(pkcs7.verify());
		assertEquals("Tax return", pkcs7.getReason());
		assertFalse(hasImage(dest));
	}

	@Test
	public void signSealDrawsTheSeal() throws Exception {
		key(R + "ukey");
		String dest = tmp.getRoot() + "/sign.pdf";
		assertEquals("Signed " + dest, Pdfsign.signSeal(FORM, dest, FIELD, ""));
		assertTrue(hasImage(dest));
	}

	@Test
	public void providerReadsSigningAndEncryptionKeys() throws Exception {
		key(R + "ukey");
		LocalNetCACertProvider provider = new LocalNetCACertProvider();
		assertNotNull(provider.getPK4Siganture());
		// The ukey folder yields no encryption key, and the enc folder below yields no signing
		// key.
		assertNull(provider.getPK4Encrypt());
		assertEquals(1, provider.getCERTCHAIN4PK4Signature().length);
		assertArrayEquals(Files.readAllBytes(Paths.get(R + "ukey/seal.png")), LocalNetCACertProvider.getSignaturePic());
		key(R + "enc");
		provider = new LocalNetCACertProvider();
		assertNotNull(provider.getPK4Encrypt());
		assertNull(provider.getPK4Siganture());
		assertEquals(1, provider.getCERTCHAIN4PK4Encrypt().length);
	}

	@Test
	public void failuresComeBackAsMessages() throws Exception {
		String dest = tmp.getRoot() + "/sign.pdf";
		// An empty temporary folder as ukey.dir has no token.p12, so no key is found and no output
		// file may be created.
		key(tmp.getRoot().getPath());
		assertEquals("No signing key on the USB key", Pdfsign.sign(FORM, dest, FIELD, ""));
		assertFalse(new File(dest).exists());
		// With the token but no seal.png, sealing fails on the picture instead.
		Files.copy(Paths.get(R + "ukey/token.p12"), tmp.getRoot().toPath().resolve("token.p12"));
		assertEquals("No seal picture on the USB key", Pdfsign.signSeal(FORM, dest, FIELD, ""));
		assertTrue(Pdfsign.sign("missing.pdf", dest, FIELD, "").contains("missing.pdf"));
		assertTrue(Pdfsign.sign(FORM, dest, "Nope[0]", "").contains("Nope[0]"));
	}
}
