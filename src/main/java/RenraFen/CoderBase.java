/*
 * Base for coder steps. Each coder holds a CoderInfo whose input and output descriptions are
 * copied into its own lists, and subclasses implement run. The static create factory picks a
 * subclass from the info's numeric id and the encoder flag, then passes it the info's properties.
 * The validate method afterwards checks the outputs that have a limit.
 */
package RenraFen;

abstract class CoderBase {

	private CoderInfo coderInfo;
	protected CoderInputList inputs = new CoderInputList();
	protected CoderOutputList outputs = new CoderOutputList();
	protected String name;
	

	protected CoderBase(CoderInfo coderInfo) {
		setCoderInfo(coderInfo);
	}

	/**
	 * Looks the id up with CoderInfo.findById and throws CipherException when no info exists for
	 * it.
	 */
	protected CoderBase(long coderId) {
		CoderInfo coderInfo = CoderInfo.findById(coderId);
		if (coderInfo == null) {
			throw new CipherException("Not supported coder id:" + coderId);
		}

		setCoderInfo(coderInfo);
	}

	/**
	 * Replaces the contents of both lists from the given info. A null info throws
	 * NullPointerException when its outputs are read.
	 */
	public void setCoderInfo(CoderInfo coderInfo) {
		this.coderInfo = coderInfo;
		outputs.setAll(coderInfo.outputs);
		inputs.setAll(coderInfo.inputs);
	}

	public CoderInfo getCoderInfo() {
		return coderInfo;
	}

	public void setInput(int index, CoderInput input) {
		inputs.setInput(index, input);
	}

	public void setOutput(int index, CoderOutput output) {
		outputs.setOutput(index, output);
	}

	public CoderOutput getOutput(int index) {
		return outputs.getOutput(index);
	}

	public CoderInput getInput(int index) {
		return inputs.getInput(index);
	}

	public abstract void run() throws CipherException;

	public void validate() {
		// Outputs with a limit of zero or less are not checked. For example, a limit of 100 with
		// 80 bytes written throws, while 100 or more bytes passes.
		for (int index = 0; index < outputs.size(); index++) {
			CoderOutput output = outputs.getOutput(index);
			long limit = output.getLimit();
			if ((limit > 0) && (output.getBytesWritten() < limit)) {
				throw new CipherException("Code error");
			}
		}
	}

	public void setDecoderProperties(byte[] properties) {
	}

	public boolean supportsEndMark() {
		return false;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getInStreamCount() {
		if (outputs != null) {
			return outputs.size();
		}

		return 1;
	}

	/**
	 * Returns null both for the id that has no coder and for any id not listed, so callers must
	 * check the result before use.
	 */
	public static CoderBase create(CoderInfo coderInfo, boolean encoder) {
		CoderBase coder = null;
		if (196865L == coderInfo.id) {
			if (encoder == true) {
				coder = new LzmaEncoder();
			} else {
				coder = new LzmaDecoder();
			}
		} else if (33L == coderInfo.id) {
			if (encoder == true) {
				coder = new Lzma2Encoder();
			} else {
				coder = new Lzma2Decoder();
			}
		} else if (197633L == coderInfo.id) {
			// known id without a coder: null is returned
		} else if (50528515L == coderInfo.id) {
			coder = new BcjDeltaCoder(encoder, coderInfo);
		} else if (3L == coderInfo.id) {
			coder = new BcjDeltaCoder(encoder, coderInfo);
		} else if (262658L == coderInfo.id) {
			coder = new StreamCopyTask(encoder);
		} else if (0L == coderInfo.id) {
			coder = new PassThroughCoder();
		} else if (262408L == coderInfo.id) {
			coder = new DeflateCoder(encoder);
		} else if (116459265L == coderInfo.id) {
			coder = new FilterCoderC(encoder);
		} else {
			return null;
		}

		// Properties go through setDecoderProperties even when an encoder is built; the base
		// version ignores them.
		if (coder != null) {
			coder.setDecoderProperties(coderInfo.properties);
		}

		return coder;
	}
	

}
