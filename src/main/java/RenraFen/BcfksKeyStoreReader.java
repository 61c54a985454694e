package RenraFen;

import java.util.Vector;

/**
 * Reads a BCFKS key store: it checks the store MAC, decrypts the store with a password-derived
 * key, then collects certificates and PEM private keys from its entries. The fields certificate
 * and key are filled from the first certificate and the first private key.
 */
@SuppressWarnings({"unchecked","rawtypes"})
class BcfksKeyStoreReader {

  public Vector
  certificates = new Vector();

  public Vector
  privateKeys = new Vector();

  public byte[]
  encoded = ByteConstants.EMPTY_BYTES;

  public StoredCertificate
  certificate = null;

  public KeyHandle
  key = null;

  private String
  password = "";

  private String
  keyAlgorithm = "";


  // Null or empty input returns without touching any field. Otherwise the password is kept for
  // every key derivation that follows. encoded is updated only after the whole store has been
  // parsed.
  public void
  load(byte[] encoded, String password) throws CipherException {

    if ((encoded == null) || (encoded.length == 0)) {
      return;
    }

    this.password = password;

    byte[]
      encodedStore;
    byte[]
      storeMac;

    byte[]
      protection;
    ArgumentWriter
      derReader       = new ArgumentWriter(encoded);

    derReader.parse();

    // The outer sequence must hold the protected store first and its integrity block second.
    if (derReader.size() < 2) {
      throw new CipherException(447, "No more data.");
    }

    derReader.get(0).parse();

    if (derReader.get(0).size() != 2) {
      throw new CipherException(447, "No more data.");
    }

    AlgorithmIdentifierCodec
      seq = new AlgorithmIdentifierCodec();
    seq.decode(derReader.get(0).get(0).getEncoded());

    // Only PBES2 (PKCS #5) protection is accepted, both for the store and for each key entry.
    if (!seq.first.oid.equals(
      "1.2.840.113549.1.5.13")) {
      throw new CipherException(
        "BCFKS KeyStore cannot recognize protection algorithm.");
    }

    derReader.get(0).get(1).parse();
    encodedStore = derReader.get(0).get(1).getBytes();

    derReader.get(1).parse();

    // The integrity block is exactly (MAC algorithm, MAC parameters, MAC value).
    if (derReader.get(1).size() != 3) {
      throw new CipherException(447, "No more data.");
    }

    AlgorithmIdentifierCodec
      macSeq = new AlgorithmIdentifierCodec();
    macSeq.decode(derReader.get(1).get(0).getEncoded());

    String
      macAlgorithm = macSeq.first.oid;
    AlgorithmIdentifierCodec
      macParameters = new AlgorithmIdentifierCodec();
    macParameters.decode(derReader.get(1).get(1).getEncoded());

    derReader.get(1).get(2).parse();
    storeMac = derReader.get(1).get(2).getBytes();

    // The MAC covers the raw encoding of the first element and is checked before anything is
    // decrypted. A wrong password therefore shows up here as a MAC mismatch.
    byte[]
      rawStore      =
      derReader.get(0).raw;

    if (!ByteUtils.equal(
      storeMac,
      computeMac(
        rawStore,
        macAlgorithm,
        macParameters))) {
      throw new CipherException(
        "BCFKS KeyStore corrupted: MAC calculation failed.");
    }

    // Each derivation uses its own label, so one password yields different keys for the store,
    // private keys, secret keys and the MAC.
    protection   = decrypt(encodedStore,
      "STORE_ENCRYPTION",
      seq.second);

    if (protection == null) {
      throw new CipherException("Decrypted failed.");
    }

    derReader   = new ArgumentWriter(protection);

    derReader.parse();

    // Fields 0, 2 and 3 are parsed but not kept; only field 4, the entry list, is used.
    derReader.get(0).getInt();
    ByteUtils.parseString(derReader.get(2).getBytes());
    ByteUtils.parseString(derReader.get(3).getBytes());

    derReader.get(4).parse();

    for (int i = 0; i < derReader.get(4).size(); i++) {
      derReader.get(4).get(i).parse();
      loadEntry(derReader.get(4).get(i));
    }

    this.encoded = encoded;
    // A store without any certificate is rejected, even if it holds keys.
    certificate  = (certificates.size() == 0) ? (StoredCertificate)null:new StoredCertificate(
                   (CertificateData)certificates.get(0));

    if (certificate == null) {
      throw new CipherException("error");
    }

    key    = new KeyHandle();
    // Only the first private key is loaded into key, so this step needs at least one private-key
    // entry.
    KeyLoader.load(key, (String)privateKeys.get(0));
  }


