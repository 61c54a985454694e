package RenraFen;

import java.security.cert.X509Certificate;

// Certificate of a loaded key store.
class StoredCertificate {
    private X509Certificate certificate;

    public StoredCertificate(CertificateData data) {
        certificate = data.certificate;
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    public String getSubject() {
        return certificate.getSubjectX500Principal().getName();
    }
}
