/*
 * Holds transform and logging settings for a TransformComponent and exposes them both as getters
 * and setters and as named properties through handleProperty. Writing the Transform property
 * splits the stored TransformOptions text into a type, options and extra options, normalizes the
 * type and runs the property's value through a TransformPipe, returning the result. reset restores
 * the defaults and is run by the constructor. log and reportProgress call the empty writeLog and
 * onProgress hooks, which subclasses override to receive output.
 */
package RenraFen;

class TransformOptionsBase extends TransformComponent implements TransformSettings
{

	protected boolean preserveWhitespace;
	protected boolean normalizeLineEndings;
	protected boolean readFromProgressEvent;
	protected boolean skipEmpty;
	protected boolean writeToProgressEvent;
	protected boolean keepFormatting;

	/**
	 * Messages pass log only when their level is at most this value; reset sets it to 1.
	 */
	protected int logLevel;
	/**
	 * Passed to onProgress as the start position. In this class only reset assigns it, so it stays
	 * 0 unless a subclass changes it.
	 */
	protected long lastOffset;
	protected int currentOffset;
	protected int nestingDepth;
	protected int pendingCount;

	/**
	 * Hook for log output; this class drops every message.
	 */
	public void writeLog(String message)
	{
		// empty by default
	}

	public void onProgress(long from, int to, int total, boolean[] flags)
	{
		// empty by default
	}

	/**
	 * @return the preserveWhitespace
	 */
	public boolean getPreserveWhitespace()
	{
		return preserveWhitespace;
	}

	/**
	 * @param preserveWhitespace
	 *            the preserveWhitespace to set
	 */
	public void setPreserveWhitespace(boolean preserveWhitespace)
	{
		this.preserveWhitespace = preserveWhitespace;
	}

	/**
	 * @return the normalizeLineEndings
	 */
	public boolean getNormalizeLineEndings()
	{
		return normalizeLineEndings;
	}

	/**
	 * @param normalizeLineEndings
	 *            the normalizeLineEndings to set
	 */
	public void setNormalizeLineEndings(boolean normalizeLineEndings)
	{
		this.normalizeLineEndings = normalizeLineEndings;
	}

	@Override
	public boolean getReadFromProgressEvent()
	{
		return readFromProgressEvent;
	}

	/**
	 * @param readFromProgressEvent
	 *            The provider should read from the progress event.
	 */
	public void setReadFromProgressEvent(boolean readFromProgressEvent)
	{
		this.readFromProgressEvent = readFromProgressEvent;
	}

	@Override
	public boolean getWriteToProgressEvent()
	{
		return writeToProgressEvent;
	}

	/**
	 * @param writeToProgressEvent
	 *            The provider should write to the progress event.
	 */
	public void setWriteToProgressEvent(boolean writeToProgressEvent)
	{
		this.writeToProgressEvent = writeToProgressEvent;
	}

	@Override
	public boolean isSkipEmpty()
	{
		return skipEmpty;
	}

	@Override
	public void setSkipEmpty(boolean skipEmpty)
	{
		this.skipEmpty = skipEmpty;
	}

	@Override
	public boolean isKeepFormatting()
	{
		return keepFormatting;
	}

	@Override
	public void setKeepFormatting(boolean keepFormatting)
	{
		this.keepFormatting = keepFormatting;
	}

	@Override
	public int getLogLevel()
	{
		return logLevel;
	}

	/**
	 * set log level value
	 */
	public void setLogLevel(int logLevel)
	{
		this.logLevel = logLevel;
	}

	/**
	 * Writes the message when its level does not exceed the current log level.
	 */
	@Override
	public void log(String string, int logLevelSpecified)
	{
		// Lower levels pass more easily: with logLevel 1, levels 0 and 1 are written and level 2
		// is dropped.
		if (logLevelSpecified <= this.logLevel)
		{
			this.writeLog(string);
		}
	}

	@Override
	public void reportProgress(int current, int total, boolean[] flags)
	{
		// Stored before the hook is called, so that onProgress and later readers see the new
		// position.
		this.currentOffset = current;

		this.onProgress(this.lastOffset, this.currentOffset, total, flags);
	}

	@Override
	public void setTransform(String transform)
	{
		storeTransform(transform);
	}

	@Override
	public String getTransformOptions()
	{
		return loadTransformOptions();
	}

	@Override
	public void setTransformOptions(String options)
	{
		storeTransformOptions(options);
	}

	private void applyTransform(String value, String transformType, String transformOptions, String transformOptionsEx, TextBuffer output)
	{
		transform(value, transformType, transformOptions, transformOptionsEx, output);
	}

