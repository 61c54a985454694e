package RenraFen;

/** X.509 TBSCertificate (RFC 5280): [0] version, serial number, signature algorithm, issuer, validity, subject, subject public key info, then the optional [1], [2] and [3]. */
class TbsCertificateCodec extends BaseCodec {
    /** Tag Codec. */
    TagCodec header = new TagCodec(160);
    /** Body Version A Codec. */
    SerialNumberCodec sequenceOne = new SerialNumberCodec();
    /** Body Version B Codec. */
    AlgorithmIdentifierCodec sequenceTwo = new AlgorithmIdentifierCodec();
    /** Body Version C Codec. */
    X509NameCodec sequenceThree = new X509NameCodec();
    /** Body Version D Codec. */
    ValidityCodec sequenceFour = new ValidityCodec();
    /** Body Version E Codec. */
    X509NameCodec sequenceFive = new X509NameCodec();
    /** Body Version F Codec. */
    SubjectPublicKeyInfoCodec sequenceSix = new SubjectPublicKeyInfoCodec();
    /** Optional Codec for Tag 161. */
    OptionalTagCodec optionalTag161 = new OptionalTagCodec();
    /** Optional Codec for Tag 162. */
    OptionalTagCodec optionalTag162 = new OptionalTagCodec();
    /** Optional Codec for Tag 163. */
    OptionalTagCodec optionalTag163 = new OptionalTagCodec();
    /** Checker for Tag 161. */
    private boolean tag161Checked = false;
    /** Checker for Tag 162. */
    private boolean tag162Checked = false;
    /** Checker for Tag 163. */
    private boolean tag163Checked = false;

    /** Constructor. */
    public TbsCertificateCodec() {
        tag = 0x30;
        optionalTag161.setTagNumber(161);
        optionalTag162.setTagNumber(162);
        optionalTag163.setTagNumber(163);
        optionalTag161.setPresent(false);
        optionalTag162.setPresent(false);
        optionalTag163.setPresent(false);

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

        sequenceOne.writeTo(clonedData);
        sequenceTwo.writeTo(clonedData);
        sequenceThree.writeTo(clonedData);
        sequenceFour.writeTo(clonedData);
        sequenceFive.writeTo(clonedData);
        sequenceSix.writeTo(clonedData);


        // Write the content of the optional tags.
        if (optionalTag161.isPresent()) {
            optionalTag161.setTagNumber(161);
            optionalTag161.writeTo(clonedData);
        }
        if (optionalTag162.isPresent()) {
            optionalTag162.setTagNumber(162);
            optionalTag162.writeTo(clonedData);
        }
        if (optionalTag163.isPresent()) {
            optionalTag163.setTagNumber(163);
            optionalTag163.writeTo(clonedData);
        }
        clonedData.wrap(tag);

        // Convert the data into a byte array and write it.
        data.write(clonedData.toByteArray());
    }

    /**
     * Reads the sub fields of the object: <code>header</code>, <code>sequenceOne</code>, <code>sequenceTwo</code>,
     * <code>sequenceThree</code>, <code>sequenceFour</code>, <code>sequenceFive</code> and <code>sequenceSix</code>.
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

        offset = sequenceOne.read(subFields, offset);
        if (!sequenceOne.complete) {
            return offset;
        }

        offset = sequenceTwo.read(subFields, offset);
        if (!sequenceTwo.complete) {
            return offset;
        }

        offset = sequenceThree.read(subFields, offset);
        if (!sequenceThree.complete) {
            return offset;
        }

        offset = sequenceFour.read(subFields, offset);
        if (!sequenceFour.complete) {
            return offset;
        }

        offset = sequenceFive.read(subFields, offset);
        if (!sequenceFive.complete) {
            return offset;
        }

        offset = sequenceSix.read(subFields, offset);
        if (!sequenceSix.complete) {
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

        if (optionalTag161.isPresent()) {
            offset = optionalTag161.read(subFields, offset);
        }

        if (!tag162Checked) {
            if (offset >= subFields.length) {
                // The Buffer has been consumed.
                return offset;
            }
            checkTag162(subFields, offset);
        }

        if (optionalTag162.isPresent()) {
            offset = optionalTag162.read(subFields, offset);
        }

        if (!tag163Checked) {
            if (offset >= subFields.length) {
                // The Buffer has been consumed.
                return offset;
            }
            checkTag163(subFields, offset);
        }

        if (optionalTag163.isPresent()) {
            offset = optionalTag163.read(subFields, offset);
        }

        return finishParse(subFields, offset);
    }

    /** Looks for Tag 0xA1. */
    private void checkTag161(byte[] sourceKey, int offset) {
        // Check if tag 0xA1 is the next byte.
        if (peekTag(sourceKey, offset) == 0xA1) {
            // if yes, turn the optional tag true.
            optionalTag161.setPresent(true);
        }
        tag161Checked = true;
    }

    /** Looks for Tag 0xA2. */
    private void checkTag162(byte[] sourceKey, int offset) {
        // Check if tag 0xA2 is the next byte.
        if (peekTag(sourceKey, offset) == 0xA2) {
            // if yes, turn the optional tag true.
            optionalTag162.setPresent(true);
        }
        tag162Checked = true;
    }

    /** Looks for Tag 0xA3. */
    private void checkTag163(byte[] sourceKey, int offset) {
        // Check if tag 0xA3 is the next byte.
        if (peekTag(sourceKey, offset) == 0xA3) {
            // if yes, turn the optional tag true.
            optionalTag163.setPresent(true);
        }
        tag163Checked = true;
    }
}