  // Each entry is (type, octets, string, string, data) with an optional sixth octet field. Types 1
  // and 3 carry a private key plus its certificate chain, and types 2 and 4 carry a secret key.
  // Any other type aborts the load.
  private void
  loadEntry(ArgumentWriter derReader) throws CipherException {

    int
      type =
        derReader.get(0).getInt();
    ByteUtils.parseOctets(derReader.get(1).getBytes());
    ByteUtils.parseString(derReader.get(2).getBytes());
    ByteUtils.parseString(derReader.get(3).getBytes());
    byte[]
      data           =
        derReader.get(4).getBytes();

    if (derReader.size() == 6) {
      ByteUtils.parseOctets(derReader.get(5).getBytes());
    }

    switch (type) {

      case 1:
      case 3:

        ArgumentWriter
          keyReader = new ArgumentWriter(data);
        keyReader.parse();
        keyReader.get(0).parse();
        loadPrivateKey(keyReader.get(0));
        keyReader.get(1).parse();

        // Chain certificates are appended in order, so certificates[0] is the first certificate of
        // the first key entry.
        for (int i = 0; i < keyReader.get(1).size(); i++) {
          CertificateData
            c = new CertificateData();
          c.decode(
            keyReader.get(1)
            .get(i)
            .getEncoded());
          certificates.add(c);
        }

        break;

      case 2:
      case 4:

        ArgumentWriter
          reader = new ArgumentWriter(data);
        reader.parse();
        loadSecretKey(reader);

        break;

      default:
        throw new CipherException(
          "BCFKS KeyStore unable to recover secret key: type not recognized");
    }
  }


  // The secret key is decrypted and parsed but not stored; only the protection check and the
  // decryption take effect.
  private void
  loadSecretKey(ArgumentWriter derReader) throws CipherException {

    byte[]
      protection;
    AlgorithmIdentifierCodec
      seq = new AlgorithmIdentifierCodec();

    seq.decode(derReader.get(0).getEncoded());
    if (!seq.first.oid.equals(
      "1.2.840.113549.1.5.13")) {
      throw new CipherException(
        "BCFKS KeyStore cannot recognize protection algorithm.");
    }
    protection   =
      decrypt(derReader.get(1).getBytes(),
      "SECRET_KEY_ENCRYPTION",
      seq.second);
    ArgumentWriter
      reader = new ArgumentWriter(protection);
    reader.parseContents();
    reader.get(0).getOid();
    reader.get(1).getBytes();
  }


  private void
  loadPrivateKey(ArgumentWriter derReader) throws CipherException {

    byte[]
      protection;
    AlgorithmIdentifierCodec
      seq = new AlgorithmIdentifierCodec();
    PrivateKeyData
      pki = new PrivateKeyData();

    seq.decode(derReader.get(0).getEncoded());
    if (!seq.first.oid.equals(
      "1.2.840.113549.1.5.13")) {
      throw new CipherException(
        "BCFKS KeyStore cannot recognize protection algorithm.");
    }
    protection =
      decrypt(derReader.get(1).getBytes(),
      "PRIVATE_KEY_ENCRYPTION",
      seq.second);
    pki.decode(protection);
    // keyAlgorithm is overwritten for each private key, so it ends up holding the last key's
    // algorithm.
    keyAlgorithm   = pki.keyAlgorithm.first.oid;
    privateKeys.add(
      ByteUtils.toText(
        ByteUtils.toPem(pki.getEncoded(),
          "PRIVATE KEY")));
  }


  // Parameters are (salt, iterations[, key size], PRF). With only three of them, keySize stays 0.
  private byte[]
  computeMac(byte[] derStoreData, String macAlgorithm, AlgorithmIdentifierCodec macParameters) {

    byte[]
      salt;
    int
    iterCount;

    int
    keySize             = 0;

    AlgorithmIdentifierCodec
      derHmacPbeKeyDerivationFunc = new AlgorithmIdentifierCodec();

    if (!macParameters.first.oid.equals(
      "1.2.840.113549.1.5.12")) {
      throw new CipherException(
        "BCFKS KeyStore: unrecognized MAC PBKD.");
    }

    ArgumentWriter
      derReader = new ArgumentWriter(macParameters.second.getEncoded());

    derReader.parseContents();
    salt                 =
      derReader.get(0).getBytes();
    iterCount            =
      derReader.get(1).getInt();

    if (derReader.size() == 3) {
      derHmacPbeKeyDerivationFunc.decode(derReader.get(2).getEncoded());
    } else if (derReader.size() == 4) {
      keySize  =
        derReader.get(2).getInt();
      derHmacPbeKeyDerivationFunc.decode(derReader.get(3).getEncoded());
    }

    try {

      // This exception is caught below like any other, so an unsupported MAC algorithm makes the
      // method return null rather than throw.
      if (!macAlgorithm.equals(
        "1.2.840.113549.2.11")) {
        throw new CipherException("HMAC algorithm \"" + macAlgorithm + "\" is not supported.");
      }

      return CryptoHelper
          .hmac("HMACSHA512",
            computeHmac(
              "INTEGRITY_CHECK",
              salt,
              iterCount,
              keySize,
              derHmacPbeKeyDerivationFunc.first.oid),
            derStoreData);

    } catch (Exception ex) {
      return null;
    }
  }


