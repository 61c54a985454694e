package RenraFen;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class HttpClientRequest extends BaseClientRequest { 

 // ----------------------- private data -------------------

  private As4Listener listener = null;

  private String postToFile = null;

  private boolean includeHeaders = true; 

  private String messageHeaders = null;

    // an optional path to file whose contents will be the response to an HTTP request

  private String responseFile = null;

    // response headers; read from the top of the response file when not set

  private String responseHeaders = null;

  // ----------------------- construction -------------------

  public HttpClientRequest( Object listener, Object parent ) {

      super( "AS4Client", listener, parent );

      if ( listener instanceof As4Listener ) {

          this.listener = (As4Listener)listener;
      }
  }

  // ----------------------- property methods -------------------

  @Override
  protected PropertyResult createResponse( BodyBlock key, HeaderBlock header, int rows, int code ) {

      response = super.createResponse( key, header, rows, code );
      messageHeaders = header.getText();
      return response;
  }

  private void processResponseFile() {

      clearState();
      prepareState();
      sendResponse( buildResponse() );
  }

  @Override
  protected String accessProperty( PropertyRequest pv )
      throws CipherException {

      if ( pv.hasName( "AuthScheme" ) ) {

          if ( pv.isRead() ) {
              return getAuthScheme() + "" ;
          }
          else {
              setAuthScheme( pv.getIntValue() );
          }
      }

      else if ( pv.hasName( "User" ) ) {

          if ( pv.isRead() ) {
              return getUser() + "" ;
          }
          else {
              setUser( pv.getStringValue() );
          }
      }

      else if ( pv.hasName( "Password" ) ) {

          if ( pv.isRead() ) {
              return getPassword() + "" ;
          }
          else {
              setPassword( pv.getStringValue() );
          }
      }

      else if ( pv.hasName( "PostToFile" ) ) {

          if ( pv.isRead() ) {
              return postToFile;
          }
          else {
              postToFile = pv.getStringValue();
          }
      }

      else if ( pv.hasName( "IncludeHeaders" ) ) {

          if ( pv.isRead() ) {

              return includeHeaders ? "True" : "False" ;
          }
          else {
              includeHeaders = pv.getBooleanValue();
          }
      }

      else if ( pv.hasName( "MessageHeaders" ) && pv.isRead() ) {

          return messageHeaders;
      }

      else if ( pv.hasName( "ResponseHeaders" ) ) {

          if ( pv.isRead() ) {
              return responseHeaders;
          }
          else {
              responseHeaders = pv.getStringValue();
          }
      }

      else if ( pv.hasName( "ResponseFile" ) ) {

          if ( pv.isRead() ) {
              return responseFile;
          }
          else {
              InputStream responseStream = null;
              responseFile = pv.getStringValue();

              try {
                  responseStream = new FileInputStream( responseFile );

                  // a configured value takes precedence,
                  // followed by headers in resource file

                  if ( ByteUtils.isNullOrEmpty( responseHeaders ) ) {

                      responseHeaders = "";
                      while ( true ) {

                          String header = readLine( responseStream );
                          if ( header.length() == 0 ) {
                              break;
                          }

                          responseHeaders += header;
                          responseHeaders += "\r\n";
                          if ( responseStream.available() <= 0 ) {
                              break;
                          }
                      }
                  }

                  setText( responseHeaders );

                  inputStream = responseStream;
                  processResponseFile();
              }

              catch ( Exception ex ) {
                  throw new CipherException( ex );
              }

              finally {
                  if ( responseStream != null ) {
                      try { responseStream.close(); } catch ( IOException iox ) { }
                  }
              }
          }
      }

      else {
          return super.accessProperty( pv );
      }

      return "";
  }

 // ----------------------- base methods -------------------

  @Override
  protected void beforeSend() {
      super.beforeSend();
  }

  @Override
  protected void afterSend() {
      super.afterSend();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onPair( String name, String value ) {

    super.onPair( name, value );
    if ( listener != null ) {
      listener.onPair( name, value );
    }
  }

  @Override
  public void onQuad( String name, String schema, String reference, String charset ) {

      if ( listener != null ) {
          listener.onQuad( name, schema, reference, charset );
      }

      super.onQuad( name, schema, reference, charset );
  }

  @Override
  public void onRecordBytes( String name, String schema, String charset, byte[] data ) {

      if ( listener != null ) {
          listener.onRecordBytes( name, schema, charset, data );
      }

      super.onRecordBytes( name, schema, charset, data );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onStatus( int code, String phrase ) {

    if ( listener != null ) {
      listener.onStatus( code, phrase );
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onWarning( int level, String message ) {

    if ( listener != null ) {
      listener.onWarning( level, message );
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onCount( int totalCount ) {

    if ( listener != null ) {
      listener.onCount( totalCount );
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onMessage( int severity, String message ) {

    if ( listener != null ) {
      listener.onMessage( severity, message );
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onHeaderPair( String problem, String message ) {

    if ( listener != null ) {
      listener.onHeader( problem, message );
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onRecord( String tag, String column, String caption, String value, String type, boolean label ) {

    if ( listener != null ) {
      listener.onRecord( tag, column, caption, value, type, label );
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onCode( int type ) {

    if ( listener != null ) {
      listener.onCode( type );
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onData( int dataId, long offset, int length, byte[] data ) {

    if ( listener != null ) {
      listener.onData( dataId, offset, length, data );
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onArray( String tag, String[] values, String type, boolean[] flags ) {

      if ( listener != null ) {
          listener.onArray( tag, values, type, flags );
      }
  }
}

// HttpClientRequest class
