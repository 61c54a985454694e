/*
 * Compresses written bytes through a DeflaterHelper whose settings point back at this object.
 * Compressed blocks come back through accept and go out with xorAndWrite to the callback-wrapped
 * output. No header or trailer is written.
 */
package RenraFen;

import java.io.IOException;
import java.io.OutputStream;

class EncodingOutputStream extends DeflaterStream implements ByteSink {

	public EncodingOutputStream(OutputStream out, int size,ByteSink sink) throws IOException
	{
		output = new CallbackOutputStream(out,sink);

		DeflaterSettings cfg = new DeflaterSettings(size);
		cfg.setSink(this);
		
		deflater = new DeflaterHelper(output,cfg);
		initialized = true;
		
	}
	
	@Override
	protected void writeHeader() throws IOException
	{
		
	}

	@Override
	public void write(byte[] buffer, int offset, int length) throws IOException
	{
		deflater.feed(buffer,offset,length);
		
	}

	@Override
	protected void writeTrailer() throws IOException
	{
	}

	@Override
	public void accept(byte[] data, int offset, int length)
	{
		try
		{
			this.deflater.xorAndWrite(data,length);
		} catch (IOException e)
		{
			// accept cannot throw IOException, so the failure is rethrown unchecked.
			throw new RuntimeException(e);
		}
		
	}

	


}
