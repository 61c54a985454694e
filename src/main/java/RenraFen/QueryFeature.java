package RenraFen;

// Engine features a connection can switch on or off (FunctionContext.isOptionEnabled)
public enum QueryFeature {
    AllowScalarFunctions
}
