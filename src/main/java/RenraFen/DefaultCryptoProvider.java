/*
 * Maps algorithm names to new algorithm instances, one factory method per family: asymmetric,
 * hash, keyed hash, random generator and symmetric cipher. Each factory lowercases the requested
 * name, compares it against fixed spellings, and returns a fresh object on the first match. An
 * unknown name raises CryptoException. The name lists are filled once in the constructor, and the
 * getters hand them out. The factories accept more spellings than the lists hold; for example,
 * "ecc" and "sha-1" are matched but not listed.
 */
package RenraFen;

import java.util.List;
import java.util.Vector;

class DefaultCryptoProvider extends CryptoProvider 
{
  /**
   * Returned by getNames; the lists are raw Vectors, so their element type is not checked.
   */
  private List asymmetricNames = new Vector();
  private List hashNames = new Vector();
  private List keyedHashNames = new Vector();
  private List randomNames = new Vector();
  private List symmetricNames = new Vector();

  /**
   * The getters return these same list objects rather than copies, so anything a caller adds or
   * removes is seen by every later caller.
   */
  public DefaultCryptoProvider() 
  {
    asymmetricNames.add("rsa");
    asymmetricNames.add("dsa");
    asymmetricNames.add("elgamal");
    asymmetricNames.add("ecdsa");
    asymmetricNames.add("eddsa");;

    // Most hashes appear with and without the hyphen, matching the spellings getKeyFactory
    // accepts.
    hashNames.add("sha1");
    hashNames.add("sha256");
    hashNames.add("sha-256");
    hashNames.add("sha384");
    hashNames.add("sha-384");
    hashNames.add("sha512");
    hashNames.add("sha-512");
    hashNames.add("sha224");
    hashNames.add("sha-224");
    hashNames.add("md2");
    hashNames.add("md4");
    hashNames.add("md5");
    hashNames.add("md5sha1");

    keyedHashNames.add("hmacsha1");
    keyedHashNames.add("hmacsha256");
    keyedHashNames.add("hmacmd5");
    keyedHashNames.add("hmacsha224");
    keyedHashNames.add("hmacsha384");
    keyedHashNames.add("hmacsha512");
    keyedHashNames.add("hmacripemd160");
    keyedHashNames.add("umac");

    randomNames.add("rng");
    randomNames.add("rc4");
    randomNames.add("hash_drbg");

    symmetricNames.add("aes");
    symmetricNames.add("aesgcm");
    symmetricNames.add("3des");
    symmetricNames.add("tripledes");
    symmetricNames.add("des");
    symmetricNames.add("cast5");
    symmetricNames.add("cast128");
    symmetricNames.add("blowfish");
    symmetricNames.add("arcfour");
    symmetricNames.add("chacha20-poly1305");
    symmetricNames.add("aes-ccm");
  }

  @Override
  public String getName() 
  {
    return "/n software Default Crypto Provider";
  }

  @Override
  public List getNames() 
  {
    return asymmetricNames;
  }

  public List getHashNames() 
  {
    return hashNames;
  }

  public List getKeyedHashNames() 
  {
    return keyedHashNames;
  }

  public List getSymmetricNames() 
  {
    return symmetricNames;
  }

  @Override
  public AsymmetricAlgorithm getSigner(String name) throws CryptoException 
  {
    // Lowercasing makes every match case-insensitive; a null name throws NullPointerException here
    // before any comparison.
    String algo = name.toLowerCase();
    if (algo.equals("rsa")) 
    {
      return new RsaAlgorithm();
    } 
    else if (algo.equals("dsa")) 
    {
      return new DsaAlgorithm();
    }
    else if (algo.equals("elgamal"))
    {
      return new ElGamalAlgorithm();
    }
    else if (algo.equals("ecc") || algo.equals("ecdsa") || algo.equals("ecdh") || algo.equals("ecies") || algo.equals("eddsa"))
    {
      return new EccAlgorithm();
    }
    throw new CryptoException("Could not create asymmetric algorithm: \"" + name + "\" not supported.");
  }

  @Override
  public HashAlgorithm getKeyFactory(String name) throws CryptoException
  {
    String algo = name.toLowerCase();
    // Each branch pairs the bare and hyphenated forms, e.g. "SHA-256" lowercases to "sha-256" and
    // returns Sha256Hash.
    if (algo.equals("sha1") || algo.equals("sha-1"))
    {
      return new Sha1Hash();
    } 
    else if (algo.equals("md2"))
    {
      return new Md2Hash();
    } 
    else if (algo.equals("md4"))
    {
      return new Md4Hash();
    } 
    else if (algo.equals("md5")) 
    {
      return new Md5Hash();
    } 
    else if (algo.equals("md5sha1"))
    {      
      return new Md5Sha1Hash();
    } 
    else if (algo.equals("sha224") || algo.equals("sha-224")) 
    {
      return new Sha224Hash();
    } 
    else if (algo.equals("sha256") || algo.equals("sha-256")) 
    {
      return new Sha256Hash();
    } 
    else if (algo.equals("sha384") || algo.equals("sha-384")) 
    {
      return new Sha384Hash();
    } 
    else if (algo.equals("sha512") || algo.equals("sha-512")) 
    {
      return new Sha512Hash();
    } 
    else if (algo.equals("sha512/224") || algo.equals("sha-512/224")) 
    {
      return new Sha512_224Hash();
    } 
    else if (algo.equals("sha512/256") || algo.equals("sha-512/256")) 
    {
      return new Sha512_256Hash();
    } 
    else if (algo.equals("ripemd160") || algo.equals("ripemd-160") || algo.equals("md160"))
    {
      return new Ripemd160Hash();
    } 
    else if (algo.equals("sha3_224") || algo.equals("sha3-224")) 
    {
      return new Sha3_224Hash();
    } 
    else if (algo.equals("sha3_256") || algo.equals("sha3-256")) 
    {
      return new Sha3_256Hash();
    } 
    else if (algo.equals("sha3_384") || algo.equals("sha3-384")) 
    {
      return new Sha3_384Hash();
    } 
    else if (algo.equals("sha3_512") || algo.equals("sha3-512")) 
    {
      return new Sha3_512Hash();
    } 
    else if (algo.equals("shake256"))
    {
      return new Shake256Hash();
    } 
    else if (algo.equals("shake128"))
    {
      return new Shake128Hash();
    }
    else if (algo.equals("blake2b"))
    {
      return new Blake2bHash();
    } 
    else if (algo.equals("blake2s"))
    {
      return new Blake2sDigest();
    }
    throw new CryptoException("Could not create hash algorithm: \"" + name + "\" not supported.");
  }

