/*
 * Decodes DER-framed content in steps. read may be called again and again with more bytes, and it
 * keeps one DerDecoder and a state number across calls, so parsing resumes where the input ran
 * out. The first tag chooses the path. Each primitive piece found along that path is sent in order
 * to the delegate, or to appendContent when there is none, until complete is set. writeTo emits a
 * bare constructed header when there is no content and otherwise uses the base encoder.
 */
package RenraFen;

/**
 *  Decodes ASN.1 content data and passes the decoded bytes to the delegate sink
 *  or, without one, to {@link #appendContent(byte[], int, int)}.
 * 
 */
class Asn1ContentDecoder extends BaseCodec
{
	ParseContext delegate = null;
	/**
	 * Parse state: 0 reads the first tag and rejects any it does not expect, 1 enters an outer [0]
	 * wrapper, 2 walks the wrapper's children, 3 walks the pieces of a constructed string, and 4
	 * handles a string met at top level.
	 */
	private int state = 0;
	/**
	 * Set only when the string was met at top level, so that leaving it in state 3 finishes
	 * parsing instead of returning to state 2.
	 */
	private boolean constructed = false;
	private DerDecoder decoder = null;

	
	public Asn1ContentDecoder()
	{
		tag = 4;
	}

	/**
	 * Instantiates a new Asn1ContentDecoder.
	 *
	 * @param delegate the delegate sink, data instances to be passed in
	 */
	public Asn1ContentDecoder(ParseContext delegate)
	{
		tag = 4;
		this.delegate = delegate;
	}

	@Override
	public void writeTo(ArgumentWriter writer) throws CipherException {
		// With empty content the tag becomes 4 | 0x20 = 0x24, which marks the header as
		// constructed, and the length is definite.
		if(content.length==0){
			ArgumentWriter w=new ArgumentWriter();
			w.setIndefiniteLength(false);
			w.setTag(tag | 0x20);
			writer.write(w.toByteArray());
		}else{
			super.writeTo(writer);
		}
	}
	
	@Override
	public int read(byte[] buffer, int offset) throws CipherException
	{
		if(complete) return offset;
		// The first call creates the decoder on this buffer and later calls append to it, so an
		// element partly read in an earlier call is kept.
		if(decoder==null){
			decoder = new DerDecoder(buffer,offset);
		}else{
			decoder.append(buffer,offset);
		}

		while ( decoder.hasElement() ) {

			switch(state){

			case 0:
				int tl = decoder.peekTag();
				if(tl==0xa0){
					state=1;
				}else if((tl &0x0f)==0x4){
					state=4;
					constructed=true;
				}else if(tl == 0x80)
				{
					byte[] content = decoder.readContent();
					// A null result means the element is not fully buffered yet; returning now
					// leaves the state unchanged, so the next call with more bytes tries it again.
					if(content==null){
						return decoder.getOffset();
					}
					
					if(delegate!=null)  // we have a delegate
					{			
						delegate.write(content,0,content.length);				
					}else{	
						appendContent(content,0, content.length);
					}
					complete=true;
					return decoder.getOffset();
				}
				else {
					throw new CipherException(446, "invalid Data");
				}
				break;
			case 1:
				tl = decoder.peekTag();
				decoder.enter(tl);
				state=2;
				break;
			case 2:
				if(decoder.hasMore()){
					tl = decoder.peekTag();
					if((tl & 0x20) == 0x20){
						//constructed
						decoder.enter(tl); 
						state=3;
					}else {
						byte[] content = decoder.readContent();
						if(content==null){
							return decoder.getOffset();
						}
						if(delegate!=null)  // we have a delegate
						{			
							delegate.write(content,0,content.length);				
						}else{
							appendContent(content,0, content.length);
						}
					}
				}else {
					decoder.leave();
					complete=true;
					return decoder.getOffset();
				}
				break;
			case 3:
				if(!decoder.hasMore()){
					decoder.leave();
					if(constructed){
						complete=true;
						return decoder.getOffset();
					}else{
						state =2;
					}

				}else {
					tl = decoder.peekTag();
					if((tl & 0x20) == 0x20){
						//constructed
						throw new CipherException(446, "Failed to ASN.1 decode Data");
					}else {
						byte[] content = decoder.readContent();
						if(content==null){
							return decoder.getOffset();
						}

						if(delegate!=null)  // we have a delegate
						{			
							delegate.write(content,0,content.length);				
						}else{	
							appendContent(content,0, content.length);
						}
					}
				}
				break;

			case 4:
				tl = decoder.peekTag();
				if((tl & 0x20) == 0x20){
					//constructed
					decoder.enter(tl); 
					state=3;
				}else {
					byte[] content = decoder.readContent();
					if(content==null){
						return decoder.getOffset();
					}
					if(delegate!=null)  // we have a delegate
					{			
						delegate.write(content,0,content.length);				
					}else{	
						appendContent(content,0, content.length);
					}
					complete=true;
					return decoder.getOffset();
				}
				break;
			default:
				break;
			}
		}

		return decoder.getOffset();

	}


}
