package RenraFen;

public class RadiansFunction extends BaseOperator {

    public RadiansFunction() {

        super( "RADIANS", 8, 1, 1 ); 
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
        // Converts degrees to radians, so 180 becomes π (about 3.14159). The result is returned as
        // a raw Double.
        value = value * ( Math.PI / 180 );
        return value; 
    }
}
