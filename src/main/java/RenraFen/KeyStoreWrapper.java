/*
 * Exposes a KeyStoreEngine through plain setters and actions. Each call forwards to the engine,
 * and a CipherException from it is rethrown as RuntimeCryptoException. The wrapper also serves as
 * the engine's OperationListener and passes messages and progress on to an optional listener. The
 * constructor loads default settings. Callers then set options and call actions such as
 * initialize, addEntry and flush, and read results through getOutput and getValue.
 */
package RenraFen;

public class KeyStoreWrapper implements OperationListener {

	private KeyStoreEngine engine = null;
	private OperationListener listener = null;

	

	public KeyStoreWrapper() {
		this(null);
	}

	public KeyStoreWrapper(OperationListener listener) {
		this(listener, null);
	}

	/**
	 * A null owner makes the wrapper itself the engine's owner. The wrapper is always passed as
	 * the engine's listener.
	 */
	public KeyStoreWrapper(OperationListener listener, Object owner) {

		this.listener = listener;

		try {
			this.engine = new KeyStoreEngine(this, owner == null ? this : owner);
			// initializing stays true while the defaults below are set. It is cleared after the
			// try even if a setter threw, because the CipherException is caught here and not
			// rethrown.
			this.engine.initializing = true;

			this.engine.setVerbose(false);
			this.engine.setFormat(2);
			this.engine.setPrivateBlob(new byte[] {});
			this.engine.setPublicBlob(new byte[] {});
			this.engine.setCertPath("");
			this.engine.setSecret(new byte[] {});
			this.engine.setKeyPassword("");
			this.engine.setStrict(false);

			this.engine.setExportable(false);
			this.engine.setRewrite(false);
			this.engine.setRecovery(false);

		} catch (CipherException cex) {
		}

		this.engine.initializing = false;
	}

	
	public void initialize() {
		try {
			// Sends a RequestMessage with no arguments; addEntry and addDetailedEntry send the
			// same message type carrying entry fields.
			this.engine.process(new RequestMessage());
		} catch (CipherException cex) {
			throw new RuntimeCryptoException(cex);
		}
	}

	public void addEntry(int entryType, String password, String progid, String salt) {
		try {
			this.engine.process(new RequestMessage(entryType, password, progid, salt));
		} catch (CipherException cex) {
			throw new RuntimeCryptoException(cex);
		}
	}

	public void addDetailedEntry(int entryType, String password, String progid, String salt, String details) {
		try {
			this.engine.process(new RequestMessage(entryType, password, progid, salt, details));
		} catch (CipherException cex) {
			throw new RuntimeCryptoException(cex);
		}
	}

	public void setText(String text) {
		try {
			// Uses String.getBytes with the platform default charset, unlike loadCertificate,
			// which encodes with the engine's charset. A null text throws NullPointerException.
			this.engine.getOptions().setText(text.getBytes());
		} catch (CipherException cex) {
			throw new RuntimeCryptoException(cex);
		}
	}

	public void setPassword(String password) {
		try {
			this.engine.getOptions().setPassword(password);
		} catch (CipherException cex) {
			throw new RuntimeCryptoException(cex);
		}
	}

	public void setIndex(int index) {
		try {
			this.engine.getOptions().setIndex(index);
		} catch (CipherException cex) {
			throw new RuntimeCryptoException(cex);
		}
	}

