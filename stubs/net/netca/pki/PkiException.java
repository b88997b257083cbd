// Stand-in for the USB key vendor's exception.
package net.netca.pki;

public class PkiException extends Exception {
}
