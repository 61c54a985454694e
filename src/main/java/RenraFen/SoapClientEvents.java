package RenraFen;

// Events of the SOAP client as SoapSerializer drives it (SoapClient raises them as it sends; the serializer forwards them)
public interface SoapClientEvents {
    void onOpened(int baseLength, String indentation);

    void onStatusChange(String name, int baseLength, String indentation);

    void onClosed(int baseLength, String indentation);

    void onTransferEnd(int baseLength);

    void onError(int baseLength, String indentation);

    void onHeader(String name, String item);

    void onLog(int baseLength, String name, String indentation);

    void onRedirect(String name, boolean[] item);

    void onCookie(String value, String allowedChars, String aliasChar, String escChar, String parts, boolean item);

    void onCertificateCheck(byte[] value, String allowedChars, String aliasChar, String escChar, boolean[] parts);

    void onSecurityStatus(String parameter);

    void onTransferStart(int length);

    void onProgress(int value, long indent, int param);
}