	/**
	 * Runs the value through a transform pipe and stores the result in the buffer.
	 */
	public void transform(String stringValue, String transformType, String transformOptions, String transformOptionsEx, TextBuffer v)
	{
		// A value counts as simple when it is shorter than 256 characters and contains no '<'; for
		// example "a&b" is simple and "<x/>" is not.
		boolean isSimple = (lengthOf(stringValue) < 256) && (indexOf(
			stringValue, "<", 0) < 0);

		TransformPipe pipeline = new TransformPipe();

		pipeline.addTransform(transformType, transformOptions, preserveWhitespace, normalizeLineEndings, transformOptionsEx);

		if (isSimple)
		{
			// Simple values are set as the pipe output and others are added with addFirst; in both
			// cases the pipe output is then copied into v.
			pipeline.setOutput(stringValue);
		}
		else
		{
			pipeline.addFirst(stringValue, true);
		}

		v.set(pipeline.getOutput());
	}

	/**
	 * Reset Properties
	 */
	@Override
	public void reset()
	{
		super.reset();
		preserveWhitespace = false;
		// Line-ending normalization is the only flag that defaults to true.
		normalizeLineEndings = true;
		readFromProgressEvent = false;
		writeToProgressEvent = false;
		keepFormatting = false;
		skipEmpty = false;

		logLevel = 1;
		lastOffset = 0;
		currentOffset = 0;
		nestingDepth = 0;
		pendingCount = 0;

		attach(this);
	}

	/**
	 * Splits the transform options into up to three comma-separated parts.
	 */
	private void splitTransformOptions(TextBuffer type, TextBuffer options,
			TextBuffer optionsEx)
	{
		StringList list = new StringList();

		type.clear();
		options.clear();

		// Reads the stored transformOptions field, not the parameters. "xml,indent,utf8" gives
		// type "xml", options "indent" and optionsEx "utf8", and any fourth part is ignored.
		split(transformOptions.get(), ",", list);

		// An empty split is rejected with code 602, the same error handleProperty raises for an
		// empty type.
		if (list.size() == 0)
		{
			throw new CipherException(
					602, "Transform type must not be empty");
		}

		type.set(list.get(0));

		if (list.size() > 1)
		{
			options.set(list.get(1));
		}

		if (list.size() > 2)
		{
			optionsEx.set(list.get(2));
		}
	}

	/**
	 * Constructor
	 */
	public TransformOptionsBase(Object systemContext, Object userContext)
	{
		super(systemContext, userContext);

		try
		{
			// The defaults are applied at construction, so the property getters return defined
			// values before anything is written.
			reset();
		}
		catch (CipherException cipherException)
		{
		}
	}

	/**
	 * @see TransformComponent
	 */
	@Override
	protected String handleProperty(Property property) throws CipherException
	{
		String filters = "";

		// Only a write of Transform runs a transform; reading Transform falls through to the
		// superclass.
		if (property.named("Transform") && !property.isRead())
		{
			// These locals shadow the transformOptions field, which splitTransformOptions still
			// reads for its input.
			TextBuffer transformType = new TextBuffer();
			TextBuffer transformOptions = new TextBuffer();
			TextBuffer transformOptionsEx = new TextBuffer();

			splitTransformOptions(transformType, transformOptions, transformOptionsEx);

			// Rejects an empty first part even when the split produced one.
			if (transformType.length() == 0)
			{
				throw new CipherException(
						602, "Transform type must not be empty");
			}

			// The type is rewritten in its own buffer, so applyTransform receives the normalized
			// form.
			normalizeTransformType(transformType.get(), transformType);

			applyTransform(property.getValue(), transformType.get(), transformOptions.get(), transformOptionsEx.get(), output);

			// The result goes through the inherited output buffer and is also returned as the
			// property value.
			filters = output.get();
		}

		else if (property.named("TransformOptions"))
		{
			// A read returns the stored text. A write replaces it and returns an empty string, as
			// do all the writes below.
			if (property.isRead())
			{
				filters = transformOptions.get();
			}
			else
			{
				transformOptions.set(property.getValue());
			}
		}

		else if (property.named("LogLevel"))
		{
			if (property.isRead())
			{
				filters = "" + getLogLevel();
			}
			else
			{
				setLogLevel(property.getIntValue());
			}
		}

		else if (property.named("PreserveWhitespace"))
		{
			if (property.isRead())
			{
				filters = "" + getPreserveWhitespace();
			}
			else
			{
				setPreserveWhitespace(property.getBooleanValue());
			}
		}

		else if (property.named("NormalizeLineEndings"))
		{
			if (property.isRead())
			{
				filters = "" + getNormalizeLineEndings();
			}
			else
			{
				setNormalizeLineEndings(property.getBooleanValue());
			}
		}

		else if (property.named("ReadFromProgressEvent"))
		{
			if (property.isRead())
			{
				filters = "" + getReadFromProgressEvent();
			}
			else
			{
				setReadFromProgressEvent(property.getBooleanValue());
			}
		}
		else if (property.named("WriteToProgressEvent"))
		{
			if (property.isRead())
			{
				filters = "" + getWriteToProgressEvent();
			}
			else
			{
				setWriteToProgressEvent(property.getBooleanValue());
			}
		}
		else
		{

			// Names not handled here, including SkipEmpty and KeepFormatting, go to the
			// superclass.
			filters = super.handleProperty(property);
		}

		return filters;
	}


}
