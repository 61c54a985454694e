package RenraFen;

public class TanFunction extends BaseOperator {

    public TanFunction() {

        super( "TAN", 8, 1, 1 ); 
    }

    @Override
    public Object evaluate( EvalContext context, Object[] args ) 
        throws Exception { 

        validateArgs( args ); 

        // A null argument gives a null result.
        if ( isNull( args[0] ) ) {
            return null; 
        }

        double value = converter.toDouble( args[0], 0.0 );
        // The argument is taken in radians, and unlike RADIANS the result goes through wrapResult.
        value = Math.tan( value );
        return wrapResult( value ); 
    }
}
