package RenraFen;

/** X.509 TBSCertificate (RFC 5280): [0] version, serial number, signature algorithm, issuer, validity, subject, subject public key info, then the optional [1], [2] and [3]. */
class TbsCertificateCodec extends BaseCodec {
    /** Tag Codec. */
    TagCodec header = new TagCodec(160);
    /** Serial number. */
    SerialNumberCodec serialNumber = new SerialNumberCodec();
    /** Signature algorithm. */
    AlgorithmIdentifierCodec signature = new AlgorithmIdentifierCodec();
    /** Issuer name. */
    X509NameCodec issuer = new X509NameCodec();
    /** Validity period. */
    ValidityCodec validity = new ValidityCodec();
    /** Subject name. */
    X509NameCodec subject = new X509NameCodec();
    /** Subject public key info. */
    SubjectPublicKeyInfoCodec subjectPublicKeyInfo = new SubjectPublicKeyInfoCodec();
    /** Optional Codec for Tag 161. */
    OptionalTagCodec issuerUniqueId = new OptionalTagCodec();
    /** Optional Codec for Tag 162. */
    OptionalTagCodec subjectUniqueId = new OptionalTagCodec();
    /** Optional Codec for Tag 163. */
    OptionalTagCodec extensions = new OptionalTagCodec();
    /** Checker for Tag 161. */
    private boolean tag161Checked = false;
    /** Checker for Tag 162. */
    private boolean tag162Checked = false;
    /** Checker for Tag 163. */
    private boolean tag163Checked = false;

    /** Constructor. */
    public TbsCertificateCodec() {
        tag = 0x30;
        issuerUniqueId.setTagNumber(161);
        subjectUniqueId.setTagNumber(162);
        extensions.setTagNumber(163);
        issuerUniqueId.setPresent(false);
        subjectUniqueId.setPresent(false);
        extensions.setPresent(false);

        VersionCodec codecSettings = new VersionCodec();
        header.inner = codecSettings;
    }

    /**
     * Writes the header, the body sequences and the present optional tags to the supplied writer <code>data</code>.
     *
     * @param data writer to which the tag and data will be written
     * @throws CipherException on error
     */
    @Override
    public void writeTo(ArgumentWriter data) throws CipherException {
        ArgumentWriter clonedData = new ArgumentWriter();

        if (header.enabled) {
            header.writeTo(clonedData);
        }

        serialNumber.writeTo(clonedData);
        signature.writeTo(clonedData);
        issuer.writeTo(clonedData);
        validity.writeTo(clonedData);
        subject.writeTo(clonedData);
        subjectPublicKeyInfo.writeTo(clonedData);


        // Write the content of the optional tags.
        if (issuerUniqueId.isPresent()) {
            issuerUniqueId.setTagNumber(161);
            issuerUniqueId.writeTo(clonedData);
        }
        if (subjectUniqueId.isPresent()) {
            subjectUniqueId.setTagNumber(162);
            subjectUniqueId.writeTo(clonedData);
        }
        if (extensions.isPresent()) {
            extensions.setTagNumber(163);
            extensions.writeTo(clonedData);
        }
        clonedData.wrap(tag);

        // Convert the data into a byte array and write it.
        data.write(clonedData.toByteArray());
    }

    /**
     * Reads the sub fields of the object: <code>header</code>, <code>serialNumber</code>, <code>signature</code>,
     * <code>issuer</code>, <code>validity</code>, <code>subject</code> and <code>subjectPublicKeyInfo</code>.
     * Afterwards it checks whether the optional tags 161, 162 and 163 follow and reads them if so.
     *
     * @param subFields array of sub fields to read
     * @param offset the offset of sub fields
     * @return the offset for the object
     */
    @Override
    protected int parse(byte[] subFields, int offset) {
        if (offset >= subFields.length) {
            // The Buffer has been consumed.
            return offset;
        }

        if (peekTag(subFields, offset) == 0xA0) {
            offset = header.read(subFields, offset);
        } else if (!header.complete) {
            // Mark that the field was looked for but not found.
            header.setPresent(false);
        }

        offset = serialNumber.read(subFields, offset);
        if (!serialNumber.complete) {
            return offset;
        }

        offset = signature.read(subFields, offset);
        if (!signature.complete) {
            return offset;
        }

        offset = issuer.read(subFields, offset);
        if (!issuer.complete) {
            return offset;
        }

        offset = validity.read(subFields, offset);
        if (!validity.complete) {
            return offset;
        }

        offset = subject.read(subFields, offset);
        if (!subject.complete) {
            return offset;
        }

        offset = subjectPublicKeyInfo.read(subFields, offset);
        if (!subjectPublicKeyInfo.complete) {
            return offset;
        }

        // Separately parses the optional tags.

        if (!tag161Checked) {
            if (offset >= subFields.length) {
                // The Buffer has been consumed.
                return offset;
            }
            checkTag161(subFields, offset);
        }

        if (issuerUniqueId.isPresent()) {
            offset = issuerUniqueId.read(subFields, offset);
        }

        if (!tag162Checked) {
            if (offset >= subFields.length) {
                // The Buffer has been consumed.
                return offset;
            }
            checkTag162(subFields, offset);
        }

        if (subjectUniqueId.isPresent()) {
            offset = subjectUniqueId.read(subFields, offset);
        }

        if (!tag163Checked) {
            if (offset >= subFields.length) {
                // The Buffer has been consumed.
                return offset;
            }
            checkTag163(subFields, offset);
        }

        if (extensions.isPresent()) {
            offset = extensions.read(subFields, offset);
        }

        return finishParse(subFields, offset);
    }

    /** Looks for Tag 0xA1. */
    private void checkTag161(byte[] sourceKey, int offset) {
        // Check if tag 0xA1 is the next byte.
        if (peekTag(sourceKey, offset) == 0xA1) {
            // if yes, turn the optional tag true.
            issuerUniqueId.setPresent(true);
        }
        tag161Checked = true;
    }

    /** Looks for Tag 0xA2. */
    private void checkTag162(byte[] sourceKey, int offset) {
        // Check if tag 0xA2 is the next byte.
        if (peekTag(sourceKey, offset) == 0xA2) {
            // if yes, turn the optional tag true.
            subjectUniqueId.setPresent(true);
        }
        tag162Checked = true;
    }

    /** Looks for Tag 0xA3. */
    private void checkTag163(byte[] sourceKey, int offset) {
        // Check if tag 0xA3 is the next byte.
        if (peekTag(sourceKey, offset) == 0xA3) {
            // if yes, turn the optional tag true.
            extensions.setPresent(true);
        }
        tag163Checked = true;
    }
}
