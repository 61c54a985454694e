package RenraFen;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

// X.509 certificate read from its DER encoding by the JDK.
class CertificateData {
    public X509Certificate certificate;

    public void decode(byte[] encoded) {
        try {
            certificate = (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(encoded));
        } catch (Exception e) {
            throw new CipherException(e, 280, "Bad certificate: " + CipherException.describe(e));
        }
    }
}
