package RenraFen;

// Stand-in for the options object of the key store engine (not in the first commit): text, password, store index, alias.
class KeyStoreOptions {
    public byte[] text = new byte[0];
    public String password = "";
    public int index;
    public String alias = "";

    public void setText(byte[] v) throws CipherException { text = v; }
    public void setPassword(String v) throws CipherException { password = v; }
    public void setIndex(int v) throws CipherException { index = v; }
    public void setAlias(String v) throws CipherException { alias = v; }
}
