/*
 * Holds the settings and flow-control counters of one link, with defaults set by reset. Each bit
 * in stateFlags records one reason why sending is blocked. updateState sets or clears one bit per
 * producer code and reports when the link becomes unblocked. consumeCredit spends one credit and
 * rechecks the credit bit, and getBlockReason turns set bits into a message. copyFrom copies
 * settings and counters but leaves session, remoteError, stateFlags and pending as they were.
 */
package RenraFen;

public class LinkState extends AbstractBase {
	private long linkId;
	private long credit;
	private long deliveryCount;
	private long deliveryTagBase;
	private long remoteHandle;
	private int errorCode;
	private int mode;
	private int flags;
	private int sendSettleMode;
	private String linkName;
	private long maxMessageSize;
	private String source;
	private String target;
	private int priority;
	private long timestamp;
	private boolean draining;
	private long bufferSize;
	private long windowSize;
	private int processed;
	private TypedExtension remoteError;
	private LinkSession session;
	private int pending;

	// Blocking bits: 0x01 no link credit, 0x02 session window consumed,
	// 0x04 blocked, 0x08 delivery in progress.
	private int stateFlags;

	public LinkState() {
		// These -1 markers are overwritten at once by the reset call at the end of the
		// constructor.
		linkId = -1;
		credit = -1;
		deliveryCount = -1;
		deliveryTagBase = -1;
		remoteHandle = -1;
		errorCode = -1;
		mode = -1;
		flags = -1;
		sendSettleMode = -1;
		linkName = "";
		maxMessageSize = -1;
		source = "";
		target = "";
		priority = -1;
		timestamp = -1;
		draining = false;

		remoteError = null;
		session = null;
		stateFlags = 0;
		pending = 0;
		bufferSize = 1024;
		windowSize = 0;
		processed = 0;

		reset();
	}

	public long getCredit() {
		return credit;
	}

	public long getDeliveryCount() {
		return deliveryCount;
	}

	public long getDeliveryTagBase() {
		return deliveryTagBase;
	}

	public long getRemoteHandle() {
		return remoteHandle;
	}

	public int getMode() {
		return mode;
	}

	public int getSendSettleMode() {
		return sendSettleMode;
	}

	public int getFlags() {
		return flags;
	}

	public String getLinkName() {
		return linkName;
	}

	public long getMaxMessageSize() {
		return maxMessageSize;
	}

	public String getSource() {
		return source;
	}

	public String getTarget() {
		return target;
	}