  // Defaults apply when the parameters omit them: a 32-byte key and the value 12 passed to
  // initAead. Any failure returns null.
  private byte[]
  decrypt(byte[] encoded, String label, BaseCodec paramSpec) {

    AlgorithmIdentifierCodec
      d = new AlgorithmIdentifierCodec();
    byte[]
      encodedKey;
    byte[]
      salt        = null;
    byte[]
      iv          = null;
    int
    keySize     = 32,
    ivSize      = 12,
    iterCount   = 0;

    ArgumentWriter
      derReader = new ArgumentWriter(paramSpec.getEncoded());

    derReader.parseContents();

    if (derReader.get(0).get(0).getOid().equals(
      "1.2.840.113549.1.5.12")) {
      salt = derReader.get(0).get(1).get(0).getBytes();
      iterCount  =
        derReader.get(0).get(1).get(1).getInt();

      if (derReader.get(0).get(1).size() == 3) {
        d.decode(derReader.get(0).get(1).get(2).getEncoded());
      } else if (derReader.get(0).get(1).size() == 4) {
        keySize   =
          derReader.get(0).get(1).get(2).getInt();
        d.decode(derReader.get(0).get(1).get(3).getEncoded());
      }
    }

    if (derReader.get(1).get(0).getOid().equals(
      "2.16.840.1.101.3.4.1.47")) {
      iv    = derReader.get(1).get(1).get(0).getBytes();
      ivSize  =
        derReader.get(1).get(1).get(1).getInt();
    }

    encodedKey = computeHmac(
                   label,
                   salt,
                   iterCount,
                   keySize,
                   d.first.oid);

    try {
      CryptoHelper
        encryptor = new CryptoHelper();
      encryptor.init("aes-ccm", encodedKey, iv, true, 2, 1);
      encryptor.initAead(
        iv, // nonce
        ivSize,
        new byte[0]); // aad
      return encryptor.doFinal(encoded, 0, encoded.length,
          true);
    } catch (Exception ex) {
      return null;
    }
  }


  // Runs PBKDF2 over the password bytes followed by the label bytes. For example, password "ab"
  // and label "X" give 6 + 4 = 10 input bytes. An unknown PRF returns null.
  private byte[]
  computeHmac(String s,
              byte[] salt,
              int iterCount,
              int keySize,
              String prfOid) {

    byte[]
      passwordBytes   = toBytes(password);
    byte[]
      purposeBytes    = toBytes(s);
    byte[]
      purposedBytes   = new byte[passwordBytes.length
                                 + purposeBytes.length];

    System.arraycopy(
      passwordBytes,
      0,
      purposedBytes,
      0,
      passwordBytes.length);
    System.arraycopy(
      purposeBytes,
      0,
      purposedBytes,
      passwordBytes.length,
      purposeBytes.length);

    if (prfOid.equals(
      "1.2.840.113549.2.11")) {

      try {
        return CryptoHelper
          .pbkdf2(
            "HMACSHA512",
            purposedBytes,
            salt,
            iterCount,
            keySize);
      } catch (Exception ex) {
        return null;
      }
    } else if (prfOid.equals(
      "2.16.840.1.101.3.4.2.16")) {

      try {
        return CryptoHelper
          .pbkdf2("HMACSHA3_512", purposedBytes,
            salt, iterCount, keySize);
      } catch (Exception ex) {
        return null;
      }
    }

    return null;
  }


  // Encodes each char as two big-endian bytes and appends a two-byte zero terminator: "ab" gives
  // 00 61 00 62 00 00, which is (2 + 1) * 2 = 6 bytes. An empty string gives no bytes at all, not
  // a lone terminator.
  public static byte[]
  toBytes(String s) {

    if (s.length() > 0) {
      byte[]
        encoded = new byte[(s.length() + 1) * 2];

      for (int i = 0; i != s.length(); i++) {
        encoded[i * 2]   =
          (byte)(s.charAt(i) >>> 8);
        encoded[i * 2 + 1] =
          (byte)s.charAt(i);
      }

      return encoded;
    }

    return new byte[0];
  }

}
