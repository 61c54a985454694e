package RenraFen;

/**
 * Owns a ReceiverCore and forwards each ReceiverBase event to the optional handler. With no
 * handler set, events are dropped.
 */
public class DelegatingReceiver implements ReceiverBase { 

  // ----------------------- private data -------------------  
  
  private ReceiverCore core = null; 
  private ReceiverEventHandler listener = null; 

  public DelegatingReceiver() { 

    this( null ); 
  }

  public DelegatingReceiver( ReceiverEventHandler eventHandler ) { 

    this( eventHandler, null );  
  }

  public DelegatingReceiver( ReceiverEventHandler eventHandler, Object parent ) { 

    listener = eventHandler; 

    try { 
      // Without a parent, this object is passed to the core as its owner.
      core = new ReceiverCore( this,  
        ( parent == null ? (Object) this : parent ) ); 

      // The defaults are applied while initializing is true. A CipherException from a setter is
      // swallowed, and the flag is cleared afterwards in either case.
      core.initializing = true; 
      core.setUseSsl( false ); 
      core.setUrl( "" ); 
      core.setProxy( "" ); 
      core.setLocalHost( "" ); 
      core.setKeepAlive( true ); 
      core.setUseCache( true ); 
      core.setCache( false ); 
    } catch ( CipherException ce ) { 
    }

    core.initializing = false;
  }

  // ----------------------- methods -------------------  

  public String query( String url ) { 
    
    try { 

      // A CipherException is rethrown unchecked as RuntimeCryptoException.
      return core.getValue( url ); 

    } catch ( CipherException ce ) { 
      throw new RuntimeCryptoException( ce ); 
    } 
  }
  
  // ----------------------- ReceiverBase methods -------------------  
  
  @Override
  public void onCount( int count, boolean[] details ) { 

    if ( listener != null ) { 
      listener.onCount( count, details ); 
    }
  }

  @Override
  public void onCode( int code ) { 

    if ( listener != null ) { 
      listener.onCode( code ); 
    }
  }

  @Override
  public void onEntry( String key, int status, int type, String marker, boolean[] details ) { 

    if ( listener != null ) { 
      listener.onEntry( key, status, type, marker, details ); 
    }
  }

  @Override
  public void onFlags( String[] keys, boolean[] details ) { 

    if ( listener != null ) { 
      listener.onFlags( keys, details ); 
    }
  }

  @Override
  public void onBinary( byte[] entity, String source, long status, int type ) { 

    if ( listener != null ) { 
      listener.onBinary( entity, source, status, type ); 
    }
  }
}

// DelegatingReceiver class
