package RenraFen;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

// *** SpoolingByteBuffer
//     This is a class that wraps a byte buffer that is held
//     either in memory or in a temp file, depending on whether
//     a directory for the temp file is set, or that reads an
//     existing file. Reading is always sequentially with
//     a current position. Writing is always to the end.

class SpoolingByteBuffer
{
	private Buffer memory;
	private boolean inMemory;
	private TextBuffer directory;
	private TextBuffer prefix;
	private TextBuffer tempFilePath;
	private RandomAccessFile file;
	private long position;
	private boolean fileBacked;

	/**
	 * An empty directory keeps the data in memory. Otherwise it goes to a new temp file in that
	 * directory.
	 */
	public SpoolingByteBuffer(String dir, String pfx) throws IOException
	{
		memory = new Buffer();
		inMemory = true;
		position = 0;
		file = null;

		directory = new TextBuffer();
		prefix = new TextBuffer();
		tempFilePath = new TextBuffer();
		fileBacked = false;

		directory.setText(dir);
		prefix.setText(pfx);
		initTempFile();
	}

	/**
	 * Opens an existing file read-only. fileBacked stays false, so dispose never deletes it, and
	 * writes fail with IOException.
	 */
	public SpoolingByteBuffer(String realFileName) throws FileNotFoundException
	{
		memory = new Buffer();
		inMemory = false;
		position = 0;
		directory = new TextBuffer();
		prefix = new TextBuffer();
		tempFilePath = new TextBuffer();
		fileBacked = false;
		file = new RandomAccessFile(realFileName, "r");
	}

	public void rewind() throws IOException
	{
		position = 0;
		// In memory mode only the position moves back.
		if(file != null) file.seek(0);
	}

	public void reset() throws IOException
	{
		// Memory is cleared and temp files are truncated. A read-only file is closed and replaced
		// by memory or a new temp file, depending on directory.
		if(inMemory)
		{
			memory.clear();
			position = 0;
		}
		else if(fileBacked)
		{
			if(file != null) file.setLength(0);
		}
		else
		{
			if(file != null)
			{
				try
				{
					file.close();
					file = null;
				}
				catch(Exception ex)
				{
				}
			}
			initTempFile();
		}
	}

	public void dispose()
	{
		memory.clear();
		position = 0;
		if(file != null)
		{
			try
			{
				file.close();
				// Only temp files are deleted; a file opened by name is left in place.
				if(fileBacked)
				{
					File theFile = new File(tempFilePath.getText());
					theFile.delete();
				}
			}
			catch(IOException ioe)
			{
			}
		}
	}

	public boolean isEmpty()
	{
		if(inMemory)
		{
			return (memory.length() == 0);
		}
		else
		{
			if(file == null)
			{
				return true;
			}
			else
			{
				if(fileBacked)
				{
					try
					{
						return (file.length() == 0);
					}
					catch(IOException ioe)
					{
						return true;
					}
				}
				else
				{
					// An opened existing file counts as non-empty without checking its length.
					return false;
				}
			}
		}
	}

	public void copyTo(Buffer dest) throws IOException
	{
		rewind();
		InputStream in = openInputStream();
		byte[] buf = new byte[4096];
		int bytesRead = 0;
		// The loop stops on 0 as well as -1, since file-mode reads without a file return 0.
		while((bytesRead = in.read(buf)) > 0)
		{
			dest.append(buf, 0, bytesRead);
		}
	}

	public void setContent(byte[] buf) throws IOException
	{
		setContent(buf, 0, buf.length);
	}

	public void setContent(byte[] buf, int offset, int count) throws IOException
	{
		// The buffer is emptied first, so the new content replaces the old instead of appending to
		// it.
		reset();
		openOutputStream().write(buf, offset, count);
	}

	public void writeByte(int b) throws IOException
	{
		if(inMemory)
			memory.appendByte(b, 1);
		else
		{
			// Writes go to the end, and the read pointer is restored afterwards so interleaved
			// reads continue where they were.
			long readPointer = file.getFilePointer();
			file.seek(file.length());
			file.write(b);
			file.seek(readPointer);
		}
	}