	/**
	 * Maps a key store type name, ignoring case, to an option index. The listed names take 0 to 23
	 * in order and AUTO takes 99, so "pfxblob" sets index 3.
	 */
	public void setKeyStoreType(String keyStoreType) {
		try {
			// Null and unrecognised names are raised as CipherException and leave this method
			// wrapped in RuntimeCryptoException.
			if (keyStoreType == null) {
				throw new CipherException("The Enum string value can't be null.");
			}

			if (keyStoreType.equalsIgnoreCase("USER")) {
				setIndex(0);
			} else if (keyStoreType.equalsIgnoreCase("MACHINE")) {
				setIndex(1);
			} else if (keyStoreType.equalsIgnoreCase("PFXFILE")) {
				setIndex(2);
			} else if (keyStoreType.equalsIgnoreCase("PFXBLOB")) {
				setIndex(3);
			} else if (keyStoreType.equalsIgnoreCase("JKSFILE")) {
				setIndex(4);
			} else if (keyStoreType.equalsIgnoreCase("JKSBLOB")) {
				setIndex(5);
			} else if (keyStoreType.equalsIgnoreCase("PEMKEY_FILE")) {
				setIndex(6);
			} else if (keyStoreType.equalsIgnoreCase("PEMKEY_BLOB")) {
				setIndex(7);
			} else if (keyStoreType.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
				setIndex(8);
			} else if (keyStoreType.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
				setIndex(9);
			} else if (keyStoreType.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
				setIndex(10);
			} else if (keyStoreType.equalsIgnoreCase("P7BFILE")) {
				setIndex(11);
			} else if (keyStoreType.equalsIgnoreCase("P7BBLOB")) {
				setIndex(12);
			} else if (keyStoreType.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
				setIndex(13);
			} else if (keyStoreType.equalsIgnoreCase("PPKFILE")) {
				setIndex(14);
			} else if (keyStoreType.equalsIgnoreCase("PPKBLOB")) {
				setIndex(15);
			} else if (keyStoreType.equalsIgnoreCase("XMLFILE")) {
				setIndex(16);
			} else if (keyStoreType.equalsIgnoreCase("XMLBLOB")) {
				setIndex(17);
			} else if (keyStoreType.equalsIgnoreCase("JWKFILE")) {
				setIndex(18);
			} else if (keyStoreType.equalsIgnoreCase("JWKBLOB")) {
				setIndex(19);
			} else if (keyStoreType.equalsIgnoreCase("SECURITY_KEY")) {
				setIndex(20);
			} else if (keyStoreType.equalsIgnoreCase("BCFKSFILE")) {
				setIndex(21);
			} else if (keyStoreType.equalsIgnoreCase("BCFKSBLOB")) {
				setIndex(22);
			} else if (keyStoreType.equalsIgnoreCase("PKCS11")) {
				setIndex(23);
			} else if (keyStoreType.equalsIgnoreCase("AUTO")) {
				setIndex(99);
			} else {
				throw new CipherException("The Enum string value '" + keyStoreType + "' is invalid.");
			}
		} catch (CipherException cex) {
			throw new RuntimeCryptoException(cex);
		}
	}

	public void setAlias(String alias) {
		try {
			this.engine.getOptions().setAlias(alias);
		} catch (CipherException cex) {
			throw new RuntimeCryptoException(cex);
		}
	}

	public void setFormat(int format) {
		try {
			this.engine.setFormat(format);
		} catch (CipherException cex) {
			throw new RuntimeCryptoException(cex);
		}
	}

	public byte[] getOutput() {
		return this.engine.getOutput();
	}

	public void loadCertificate(String certificate) {
		try {
			// The certificate text is encoded with the engine's charset and stored as the engine's
			// secret.
			this.engine.setSecret(ByteUtils.encode(certificate, this.engine.getCharset()));
		} catch (CipherException cex) {
			throw new RuntimeCryptoException(cex);
		}
	}

	/**
	 * Looks a value up by key in the engine; engine failures surface as RuntimeCryptoException.
	 */
	public String getValue(String key) {
		try {
			return this.engine.getValue(key);
		} catch (CipherException cex) {
			throw new RuntimeCryptoException(cex);
		}
	}

	public void flush() {
		try {
			this.engine.flush();
		} catch (CipherException cex) {
			throw new RuntimeCryptoException(cex);
		}
	}

	@Override
	public void onMessage(int level, String text) {
		// Both listener callbacks do nothing when no listener was given.
		if (this.listener != null) {
			this.listener.onMessage(level, text);
		}
	}

	@Override
	public void onProgress(long written, int percent) {
		if (this.listener != null) {
			this.listener.onProgress(written, percent);
		}
	}
	

}
