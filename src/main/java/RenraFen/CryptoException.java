package RenraFen;

// Checked error of the algorithm classes: unsupported algorithm, bad key or parameters.
public class CryptoException extends AlgorithmNotFoundException {
    public CryptoException(String message) {
        super(message);
    }
}
