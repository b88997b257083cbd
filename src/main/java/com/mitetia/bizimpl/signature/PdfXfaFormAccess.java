/*
 * Signs an existing signature field of a PDF form with a USB key's private key and writes the
 * signed copy to a second path. The key, certificate chain and seal image come from a
 * LocalNetCACertProvider, iText builds a detached CMS signature, and the result or a failure is
 * returned as a message string.
 */
package com.mitetia.bizimpl.signature;

import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSignatureAppearance;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.security.BouncyCastleDigest;
import com.itextpdf.text.pdf.security.ExternalSignature;
import com.itextpdf.text.pdf.security.MakeSignature;

import java.io.FileOutputStream;
import java.security.GeneralSecurityException;

import net.netca.pki.KeyPair;

public class PdfXfaFormAccess {
	private String srcXfapathname;
	private String destXfapathname;

	public PdfXfaFormAccess(String srcXfapathname, String destXfapathname) {
		this.srcXfapathname = srcXfapathname;
		this.destXfapathname = destXfapathname;
	}

	public String PdfXfaCreateSignatureUseNetCAInClient(String SignatureName, String Reason, boolean seal) {
		LocalNetCACertProvider provider = new LocalNetCACertProvider();
		final KeyPair keypair = provider.getPK4Siganture();
		// The key and seal checks run before the output stream is opened, so these failures leave
		// no destination file behind.
		if (keypair == null) {
			return "No signing key on the USB key";
		}
		Image img = provider.getMYESEALIMG();
		if (seal && img == null) {
			return "No seal picture on the USB key";
		}
		try {
			PdfReader reader = new PdfReader(srcXfapathname);
			AcroFields fields = reader.getAcroFields();
			// An XFA short name such as SignatureField1[0] stands for the form's own full field name.
			String name = fields.getXfa().findFieldName(SignatureName, fields);
			// Append mode adds the signature as an incremental update after the original bytes;
			// '\0' keeps the PDF version and the null temp file keeps the work in memory.
			PdfStamper stamper = PdfStamper.createSignature(reader, new FileOutputStream(destXfapathname), '\0', null, true);
			PdfSignatureAppearance appearance = stamper.getSignatureAppearance();
			appearance.setReason(Reason);
			// When the XFA lookup finds nothing the name is used as given; a name with no matching
			// field makes iText throw with a message naming that field.
			appearance.setVisibleSignature(name != null ? name : SignatureName);
			if (seal) {
				appearance.setSignatureGraphic(img);
				appearance.setRenderingMode(PdfSignatureAppearance.RenderingMode.GRAPHIC);
			}
			ExternalSignature signature = new ExternalSignature() {
				public String getHashAlgorithm() {
					return "SHA-256";
				}

				public String getEncryptionAlgorithm() {
					return "RSA";
				}

				// iText passes the unhashed signed attributes, so the key hashes them itself, and
				// SHA256withRSA must agree with the two algorithm names above.
				public byte[] sign(byte[] message) throws GeneralSecurityException {
					return keypair.sign("SHA256withRSA", message);
				}
			};
			// No CRLs, OCSP response or timestamp are embedded, and 0 lets iText estimate the
			// signature size.
			MakeSignature.signDetached(appearance, new BouncyCastleDigest(), signature,
					provider.getCERTCHAIN4PK4Signature(), null, null, null, 0, MakeSignature.CryptoStandard.CMS);
			return "Signed " + destXfapathname;
		} catch (Exception e) {
			return e.getMessage();
		}
	}
}
