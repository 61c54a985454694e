package RenraFen;

// JCE crypto provider chosen by the system property RenraFen.cryptoProvider (provider or class name; SunJCE when unset).
class CustomCryptoProvider extends NamedCryptoProvider {
    public CustomCryptoProvider() {
        super(System.getProperty("RenraFen.cryptoProvider", "SunJCE"));
    }
}
