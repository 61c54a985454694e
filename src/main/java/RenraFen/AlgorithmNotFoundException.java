package RenraFen;

// A crypto provider does not implement the requested algorithm.
public class AlgorithmNotFoundException extends Exception {
    public AlgorithmNotFoundException(String message) {
        super(message);
    }
}
