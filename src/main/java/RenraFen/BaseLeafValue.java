package RenraFen;

/**
 * Declares no members of its own and only groups subclasses under BaseCodec.
 */
public abstract class BaseLeafValue extends BaseCodec {
}
