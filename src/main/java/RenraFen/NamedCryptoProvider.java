package RenraFen;

import java.security.Provider;
import java.security.Security;

// JCE crypto provider restricted to one JCE provider, given by its name or by the class name of a java.security.Provider.
class NamedCryptoProvider extends JceCryptoProvider {
    public NamedCryptoProvider(String name) {
        if (Security.getProvider(name) == null) {
            try {
                Provider p = (Provider)Class.forName(name).newInstance();
                Security.addProvider(p);
                name = p.getName();
            } catch (Exception e) {
                throw new CipherException(e, 202, "Unknown JCE provider: " + name);
            }
        }
        this.provider = name;
    }
}
