package RenraFen;

/**
 * Field 0 holds the long value, field 1 the boolean and field 2 the typed extension.
 */
class ExtensionType22 extends Extension { 

  // ----------------------- properties -------------------

  public long getLongValue() { 

    return toLong( getField( 0 ), 0L ); 
  }

  public TypedExtension getTypeValue() { 

    return TypedExtension.fromExtension( getField( 2 ) ); 
  }

  public void setLongValue( long value ) { 

    setField( encodeLong( value ), 0 );
  }

  public void setBooleanValue( boolean value ) { 

    setField( encodeBoolean( value ), 1 ); 
  }

  // ----------------------- construction -------------------  
  
  public ExtensionType22() { 

    // The header carries type 22 and the flags are fixed at 192.
    setHeader( encodeHeader( 22L ) ); 
    setFlags( 192 ); 
  }
}

// ExtensionType22 class
