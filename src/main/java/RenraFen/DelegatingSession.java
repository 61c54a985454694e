package RenraFen;

/**
 * Owns a SessionCore and forwards each SessionListener event to the optional handler. With no
 * handler set, every event is dropped.
 */
public class DelegatingSession implements SessionListener { 

  // ----------------------- private data -------------------  
  
  private SessionCore core = null; 
  private SessionEventHandler listener = null; 

  public DelegatingSession() { 

    this( null ); 
  }

  public DelegatingSession( SessionEventHandler eventHandler ) { 

    this( eventHandler, null );  
  }

  public DelegatingSession( SessionEventHandler eventHandler, Object parent ) { 

    listener = eventHandler; 

    try { 
      // Without a parent, this object is passed to the core as its owner.
      core = new SessionCore( this,  
        ( parent == null ? (Object) this : parent ) ); 

      // The defaults below are applied while initializing is true. A CipherException from any
      // setter is swallowed, and the remaining defaults after it are not applied. The flag is
      // cleared after the block in either case.
      core.initializing = true; 
      core.setUseSsl( false ); 
      core.setUrl( "" ); 
      core.setProxy( "" ); 
      core.setTimeout( 0 ); 
      core.setRetries( 0 ); 
      core.setCharset( "" ); 
      core.setPath( "" ); 
      core.setMaxLength( 3 ); 
      core.setPort( 0 ); 
      core.setDelay( 60 ); 
      core.setFlags( 0L ); 
      core.setHeader( "" ); 

    } catch ( CipherException ce ) { 
    }

    core.initializing = false;
  }

  // ----------------------- methods -------------------  
  
  public void execute( String url ) { 
    
    try { 
      // Both send paths wrap their arguments in a RequestMessage and differ only in the
      // constructor used. Each rethrows a CipherException unchecked.
      core.send( new RequestMessage( url ) ); 

    } catch ( CipherException ce ) { 
      throw new RuntimeCryptoException( ce ); 
    } 
  }

  public void send( int commandId, String key, String value, String old ) { 
    
    try { 
      core.send( new RequestMessage( commandId, key, value, old ) ); 

    } catch ( CipherException ce ) { 
      throw new RuntimeCryptoException( ce ); 
    } 
  }

  public String query( String key ) { 
    
    try { 

      // A CipherException is rethrown unchecked as RuntimeCryptoException.
      return core.getValue( key ); 

    } catch ( CipherException ce ) { 
      throw new RuntimeCryptoException( ce ); 
    } 
  }

  // ----------------------- SessionListener methods -------------------  
  
  @Override
  public void onStatus( int code, String message ) { 

    // Every callback below follows the same rule: it forwards its arguments unchanged when a
    // handler is set, and otherwise does nothing.
    if ( listener != null ) { 
      listener.onStatus( code, message ); 
    }
  }

  @Override
  public void onFieldText( String tag, int columnIndex, String value ) { 

    if ( listener != null ) { 
      listener.onFieldText( tag, columnIndex, value ); 
    }
  }

  @Override
  public void onWarning( int code, String message ) { 

    if ( listener != null ) { 
      listener.onWarning( code, message ); 
    }
  }

  @Override
  public void onCode( int code ) { 

    if ( listener != null ) { 
      listener.onCode( code ); 
    }
  }

  @Override
  public void onMessage( int severity, String message ) { 

    if ( listener != null ) { 
      listener.onMessage( severity, message ); 
    }
  }

  @Override
  public void onPair( String name, String value ) { 

    if ( listener != null ) { 
      listener.onPair( name, value ); 
    }
  }

  @Override
  public void onTriple( int index, String name, String value ) { 

    if ( listener != null ) { 
      listener.onTriple( index, name, value ); 
    }
  }

  @Override
  public void onFlags( String name, boolean[] flags ) { 

    if ( listener != null ) { 
      listener.onFlags( name, flags ); 
    }
  }

  @Override
  public void onRecord( String table, String key, 
    String context, String name, String value, boolean known ) { 

    if ( listener != null ) { 
      listener.onRecord( table, key, context, name, value, known ); 
    }
  }

  @Override
  public void onBinary( byte[] value, String vendor, 
    String intent, String purpose, boolean[] usage ) { 

    if ( listener != null ) { 
      listener.onBinary( value, vendor, intent, purpose, usage ); 
    }
  }

  @Override
  public void onText( String tag ) { 

    if ( listener != null ) { 
      listener.onText( tag ) ; 
    }
  }

  @Override
  public void onCount( int count ) { 

    if ( listener != null ) { 
      listener.onCount( count ) ; 
    }
  }

  @Override
  public void onEntry( String value, int severity, String message ) { 

    if ( listener != null ) { 
      listener.onEntry( value, severity, message ) ; 
    }
  }

  @Override
  public void onData( int commandId, long offset, int length, byte[] data ) { 

    if ( listener != null ) { 
      listener.onData( commandId, offset, length, data ) ; 
    }
  }
}

// DelegatingSession class