	public int getPriority() {
		return priority;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public boolean isDraining() {
		return draining;
	}

	public boolean isOpen() {
		// Open means no blocking bit is set; any single bit makes this false.
		return stateFlags == 0;
	}

	public long getBufferSize() {
		return bufferSize;
	}

	public long getWindowSize() {
		return windowSize;
	}

	public int getProcessed() {
		return processed;
	}

	public TypedExtension getRemoteError() {
		return remoteError;
	}

	public LinkSession getSession() {
		return session;
	}

	public int getPending() {
		return pending;
	}

	public void setLinkId(long linkId) {
		this.linkId = linkId;
	}

	public void setCredit(long credit) {
		this.credit = credit;
	}

	public void setDeliveryCount(long deliveryCount) {
		this.deliveryCount = deliveryCount;
	}

	public void setDeliveryTagBase(long deliveryTagBase) {
		this.deliveryTagBase = deliveryTagBase;
	}

	public void setRemoteHandle(long remoteHandle) {
		this.remoteHandle = remoteHandle;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setSendSettleMode(int sendSettleMode) {
		this.sendSettleMode = sendSettleMode;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public void setMaxMessageSize(long maxMessageSize) {
		this.maxMessageSize = maxMessageSize;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setDraining(boolean draining) {
		this.draining = draining;
	}

	public void setWindowSize(long windowSize) {
		this.windowSize = windowSize;
	}

	public void setProcessed(int processed) {
		this.processed = processed;
	}

	public void setRemoteError(TypedExtension remoteError) {
		this.remoteError = remoteError;
	}

	public void setSession(LinkSession session) {
		this.session = session;
	}

	public void setPending(int pending) {
		this.pending = pending;
	}

	public boolean isSending() {
		// True from the moment producer 4 sets bit 0x08 until producer 5 clears it.
		return (stateFlags & 0x08) == 0x08;
	}

	/**
	 * For example, credit 1 becomes 0 here, which sets bit 0x01 so the link stops being open.
	 */
	public void consumeCredit() {
		deliveryCount++;
		credit--;

		updateState(0);
	}

	/**
	 * Unlike consumeCredit, this does not recheck the state, so bit 0x01 stays as it was until
	 * updateState(0) runs.
	 */
	public void incrementCount() {
		deliveryCount++;
		credit--;
	}

	public boolean updateState(int producer) {
		// State is not tracked in mode 1.
		if (mode == 1) {
			return false;
		}

		boolean isOpen = isOpen();
		boolean isNowOpen = false;

		// Producers 0 and 1 recompute their bit from current values: credit, or the session's
		// outgoing window, which requires a session to be set. Producers 2 and 4 set bits 0x04 and
		// 0x08, producers 3 and 5 clear them, and other codes change nothing.
		if (producer == 0) {
			if (credit <= 0) {
				stateFlags |= 0x01;
			} else {
				stateFlags &= ~0x01;
			}
		} else if (producer == 1) {
			if (session.getOutgoingWindow() <= 0) {
				stateFlags |= 0x02;
			} else {
				stateFlags &= ~0x02;
			}
		} else if (producer == 2) {
			stateFlags |= 0x04;
		} else if (producer == 3) {
			stateFlags &= ~0x04;
		} else if (producer == 4) {
			stateFlags |= 0x08;
		} else if (producer == 5) {
			stateFlags &= ~0x08;
		}

		isNowOpen = isOpen();
		// True only on the move from blocked to open; staying open or staying blocked gives false.
		if (isNowOpen && !isOpen) {
			return true;
		}

		return false;
	}

	public void copyFrom(LinkState src) {
		linkId = src.linkId;
		credit = src.credit;
		deliveryCount = src.deliveryCount;
		deliveryTagBase = src.deliveryTagBase;
		remoteHandle = src.remoteHandle;
		errorCode = src.errorCode;
		mode = src.mode;
		flags = src.flags;
		sendSettleMode = src.sendSettleMode;
		linkName = src.linkName;
		maxMessageSize = src.maxMessageSize;
		source = src.source;
		target = src.target;
		priority = src.priority;
		timestamp = src.timestamp;
		draining = src.draining;

		bufferSize = src.bufferSize;
		windowSize = src.windowSize;
		processed = src.processed;
	}

	public void reset() {
		linkId = -1;
		// These defaults replace the constructor's -1 markers: credit 1024, delivery count 0,
		// settle mode 2 and window 256.
		credit = 1024;
		deliveryCount = 0;
		deliveryTagBase = -1;
		remoteHandle = -1;
		errorCode = -1;
		mode = 0;
		flags = 0;
		sendSettleMode = 2;
		linkName = "";
		maxMessageSize = 1073741824L;
		source = "";
		target = "";

		priority = -1;
		timestamp = 0;
		draining = false;

		session = null;
		remoteError = null;

		stateFlags = 0;
		pending = 0;
		bufferSize = 1024;
		windowSize = 256;
		processed = 0;
	}

	public String getBlockReason() {
		String reason = "Operation would block.";

		// Text is appended in the order window, credit, sending. The window text reads the
		// session's name, so it needs a session.
		if ((stateFlags & 0x02) == 0x02) {
			reason += " The outgoing window for session '" + session.getName()
			       + "' has been consumed.";
		}

		if ((stateFlags & 0x01) == 0x01) {
			reason += " All credit for link '" + linkName + "' has been consumed.";
		}

		if ((stateFlags & 0x08) == 0x08) {
			reason += " A message is already being sent (or has not yet "
			       + "been settled) on link '" + linkName + "'.";
		}

		return reason;
	}
}
