/*
 * Manual run that signs d:/src.pdf into d:/sign.pdf with the seal flag set and an empty reason,
 * then prints the returned message.
 */
package com.mitetia.test;

import com.mitetia.bizimpl.signature.PdfXfaFormAccess;

public class CATest {

	public static void main(String[] args) {
		doTestSign() ;
	}
	
	private static void doTestSign()
	{
		PdfXfaFormAccess access = new PdfXfaFormAccess("d:/src.pdf","d:/sign.pdf") ;
		String msg = access.PdfXfaCreateSignatureUseNetCAInClient("SignatureField1[0]","",true) ;
		System.out.println(msg);
	}

}
