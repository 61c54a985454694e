package RenraFen;

import java.util.Vector;

class TransformPipe extends TransformBase implements TransformSink { 
  
    // The XML processors that make up this pipe.
    // The output of each processor is passed on to the next one;
    // the output of the last processor is collected in the output buffer.

// ----------------------- state methods -------------------
      
    public int count() { 
    
        return processors.size(); 
    }

    protected Vector processors = new Vector(); 
    protected TextBuffer output = new TextBuffer(); 

    TransformPipe() {  

        initialize(); 
    }  

    // ----------------------- methods -------------------

    public void addProcessor( String name, int type ) { 

        // The processor is added before it is set up, so its index equals its position, size() -
        // 1. The first one added has index 0.
        processors.add( new XmlProcessor( null, new Object() ) );
        XmlProcessor valueProc = (XmlProcessor) processors.get( processors.size() - 1 );

        // Processors report back to this pipe. onText and onCount treat the sequence number as the
        // caller's position to find the next processor.
        valueProc.setParent( this );
        valueProc.setContext( getContext() );
        valueProc.setIndex( processors.size() - 1 );
        // A processor is added disabled, and it is marked configured only when the pipe has a
        // context.
        valueProc.setEnabled( false );
        valueProc.setType( type );
        valueProc.setName( name );

        if  ( valueProc.getContext() != null ) { 
            valueProc.setConfigured( true ); 
        }
    }

    public void addTransform( String algorithm, String mode, boolean comments, 
        boolean inclusiveDefaultNS, String inclusiveNS ) {

        addTransform( algorithm, mode, comments, inclusiveDefaultNS, inclusiveNS, 
            false ); 
    }

    public void addTransform( String algorithm, String mode, boolean comments, 
        boolean inclusiveDefaultNS, String inclusiveNS, boolean exclusiveDefaultNs ) {

        processors.add( new C14nProcessor( this, new Object() ) );
        C14nProcessor transProc = (C14nProcessor) processors.get( processors.size() - 1 );

        transProc.setParent( this );
        transProc.setContext( getContext() );
        transProc.setIndex( processors.size() - 1 );
        transProc.setEnabled( false );
        transProc.setMode( mode );
        transProc.setAlgorithm( parseAlgorithm( algorithm ) );
        transProc.setComments( comments );
        transProc.setInclusive( inclusiveDefaultNS );
        transProc.setPrefixes( inclusiveNS );
        transProc.setExclusive( exclusiveDefaultNs );

        if  ( transProc.getContext() != null ) { 
            transProc.setConfigured( true ); 
        }
    }

    /** Removes all processors and clears the collected output.  
    */
    
    @Override
    public void reset() { 
      
        processors.clear(); 
        output.reset();
    } 

    /** Passes a value to the first processor and, when flush is set, 
    * writes the pipe state to the trace.  
    */

    public void addFirst( String tag, boolean flush ) { 

        if ( processors.size() > 0  ) { 

            XmlProcessor xmlProc = (XmlProcessor) processors.get( 0 );
            xmlProc.setValue( tag, flush );
        }

        if ( flush ) { 

            flush(); 
        }
    }

    public void setOutput( String text ) {

        // Output is cleared first, so afterwards it holds only the result for this text.
        output.reset(); 

        if ( processors.size() > 0  ) { 

            XmlProcessor xmlProc = (XmlProcessor) processors.get( 0 );
            xmlProc.setInput( text );
            xmlProc.run();
        }

        flush(); 
    }

    public String getOutput() {

        return output.toString(); 
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public void onText( int sequence, String text ) {

        // Text from any processor but the last goes to the next one, and text from the last is
        // collected. With three processors, 0 feeds 1, 1 feeds 2, and 2 appends to the output.
        if  ( sequence < count() - 1 ) { 

            XmlProcessor xmlProc = (XmlProcessor) processors.get( sequence + 1 );
            xmlProc.setValue( text, false );
        }
        else { 
            output.append( text ); 
        }
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public void onCount( int status ) {

        // A count from the last processor triggers nothing. Any other processor makes the next one
        // flush with an empty value.
        if ( status < count()  - 1 ) { 

            XmlProcessor xmlProc = (XmlProcessor) processors.get( status + 1 );
            xmlProc.setValue( "", true );
        }
    }

  /**
   * The order of the tests matters. Longer names are checked first because each one contains a
   * shorter one; for example, EXC_C14N_COMMENTS also contains C14N.
   */
  private int parseAlgorithm( String algorithm ) {

    int code = -1; 
    TextBuffer text = new TextBuffer(); 
    text.setText( algorithm ); 

    if ( text.contains( "EXC_C14N_COMMENTS" ) ) {
        code = 3;
    }
    else if ( text.contains( "EXC_C14N" ) ) {
        code = 2;
    }
    else if ( text.contains( "C14N11_COMMENTS" ) ) {
        code = 5;
    }
    else if ( text.contains( "C14N11" ) ) {
        code = 4;
    }
    else if ( text.contains( "C14N_COMMENTS" ) ) {
        code = 1;
    }
    else if ( text.contains( "C14N" ) ) {
        code = 0;
    }
    else {
        // An unsupported name throws CipherException 602, with the name put into the message.
        text = new TextBuffer(); 
        text.setText( "The transform method '{0}' is not supported." ); 
        text.replace( "{0}", algorithm ); 
        throw new CipherException( 602, text.toString() ); 
    }

    return code;
  }

  /**
   * Writes the state of each processor and the collected output to the trace.  
   *
   */
  
  protected void flush() {

        // Without a context nothing is traced, and the processor outputs are kept.
        if ( getContext() == null ) {
            return;
        }

        trace( formatTrace( "The pipe contains {0} XML processors.", 
            processors.size() ) ); 

        for ( int i = 0; i < processors.size(); i = i + 1 ) {

            XmlProcessor xmlProc = (XmlProcessor) processors.get( i );

            trace( formatTrace( "Input for processor {0}:", i ) );
            trace( xmlProc.getOutput() );
            // Each processor's output is cleared after it is traced, so it appears in the trace
            // only once.
            xmlProc.setOutput( "" );
        }

        trace( "Output for the last processor:" );
        trace( output.toString() );
    }

} // TransformPipe class
