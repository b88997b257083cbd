package com.mitetia.bizimpl.signature;

public class Pdfsign {
	/**
	 * Failures come back as the exception message, in the same string as a success message.
	 */
	public static String sign(String srcXfapathname,
			String destXfapathname, String SignatureName, String Reason) {
		PdfXfaFormAccess p = new PdfXfaFormAccess(srcXfapathname,
				destXfapathname);
		try {
			String msg = p.PdfXfaCreateSignatureUseNetCAInClient(SignatureName,
					Reason, false);
			return msg;
		} catch (Exception e) {
			return e.getMessage();
		}

	}

	/**
	 * Same as sign, but passes true as the last argument.
	 */
	public static String signSeal(String srcXfapathname, String destXfapathname, String SignatureName, String Reason) {
		PdfXfaFormAccess p = new PdfXfaFormAccess(srcXfapathname,
				destXfapathname);
		try {
			String msg = p.PdfXfaCreateSignatureUseNetCAInClient(SignatureName, Reason, true);
			return msg;
		} catch (Exception e) {
			return e.getMessage();
		}

	}
}