	public void writeBytes(byte[] b, int offset, int length) throws IOException
	{
		if(inMemory)
			memory.append(b, offset, offset + length);
		else
		{
			long readPointer = file.getFilePointer();
			file.seek(file.length());
			file.write(b, offset, length);
			file.seek(readPointer);
		}
	}

	public int readByte() throws IOException
	{
		if(inMemory)
		{
			if(position >= memory.length()) return -1;
			// Masking keeps byte values in 0 to 255, so a 0xFF byte is not mistaken for the -1 end
			// marker.
			int by = memory.byteAt((int)position) & 0xFF;
			position++;
			return by;
		}
		else
		{
			int by = file == null ? -1 : file.read();
			if(by >= 0) position++;
			return by;
		}
	}

	public int readBytes(byte[] b, int offset, int length) throws IOException
	{
		if(inMemory)
		{
			int maxRead = memory.length() - (int)position;
			// -1 is returned only when nothing remains. Otherwise at most length bytes are copied.
			if(maxRead <= 0) return -1;
			if(maxRead > length)
			{
				System.arraycopy(memory.array(), (int)position, b, offset, length);
				position += length;
				return length;
			}
			else
			{
				System.arraycopy(memory.array(), (int)position, b, offset, maxRead);
				position += maxRead;
				return maxRead;
			}
		}
		else
		{
			int read = file == null ? 0 : file.read(b, offset, length);
			if(read > 0) position += read;
			return read;
		}
	}

	public long size()
	{
		if(inMemory)
			return memory.length();
		else
		{
			if(file != null)
			{
				try
				{
					return file.length();
				}
				catch(IOException ioe)
				{
					return 0;
				}
			}
			else
				return 0;
		}
	}

	private void initTempFile() throws IOException
	{
		// this means just do everything in memory.
		if(directory.length() == 0)
		{
			inMemory = true;
		}
		else
		{
			inMemory = false;
			fileBacked = true;
			// generate a prefix for the temp file name
			if(prefix.length() == 0)
			{
				// An empty prefix is replaced by a generated id, because File.createTempFile
				// rejects prefixes shorter than three characters.
				prefix.setText(IdGenerator.newId());
				tempFilePath.setText(prefix.toString());
			}
			File tempFile = File.createTempFile(prefix.toString(), "as4temp", new File(directory.toString()));
			file = new RandomAccessFile(tempFile, "rw");
			// dispose later deletes the file at this absolute path.
			tempFilePath.setText(tempFile.getAbsolutePath());
		}
	}

	/**
	 * The directory is read only by initTempFile, so a change takes effect only when reset
	 * re-creates the storage.
	 */
	public void setDirectory(String d)
	{
		directory.setText(d);
	}

	public OutputStream openOutputStream()
	{
		return new BufferOutputStream(this);
	}

	public InputStream openInputStream()
	{
		return new BufferInputStream(this);
	}

	public long getPosition() { return position; }

	class BufferInputStream extends InputStream
	{
		private SpoolingByteBuffer buffer;

		public BufferInputStream(SpoolingByteBuffer buffer)
		{
			this.buffer = buffer;
		}

		@Override
		public int read() throws IOException
		{
			return buffer.readByte();
		}

		@Override
		public int available() throws IOException
		{
			// The remaining byte count is cast to int.
			return (int)(buffer.size() - buffer.getPosition());
		}

		@Override
		public int read(byte[] b, int offset, int length) throws IOException
		{
			return buffer.readBytes(b, offset, length);
		}
	}

	class BufferOutputStream extends OutputStream
	{
		private SpoolingByteBuffer buffer;

		public BufferOutputStream(SpoolingByteBuffer buffer)
		{
			this.buffer = buffer;
		}

		@Override
		public void write(int b) throws IOException
		{
			buffer.writeByte(b);
		}

		@Override
		public void write(byte[] b, int offset, int count) throws IOException
		{
			buffer.writeBytes(b, offset, count);
		}
	}
}
