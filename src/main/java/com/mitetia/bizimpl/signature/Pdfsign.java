/*
 * Static entry points that build a PdfXfaFormAccess for the source and destination paths and call
 * PdfXfaCreateSignatureUseNetCAInClient, passing false from sign and true from signSeal.
 * Exceptions become their message string.
 */
package com.mitetia.bizimpl.signature;

public class Pdfsign {
	public static String sign(String srcXfapathname,
			String destXfapathname, String SignatureName, String Reason) {
		PdfXfaFormAccess p = new PdfXfaFormAccess(srcXfapathname,
				destXfapathname);
		try {
			return p.PdfXfaCreateSignatureUseNetCAInClient(SignatureName,
					Reason, false);
		} catch (Exception e) {
			return e.getMessage();
		}

	}

	public static String signSeal(String srcXfapathname, String destXfapathname, String SignatureName, String Reason) {
		PdfXfaFormAccess p = new PdfXfaFormAccess(srcXfapathname,
				destXfapathname);
		try {
			return p.PdfXfaCreateSignatureUseNetCAInClient(SignatureName, Reason, true);
		} catch (Exception e) {
			return e.getMessage();
		}

	}
}