  @Override
  public KeyedHashAlgorithm getCipher(String name) throws CryptoException
  {
    // Hyphens are removed before lowercasing, so "HMAC-SHA256" becomes "hmacsha256" and matches;
    // the error message then shows the name without hyphens.
    name = name.replace("-", "");
    String algo = name.toLowerCase();
    if (algo.equals("hmacsha1")) 
    {
      return new HmacSha1();
    } 
    else if (algo.equals("hmacmd5")) 
    {
      return new HmacMd5();
    } 
    else if (algo.equals("hmacsha256")) 
    {
      return new HmacSha256();
    } 
    else if (algo.equals("hmacsha224")) 
    {
      return new HmacSha224();
    } 
    else if (algo.equals("hmacsha384"))
    {
      return new HmacSha384();
    } 
    else if (algo.equals("hmacsha512"))
    {
      return new HmacSha512();
    } 
    else if (algo.equals("hmacripemd160")) 
    {
      return new HmacRipemd160();
    }
    throw new CryptoException("Could not create keyed hash algorithm: \"" + name + "\" not supported.");
  }

  @Override
  public RandomNumberGenerator getDigest(String name) throws CryptoException 
  {
    // Only the three names also held in randomNames are recognised here.
    String algo = name.toLowerCase();
    if (algo.equals("rng")) 
    {
      return new DefaultRandom();
    } 
    else if (algo.equals("rc4")) 
    {
      return new Rc4Random();
    } 
    else if (algo.equals("hash_drbg")) 
    {
      return new HashDrbg();
    }
    throw new CryptoException("Could not create random number generator: \"" + name + "\" not supported.");
  }

  @Override
  public SymmetricAlgorithm getMac(String name) throws CryptoException
  {
    // Unlike getCipher, hyphens are kept, so "aes-gcm" and "aesgcm" are both listed explicitly,
    // while "aesccm" without the hyphen does not match "aes-ccm".
    String algo = name.toLowerCase();
    if (algo.equals("aes"))
    {
      return new AesCipher();
    }
    else if (algo.equals("3des") || algo.equals("tripledes")) 
    {
      return new TripleDesCipher();
    } 
    else if (algo.equals("des")) 
    {
      return new DesCipher();
    } 
    else if (algo.equals("rc2")) 
    {
      return new Rc2Cipher();
    } 
    else if (algo.equals("cast5") || algo.equals("cast128"))
    {
      return new Cast5Cipher();
    } 
    else if (algo.equals("blowfish"))
    {
      return new BlowfishCipher();
    } 
    else if (algo.equals("twofish"))
    {
      return new TwofishCipher();
    } 
    else if (algo.equals("idea")) 
    {
      return new IdeaCipher();
    } 
    else if (algo.equals("rc4") || algo.equals("arcfour"))
    {
      return new Rc4Cipher();
    } 
    else if (algo.equals("tea")) 
    {
      return new TeaCipher();
    } 
    else if (algo.equals("xtea") || algo.equals("blocktea"))
    {
      return new XteaCipher();
    } 
    else if (algo.equals("xxtea") || algo.equals("correctedblocktea"))
    {
      return new XxteaCipher();
    } 
    else if (algo.equals("rijndael"))
    {
      return new RijndaelCipher();
    } 
    else if (algo.equals("aes-gcm") || algo.equals("aesgcm")) 
    {
      return new AesGcmCipher();
    } 
    else if (algo.equals("aes-ccm"))
    {
      return new AesCcmCipher();
    } 
    else if (algo.equals("aes-ocb")) 
    {
      return new AesOcbCipher();
    } 
    else if (algo.equals("chacha20"))
    {
      return new ChaCha20Cipher();
    } 
    else if (algo.equals("chacha20-poly1305"))
    {
      return new ChaCha20Poly1305Cipher();
    } 
    else if (algo.equals("salsa20")) 
    {
      return new Salsa20Cipher();
    }
    // The message quotes the name as the caller passed it, before lowercasing.
    throw new CryptoException("Could not create symmetric algorithm: \"" + name + "\" not supported.");
  }
}
