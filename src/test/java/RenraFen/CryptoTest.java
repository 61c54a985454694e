package RenraFen;

import static org.junit.Assert.*;

import org.junit.Test;

public class CryptoTest {
    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte)Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xFF));
        }
        return sb.toString();
    }

    @Test
    public void blake2sGivesPublishedDigests() throws Exception {
        Blake2sDigest d = new Blake2sDigest();
        d.update("abc".getBytes("US-ASCII"));
        assertEquals("508c5e8c327c14e2e1a72ba34eeb452f37458b209ed63a294d999b4c86675982", hex(d.digest()));
        Blake2sDigest keyed = new Blake2sDigest(hex("000102030405060708090a0b0c0d0e0f101112131415161718191a1b1c1d1e1f"));
        assertEquals("48a8997da407876b3d79c0d92325ad3b89cbb754d86ab71aee047ad345fd2c49", hex(keyed.digest()));
        keyed.update(new byte[] {0});
        assertEquals("40d15fee7c328830166ac3f918650f807e7e01e177258cdc0a39b11f598066f1", hex(keyed.digest()));
    }

    @Test(expected = CryptoException.class)
    public void blake2sRefusesLongKey() throws Exception {
        new Blake2sDigest(new byte[33]);
    }

    @Test
    public void desCipherMatchesVectorAndDecryptsInCfb() {
        KeyScheduledCipher enc = new KeyScheduledCipher(hex("133457799bbcdff1"), null, BlockModeBase.ECB, 0, 0);
        assertEquals("85e813540f0ab405", hex(enc.process(hex("0123456789abcdef"))));
        byte[] iv = hex("1234567890abcdef");
        byte[] msg = "seventeen bytes!!".getBytes();
        byte[] ct = new KeyScheduledCipher(hex("133457799bbcdff1"), iv, BlockModeBase.CFB, 0, 0).process(msg);
        assertArrayEquals(msg, new KeyScheduledCipher(hex("133457799bbcdff1"), iv, BlockModeBase.CFB, 0, 1).process(ct));
    }

    @Test
    public void cast128MatchesRfc2144Vectors() {
        byte[] pt = hex("0123456789abcdef");
        Cast128BlockCipher c128 = new Cast128BlockCipher(hex("0123456712345678234567893456789a"), null, BlockModeBase.ECB, 0, 0);
        assertEquals("238b4fe5847e44b2", hex(c128.process(pt)));
        assertEquals("eb6a711a2c02271b", hex(new Cast128Engine(hex("01234567123456782345"), null, BlockModeBase.ECB, 0, 0).process(pt)));
        assertEquals("7ac816d16e9b302e", hex(new Cast128Engine(hex("0123456712"), null, BlockModeBase.ECB, 0, 0).process(pt)));
        byte[] iv = hex("0001020304050607");
        byte[] msg = "a message of some length".getBytes();
        byte[] ct = new Cast128BlockCipher(hex("0123456712345678234567893456789a"), iv, BlockModeBase.CBC, 1, 0).process(msg);
        assertEquals(32, ct.length);
        assertArrayEquals(msg, new Cast128BlockCipher(hex("0123456712345678234567893456789a"), iv, BlockModeBase.CBC, 1, 1).process(ct));
        // the 5-16 byte keys decrypt too: RFC 2144's 80-bit cipher text in ECB, a 40-bit key's CBC with padding
        assertEquals("0123456789abcdef", hex(new Cast128Engine(hex("01234567123456782345"), null, BlockModeBase.ECB, 0, 1).process(hex("eb6a711a2c02271b"))));
        ct = new Cast128Engine(hex("0123456712"), iv, BlockModeBase.CBC, 1, 0).process(msg);
        assertArrayEquals(msg, new Cast128Engine(hex("0123456712"), iv, BlockModeBase.CBC, 1, 1).process(ct));
    }

    static AlgorithmIdentifier algId(String oid, byte[] params) {
        AlgorithmIdentifier id = new AlgorithmIdentifier();
        id.algorithm = oid;
        id.parameterBytes = params;
        return id;
    }

    static byte[] encode(AlgorithmIdentifier id) {
        DerEncoder e = new DerEncoder();
        id.encode(e);
        return e.toByteArray();
    }

    @Test
    public void derDecodesJdkSubjectPublicKeyInfo() throws Exception {
        java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        byte[] spki = g.generateKeyPair().getPublic().getEncoded();
        EncodedPayload p = new EncodedPayload();
        p.read(new DerDecoder(spki));
        assertEquals("1.2.840.113549.1.1.1", p.header.algorithm);
        assertEquals(0, p.header.parameterBytes.length);
        DerEncoder e = new DerEncoder();
        e.writeSequenceStart();
        p.header.encode(e);
        e.writeBitString(p.data);
        e.writeSequenceEnd();
        assertArrayEquals(spki, e.toByteArray());
    }

    @Test
    public void derDecodesJdkPssAndPbes2Parameters() throws Exception {
        java.security.AlgorithmParameters pss = java.security.AlgorithmParameters.getInstance("RSASSA-PSS");
        pss.init(new java.security.spec.PSSParameterSpec("SHA-256", "MGF1", java.security.spec.MGF1ParameterSpec.SHA256, 32, 1));
        byte[] pssId = encode(algId("1.2.840.113549.1.1.10", pss.getEncoded()));
        AlgorithmIdentifier id = new AlgorithmIdentifier();
        id.decode(new DerDecoder(pssId));
        RsaPssParameters rp = (RsaPssParameters)id.parameters;
        assertEquals("2.16.840.1.101.3.4.2.1", rp.hashAlgorithm);
        assertEquals("2.16.840.1.101.3.4.2.1", rp.maskHashAlgorithm);
        assertEquals(32, rp.saltLength);
        assertArrayEquals(pssId, encode(id));

        java.security.AlgorithmParameters pbe = java.security.AlgorithmParameters.getInstance("PBEWithHmacSHA256AndAES_128");
        pbe.init(new javax.crypto.spec.PBEParameterSpec(hex("0102030405060708"), 2048, new javax.crypto.spec.IvParameterSpec(new byte[16])));
        byte[] pbeId = encode(algId("1.2.840.113549.1.5.13", pbe.getEncoded()));
        AlgorithmIdentifier pid = new AlgorithmIdentifier();
        pid.decode(new DerDecoder(pbeId));
        CompositeStructCodec pbes2 = (CompositeStructCodec)pid.parameters;
        assertEquals("1.2.840.113549.1.5.12", pbes2.prefixBlock.algorithm);
        assertEquals(2048, pbes2.bodyBlock.iterationCount);
        assertArrayEquals(hex("0102030405060708"), pbes2.bodyBlock.salt);
        assertEquals("2.16.840.1.101.3.4.1.2", pbes2.suffixBlock.algorithm);
        assertArrayEquals(pbeId, encode(pid));
    }

    @Test
    public void derRefusesTruncatedAndWrongTags() {
        byte[] good = encode(algId("1.2.840.113549.1.1.1", new byte[0]));
        try {
            new AlgorithmIdentifier().decode(new DerDecoder(java.util.Arrays.copyOf(good, good.length - 3)));
            fail();
        } catch (CipherException e) {
            assertTrue(e.getMessage().contains("Truncated"));
        }
        try {
            new AlgorithmIdentifier().decode(new DerDecoder(good), 0x31);
            fail();
        } catch (CipherException e) {
            assertTrue(e.getMessage().contains("Unexpected ASN.1 tag"));
        }
    }

    static java.security.KeyStore keytoolStore;

    // A PKCS12 key store with an RSA key and its self-signed certificate, made by keytool.
    static synchronized java.security.KeyStore keytoolStore() throws Exception {
        if (keytoolStore == null) {
            java.io.File f = java.io.File.createTempFile("crypto", ".p12");
            f.delete();
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "k",
                "-keyalg", "RSA", "-keysize", "1024", "-dname", "CN=crypto test", "-storetype", "PKCS12",
                "-keystore", f.getPath(), "-storepass", "secret1", "-keypass", "secret1").inheritIO().start();
            assertEquals(0, p.waitFor());
            keytoolStore = java.security.KeyStore.getInstance("PKCS12");
            keytoolStore.load(new java.io.FileInputStream(f), "secret1".toCharArray());
            f.delete();
        }
        return keytoolStore;
    }

    @Test
    public void tbsCertificateCodecDecodesAndReencodesKeytoolCertificate() throws Exception {
        java.security.cert.X509Certificate cert = (java.security.cert.X509Certificate)keytoolStore().getCertificate("k");
        byte[] tbs = cert.getTBSCertificate();
        TbsCertificateCodec codec = new TbsCertificateCodec();
        assertEquals(tbs.length, codec.read(tbs, 0));
        assertTrue(codec.complete);
        assertEquals(2, ((VersionCodec)codec.header.inner).getInt());
        assertEquals(cert.getSerialNumber(), new java.math.BigInteger(codec.serialNumber.getContent()));
        assertEquals("1.2.840.113549.1.1.11", codec.signature.first.oid);
        assertArrayEquals(cert.getPublicKey().getEncoded(), codec.subjectPublicKeyInfo.getEncoded());
        assertTrue(codec.extensions.isPresent());
        ArgumentWriter out = new ArgumentWriter();
        codec.writeTo(out);
        assertArrayEquals(tbs, out.toByteArray());
        TbsCertificateCodec part = new TbsCertificateCodec();
        assertEquals(0, part.read(java.util.Arrays.copyOf(tbs, tbs.length - 1), 0));
        assertFalse(part.complete);
    }

    static byte[] bcfks(String password) throws Exception {
        java.security.KeyStore src = keytoolStore();
        java.security.KeyStore ks = java.security.KeyStore.getInstance("BCFKS", new org.bouncycastle.jce.provider.BouncyCastleProvider());
        ks.load(null, null);
        ks.setKeyEntry("k", src.getKey("k", "secret1".toCharArray()), password.toCharArray(), src.getCertificateChain("k"));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        ks.store(out, password.toCharArray());
        return out.toByteArray();
    }

    @Test
    public void bcfksStoreIsReadWithKeyAndCertificate() throws Exception {
        BcfksKeyStoreReader reader = new BcfksKeyStoreReader();
        reader.load(bcfks("store-pw"), "store-pw");
        assertEquals(keytoolStore().getCertificate("k"), reader.certificate.getCertificate());
        assertEquals(keytoolStore().getKey("k", "secret1".toCharArray()), reader.key.privateKey);
    }

    @Test
    public void bcfksWrongPasswordFailsMacCheck() throws Exception {
        try {
            new BcfksKeyStoreReader().load(bcfks("store-pw"), "other-pw");
            fail();
        } catch (CipherException e) {
            assertTrue(e.getMessage().contains("MAC calculation failed"));
        }
    }

    @Test
    public void ccmDetectsTamperedData() throws Exception {
        CryptoHelper enc = new CryptoHelper();
        byte[] key = new byte[32];
        byte[] nonce = hex("000102030405060708090a0b");
        enc.init("aes-ccm", key, nonce, false, 2, 1);
        enc.initAead(nonce, 16, new byte[0]);
        byte[] sealed = enc.doFinal("attack at dawn".getBytes(), 0, 14, true);
        javax.crypto.Cipher bc = javax.crypto.Cipher.getInstance("AES/CCM/NoPadding", new org.bouncycastle.jce.provider.BouncyCastleProvider());
        bc.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"), new javax.crypto.spec.GCMParameterSpec(128, nonce));
        assertArrayEquals(bc.doFinal("attack at dawn".getBytes()), sealed);
        sealed[3] ^= 1;
        CryptoHelper dec = new CryptoHelper();
        dec.init("aes-ccm", key, nonce, true, 2, 1);
        dec.initAead(nonce, 16, new byte[0]);
        try {
            dec.doFinal(sealed, 0, sealed.length, true);
            fail();
        } catch (CipherException e) {
            assertTrue(e.getMessage().contains("tag check failed"));
        }
    }

    static boolean signs(java.security.PrivateKey priv, java.security.PublicKey pub, String alg) throws Exception {
        java.security.Signature s = java.security.Signature.getInstance(alg);
        s.initSign(priv);
        s.update("msg".getBytes());
        byte[] sig = s.sign();
        java.security.Signature v = java.security.Signature.getInstance(alg);
        v.initVerify(pub);
        v.update("msg".getBytes());
        return v.verify(sig);
    }

    @Test
    public void ecKeyDataBuildsKeysTheJdkUses() throws Exception {
        java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("EC");
        g.initialize(new java.security.spec.ECGenParameterSpec("secp384r1"));
        java.security.KeyPair kp = g.generateKeyPair();
        java.security.interfaces.ECPublicKey pub = (java.security.interfaces.ECPublicKey)kp.getPublic();
        EcKeyData k = new EcKeyData();
        k.curveId = EcKeyData.curveIdFromSpec(pub.getParams());
        assertEquals("nistp384", EcKeyData.curveName(k.curveId));
        k.publicX = pub.getW().getAffineX();
        k.publicY = pub.getW().getAffineY();
        k.privateKey = ((java.security.interfaces.ECPrivateKey)kp.getPrivate()).getS();
        k.validate("");
        assertEquals(384, k.getKeySize());
        assertArrayEquals(pub.getEncoded(), k.javaPublicKey.getEncoded());
        assertTrue(signs(k.javaPrivateKey, pub, "SHA256withECDSA"));
        assertTrue(signs(kp.getPrivate(), k.javaPublicKey, "SHA256withECDSA"));
        try {
            new EcKeyData().validate("");
            fail();
        } catch (CipherException e) {
            assertEquals(280, e.getCode());
        }
    }

    @Test
    public void edDsaKeyBuildsKeysTheJdkAccepts() throws Exception {
        java.security.KeyPair kp = java.security.KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
        byte[] spki = kp.getPublic().getEncoded();
        byte[] pkcs8 = kp.getPrivate().getEncoded();
        byte[] pub = java.util.Arrays.copyOfRange(spki, spki.length - 32, spki.length);
        byte[] priv = java.util.Arrays.copyOfRange(pkcs8, pkcs8.length - 32, pkcs8.length);
        EdDsaKey own = new EdDsaKey(3, pub, priv, EdDsaKey.curveOid(3), "");
        assertEquals(256, own.getKeySize());
        assertArrayEquals(spki, own.javaPublicKey.getEncoded());
        java.security.KeyFactory kf = java.security.KeyFactory.getInstance("Ed25519");
        java.security.PrivateKey jdkPriv = kf.generatePrivate(new java.security.spec.PKCS8EncodedKeySpec(own.javaPrivateKey.getEncoded()));
        assertTrue(signs(jdkPriv, kp.getPublic(), "Ed25519"));
        EdDsaKey viaJce = new EdDsaKey(3, pub, priv, EdDsaKey.curveOid(3), "SunEC");
        assertTrue(signs(viaJce.javaPrivateKey, viaJce.javaPublicKey, "Ed25519"));
        try {
            new EdDsaKey(3, null, null, "", "");
            fail();
        } catch (CipherException e) {
            assertTrue(e.getMessage().contains("no public or private"));
        }
        try {
            new EdDsaParameterSpec(7);
            fail();
        } catch (CipherException e) {
            assertEquals(280, e.getCode());
        }
    }

    @Test
    public void jwsHeaderBuilderWritesHeaderJson() {
        JwsHeaderBuilder b = new JwsHeaderBuilder() {
            protected void addHeaders(java.util.Vector target) {
                addEntry(target, "alg", "RS256", 2);
            }
        };
        b.setKid("key \"1\"");
        b.setX5t("q83vEjRW=");
        b.setX5c("[\"MIIB\"]");
        assertEquals("{\"alg\":\"RS256\",\"kid\":\"key \\\"1\\\"\",\"x5t\":\"q83vEjRW\",\"x5c\":[\"MIIB\"]}", b.toString());
        b.reset();
        assertEquals("{\"alg\":\"RS256\"}", b.toString());
        StringList certs = new StringList();
        certs.add("-----BEGIN CERTIFICATE-----\r\nMIIB\r\nAAA=\r\n-----END CERTIFICATE-----");
        certs.add("MIIC");
        TextBuffer out = new TextBuffer();
        JwsHeaderBuilder.writeCertificates(certs, out);
        assertEquals("[\"MIIBAAA=\",\"MIIC\"]", out.text());
    }

    @Test
    public void defaultProviderGivesWorkingHashesAndMacs() throws Exception {
        CryptoProvider p = CryptoProvider.getProvider();
        byte[] abc = "abc".getBytes();
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", hex(p.getKeyFactory("sha-256").computeHash(abc)));
        assertEquals("a448017aaf21d8525fc10ae87aa6729d", hex(p.getKeyFactory("md4").computeHash(abc)));
        assertEquals("8eb208f7e05d987a9b044a8e98c6b087f15a0bfc", hex(p.getKeyFactory("ripemd160").computeHash(abc)));
        assertEquals("900150983cd24fb0d6963f7d28e17f72a9993e364706816aba3e25717850c26c9cd0d89d", hex(p.getKeyFactory("md5sha1").computeHash(abc)));
        assertEquals("508c5e8c327c14e2e1a72ba34eeb452f37458b209ed63a294d999b4c86675982", hex(p.getKeyFactory("blake2s").computeHash(abc)));
        byte[] data = "what do ya want for nothing?".getBytes();
        KeyedHashAlgorithm h = p.getCipher("hmac-sha256");
        h.setKey("Jefe".getBytes());
        assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843", hex(h.computeHash(data)));
        KeyedHashAlgorithm r = p.getCipher("hmacripemd160");
        r.setKey("Jefe".getBytes());
        assertEquals("dda6c0213a485a9e24f4742064a7f033b43c4069", hex(r.computeHash(data)));
        assertEquals(16, p.getDigest("hash_drbg").getBytes(16).length);
        assertTrue(p.hasAlgorithm("ECDSA"));
        assertFalse(p.hasAlgorithm("twofish"));
        assertEquals("7f9c2ba4e88f827d616045507605853ed73b8093f6efbc88eb1a6eacfa66ef26", hex(p.getKeyFactory("shake128").computeHash(new byte[0])));
        assertTrue(hex(p.getKeyFactory("blake2b").computeHash(abc)).startsWith("ba80a53f981c4d0d6a2797b69f12f6e9"));
    }

    @Test
    public void defaultProviderCiphersRoundTripAndMatchBouncyCastle() throws Exception {
        CryptoProvider p = new DefaultCryptoProvider();
        byte[] msg = "a message that is longer than one block".getBytes();
        String[][] cases = {{"aes", "32", "16"}, {"3des", "24", "8"}, {"des", "8", "8"}, {"cast5", "16", "8"}, {"blowfish", "16", "8"},
            {"arcfour", "16", null}, {"chacha20-poly1305", "32", "12"}, {"aes-ccm", "16", "12"}, {"aes-gcm", "16", "12"},
            {"tea", "16", "8"}, {"xtea", "16", "8"}, {"xxtea", "16", null}, {"salsa20", "32", "8"}, {"chacha20", "32", "12"},
            {"twofish", "32", "16"}, {"idea", "16", "8"}, {"aes-ocb", "16", "12"}};
        for (String[] c : cases) {
            byte[] key = new byte[Integer.parseInt(c[1])];
            key[0] = 7;
            byte[] iv = c[2] == null ? null : new byte[Integer.parseInt(c[2])];
            SymmetricAlgorithm e = p.getMac(c[0]);
            e.init(true, key, iv);
            byte[] ct = e.process(msg);
            SymmetricAlgorithm d = p.getMac(c[0]);
            d.init(false, key, iv);
            assertArrayEquals(c[0], msg, d.process(ct));
        }
        org.bouncycastle.jce.provider.BouncyCastleProvider bc = new org.bouncycastle.jce.provider.BouncyCastleProvider();
        String[][] oracle = {{"cast5", "CAST5/CBC/PKCS5Padding", "8"}, {"xtea", "XTEA/CBC/PKCS5Padding", "8"},
            {"tea", "TEA/CBC/PKCS5Padding", "8"}, {"salsa20", "Salsa20", "8"}, {"twofish", "Twofish/CBC/PKCS5Padding", "16"},
            {"idea", "IDEA/CBC/PKCS5Padding", "8"}, {"aes-ocb", "AES/OCB/NoPadding", "12"}};
        for (String[] o : oracle) {
            byte[] key = hex(o[0].equals("salsa20") ? "0102030405060708090a0b0c0d0e0f100102030405060708090a0b0c0d0e0f10" : "0102030405060708090a0b0c0d0e0f10");
            byte[] iv = new byte[Integer.parseInt(o[2])];
            javax.crypto.Cipher ref = javax.crypto.Cipher.getInstance(o[1], bc);
            ref.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, o[0]), o[0].equals("aes-ocb")
                ? new javax.crypto.spec.GCMParameterSpec(128, iv) : new javax.crypto.spec.IvParameterSpec(iv));
            SymmetricAlgorithm own = p.getMac(o[0]);
            own.init(true, key, iv);
            assertArrayEquals(o[0], ref.doFinal(msg), own.process(msg));
        }
    }

    @Test
    public void defaultProviderSignsAndRefusesUnknownNames() throws Exception {
        CryptoProvider p = CryptoProvider.create(1);
        for (String name : new String[] {"rsa", "ecdsa", "elgamal"}) {
            AsymmetricAlgorithm a = p.getSigner(name);
            a.generateKey(name.equals("ecdsa") ? 256 : 2048);
            byte[] sig = a.sign("msg".getBytes());
            assertTrue(name, a.verify("msg".getBytes(), sig));
            assertFalse(name, a.verify("other".getBytes(), sig));
        }
        for (String bad : new String[] {"sha0", "hmacfoo", "rng9", "rot13"}) {
            try {
                if (bad.startsWith("sha")) p.getKeyFactory(bad);
                else if (bad.startsWith("hmac")) p.getCipher(bad);
                else if (bad.startsWith("rng")) p.getDigest(bad);
                else p.getMac(bad);
                fail(bad);
            } catch (CryptoException e) {
                assertTrue(e.getMessage(), e.getMessage().contains(bad));
            }
        }
        try {
            CryptoProvider.setProvider("NoSuchProvider");
            fail();
        } catch (CipherException e) {
            assertEquals(0xca, e.getCode());
        }
        CryptoProvider.setDefault(true);
        assertTrue(CryptoProvider.isJceProvider());
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
            hex(CryptoProvider.getProvider().getKeyFactory("SHA-256").computeHash("abc".getBytes())));
        CryptoProvider.setDefault(false);
    }

    // Records every event the crypto wrappers forward.
    static class Events implements StatusListener, ProtocolListener, DecodeListener, EncryptionListener, OperationListener {
        java.util.List<String> log = new java.util.ArrayList<String>();
        public void onStatus(int level, String message) { log.add("status " + level + " " + message); }
        public void onProgress(long bytes, int error) { log.add("progress " + bytes + " " + error); }
        public void onData(byte[] data) { log.add("data " + hex(data)); }
        public void onResult(int type, String digest, int size, String iv, String cookie, String salt, int it) { log.add("result " + type + " " + digest + " " + size); }
        public void onBlock(byte[] block) { log.add("block " + block.length); }
        public void onTrailer(byte[] trailer) { log.add("trailer " + trailer.length); }
        public void onEvent(int id, String data) { log.add("event " + id + " " + data); }
        public void onAttribute(String tag, String value) { log.add("attr " + tag + "=" + value); }
        public void onEncrypted(String id, String keyId, String tag, String value) { log.add("enc " + value); }
        public void onEncrypted(String id, String value, String tag, byte[] fields) { log.add("encb"); }
        public void onEncrypted(String id, String[] keyIds, String ivs, boolean[] values) { log.add("enca"); }
        public void onMessage(int level, String text) { log.add("msg " + text); }
    }

    @Test
    public void cryptoWrappersDriveTheirEnginesAndForwardEvents() throws Exception {
        Events ev = new Events();
        String ct = new CallbackAdapter(ev).process("hello");
        javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(java.util.Arrays.copyOf(
            java.security.MessageDigest.getInstance("SHA-256").digest(new byte[0]), 16), "AES"));
        assertEquals("hello", new String(aes.doFinal(java.util.Base64.getDecoder().decode(ct))));
        assertEquals(java.util.Arrays.asList("progress 5 0", "status 0 Encrypted 16 bytes"), ev.log);

        ev.log.clear();
        String digest = new EngineAdapter(ev).transform("abc");
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", digest);
        assertEquals(java.util.Arrays.asList("status 0 SHA-256", "data " + digest, "result 0 " + digest + " 32"), ev.log);

        ev.log.clear();
        StreamCallbackAdapter dec = new StreamCallbackAdapter(ev);
        assertEquals("twenty bytes of text", dec.decode(java.util.Base64.getEncoder().encodeToString("twenty bytes of text".getBytes())));
        assertEquals(java.util.Arrays.asList("block 16", "trailer 4", "event 4 Decoded 20 bytes"), ev.log);
        try {
            dec.decode("not*base64");
            fail();
        } catch (RuntimeCryptoException e) {
            assertEquals(446, e.getCode());
        }

        ev.log.clear();
        String enc = new EncryptedCallback(ev).encrypt("secret");
        assertEquals(java.util.Arrays.asList("attr algorithm=3DES", "attr hash=sha-256", "enc " + enc), ev.log);

        ev.log.clear();
        KeyStoreWrapper ks = new KeyStoreWrapper(ev);
        ks.initialize();
        ks.addEntry(1, "pw", "prog", "salt");
        ks.setKeyStoreType("BCFKSBLOB");
        assertEquals("22", ks.getValue("index"));
        ks.loadCertificate("CERT");
        ks.flush();
        assertEquals("1;prog;salt\nCERT", new String(ks.getOutput(), "UTF-8"));
        assertEquals(java.util.Arrays.asList("msg Store initialized", "msg Entry 1 added", "progress 1 100", "progress 16 100"), ev.log);
        try {
            ks.setKeyStoreType("BOGUS");
            fail();
        } catch (RuntimeCryptoException e) {
            assertTrue(e.getMessage().contains("BOGUS"));
        }
    }

    @Test
    public void cmsStructuresDecodeWhatTheEncoderWrites() {
        DerEncoder e = new DerEncoder();
        e.writeSequenceStart();
        e.writeInt(2);
        e.startSequence(0x31);
        e.startSequence(0xA2);
        e.writeInt(4);
        e.endSequence();
        e.endSequence();
        e.writeSequenceStart();
        e.writeOid("1.2.840.113549.1.7.1");
        algId("2.16.840.1.101.3.4.1.2", null).encode(e);
        e.writeElement(0x80, hex("cafe"));
        e.writeSequenceEnd();
        e.startSequence(0xA1);
        e.writeNull();
        e.endSequence();
        e.writeSequenceEnd();
        EnvelopedData env = new EnvelopedData();
        env.parse(new DerDecoder(e.toByteArray()));
        assertEquals(2, env.version);
        assertNull(env.header);
        assertEquals(0xA2, env.entries.get(0).tag);
        assertEquals("2.16.840.1.101.3.4.1.2", env.trailer.algorithm.algorithm);
        assertArrayEquals(hex("cafe"), env.trailer.encryptedContent);
        assertEquals(161, env.extension.tag);

        ByteRecord rec = new ByteRecord();
        rec.text = "name";
        rec.chunks.add(hex("01"));
        rec.chunks.add(hex("0203"));
        DerEncoder re = new DerEncoder();
        rec.writeTo(re);
        ByteRecord back = new ByteRecord();
        back.readFrom(new DerDecoder(re.toByteArray()));
        assertEquals("name", back.text);
        assertArrayEquals(hex("0203"), back.chunks.get(1));

        AttributeCodec attr = new AttributeCodec();
        attr.firstCodec.oid = "1.2.840.113549.1.9.3";
        DerEncoder values = new DerEncoder();
        values.startSequence(0x31);
        values.writeOid("1.2.840.113549.1.7.1");
        values.endSequence();
        attr.secondCodec.decode(values.toByteArray());
        ArgumentWriter out = new ArgumentWriter();
        attr.writeTo(out);
        AttributeCodec read = new AttributeCodec();
        read.decode(out.toByteArray());
        assertEquals("1.2.840.113549.1.9.3", read.firstCodec.oid);
        assertArrayEquals(values.toByteArray(), read.secondCodec.getEncoded());
        try {
            new AttributeCodec().decode(java.util.Arrays.copyOf(out.toByteArray(), 5));
            fail();
        } catch (CipherException ex) {
            assertEquals(447, ex.getCode());
        }
    }

    static byte[] contentInfo(String oid, byte[] content) {
        DerEncoder e = new DerEncoder();
        e.writeSequenceStart();
        e.writeOid(oid);
        e.startSequence(0xA0);
        e.writeRaw(content);
        e.endSequence();
        e.writeSequenceEnd();
        return e.toByteArray();
    }

    static byte[] octets(byte[] body) {
        DerEncoder e = new DerEncoder();
        e.writeBytes(body);
        return e.toByteArray();
    }

    static byte[] parse(byte[] info) {
        ParseContext ctx = new ParseContext();
        ContentInfoParser p = new ContentInfoParser(ctx);
        p.decode(info);
        return ctx.toByteArray();
    }

    @Test
    public void contentInfoParserExtractsDataCompressedAndSignedContent() throws Exception {
        assertEquals("hello", new String(parse(contentInfo("1.2.840.113549.1.7.1", octets("hello".getBytes())))));

        java.util.zip.Deflater z = new java.util.zip.Deflater();
        z.setInput("compressed text compressed text".getBytes());
        z.finish();
        byte[] zbuf = new byte[100];
        byte[] zipped = java.util.Arrays.copyOf(zbuf, z.deflate(zbuf));
        DerEncoder c = new DerEncoder();
        c.writeSequenceStart();
        c.writeInt(0);
        algId("1.2.840.113549.1.9.16.3.8", null).encode(c);
        c.writeSequenceStart();
        c.writeOid("1.2.840.113549.1.7.1");
        c.startSequence(0xA0);
        c.writeBytes(zipped);
        c.endSequence();
        c.writeSequenceEnd();
        c.writeSequenceEnd();
        assertEquals("compressed text compressed text", new String(parse(contentInfo("1.2.840.113549.1.9.16.1.9", c.toByteArray()))));

        DerEncoder sd = new DerEncoder();
        sd.writeSequenceStart();
        sd.writeInt(1);
        sd.startSequence(0x31);
        sd.endSequence();
        sd.writeSequenceStart();
        sd.writeOid("1.2.840.113549.1.7.1");
        sd.startSequence(0xA0);
        sd.writeBytes("signed".getBytes());
        sd.endSequence();
        sd.writeSequenceEnd();
        sd.startSequence(0x31);
        sd.endSequence();
        sd.writeSequenceEnd();
        assertEquals("signed", new String(parse(contentInfo("1.2.840.113549.1.7.2", sd.toByteArray()))));

        try {
            parse(contentInfo("1.2.3.4", octets(new byte[1])));
            fail();
        } catch (CipherException e) {
            assertEquals(224, e.getCode());
        }
    }

    @Test
    public void dataDecoderJoinsConstructedChunksAndSetNodeKeepsHeader() {
        byte[] chunks = new byte[] {0x24, 8, 4, 2, 'a', 'b', 4, 2, 'c', 'd'};
        Asn1ContentDecoder d = new Asn1ContentDecoder();
        assertEquals(chunks.length, d.read(chunks, 0));
        assertTrue(d.complete);
        assertEquals("abcd", new String(d.getContent()));

        AttributeCodec attr = new AttributeCodec();
        attr.firstCodec.oid = "1.2.840.113549.1.9.3";
        attr.secondCodec.decode(new byte[] {0x31, 0});
        ArgumentWriter one = new ArgumentWriter();
        attr.writeTo(one);
        ArgumentWriter set = new ArgumentWriter();
        set.write(one.toByteArray());
        set.wrap(0x31);
        byte[] encoded = set.toByteArray();
        SetOfAttributeValuesNode node = new SetOfAttributeValuesNode();
        node.keepEncoding = true;
        assertEquals(encoded.length, node.decode(encoded, 0));
        assertArrayEquals(java.util.Arrays.copyOf(encoded, 2), node.encodedBytes);
        assertEquals("1.2.840.113549.1.9.3", ((AttributeCodec)node.elements.get(0)).firstCodec.oid);
        ArgumentWriter out = new ArgumentWriter();
        node.encode(out);
        assertArrayEquals(encoded, out.toByteArray());
        node.elements.add(new BaseCodec());
        try {
            node.encode(new ArgumentWriter());
            fail();
        } catch (CipherException e) {
            assertEquals(222, e.getCode());
        }
    }

    @Test
    public void blockCiphersRefuseBadKeysIvsLengthsAndPadding() {
        byte[] key = hex("0123456712345678234567893456789a");
        String[] expected = {"5 to 16 bytes", "IV must be 8", "multiple of 8", "Invalid padding", "decrypts only in CFB"};
        for (int i = 0; i < expected.length; i++) {
            try {
                if (i == 0) new Cast128Engine(new byte[4], null, BlockModeBase.ECB, 0, 0);
                if (i == 1) new Cast128BlockCipher(key, new byte[4], BlockModeBase.CBC, 0, 0);
                if (i == 2) new Cast128BlockCipher(key, null, BlockModeBase.ECB, 0, 0).process(new byte[7]);
                if (i == 3) new Cast128BlockCipher(key, null, BlockModeBase.ECB, 1, 1).process(new byte[8]);
                if (i == 4) new KeyScheduledCipher(hex("133457799bbcdff1"), null, BlockModeBase.ECB, 0, 1).process(new byte[8]);
                fail(expected[i]);
            } catch (CipherException e) {
                assertTrue(e.getMessage(), e.getMessage().contains(expected[i]));
            }
        }
    }
}
