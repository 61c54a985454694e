package RenraFen;

class RejectedOutcome extends Extension {

	private String rejectErrorCondition = "";
	private String rejectErrorDescription = "";
	private boolean modifiedDeliveryFailed = false;
	private boolean modifiedUndeliverableHere = false;
	private String modifiedMessageAnnotations = "";
	private int deliveryState = 0;
	private boolean inHandler = false;

	/**
	 * This is the inverse of encodeOutcome's mapping: state 0 to 36, 1 to 37, 2 to 38, 3 to 39.
	 * Descriptor 35 maps to 4, which encodeOutcome never writes. Any other descriptor gives -1.
	 */
	public int getStateCode() {
		switch((int)getDescriptorCode()) {
		case 35:  return 4;
		case 36:  return 0;
		case 37:  return 1;
		case 38:  return 2;
		case 39: return 3;
		}
		return -1;
	}

	@Override
	public byte[] encodeOutcome() {
		Extension list;

		// A deliveryState outside 0..3 leaves the current descriptor and format untouched before
		// encoding.
		switch(deliveryState) {
		case 0:
			setDescriptor(descriptor(36L));  
			setFormatCode(69);
			break;

		case 1:
			setDescriptor(descriptor(37L));
			setFormatCode(192);

			// Item 0 holds the condition and description that getErrorCondition and
			// getErrorDescription read back.
			TypedExtension errDet = new TypedExtension(rejectErrorCondition, rejectErrorDescription);
			setItem(errDet, 0);
			break;

		case 2:
			setDescriptor(descriptor(38L)); 
			setFormatCode(69);
			break;

		case 3:
			setDescriptor(descriptor(39L));
			setFormatCode(192);

			// Item order is fixed: 0 is delivery-failed, 1 is undeliverable-here, and 2 is
			// annotations, added only when non-empty. The getters read these same indexes.
			setItem(booleanValue(modifiedDeliveryFailed), 0);
			setItem(booleanValue(modifiedUndeliverableHere), 1);
			if (!ByteUtils.isNullOrEmpty(modifiedMessageAnnotations)) {
				list = new Extension();

				// Annotations must parse to a valid Extension, otherwise encoding aborts with
				// CipherException 202.
				list.parseJson(modifiedMessageAnnotations);    
				if (list.isValid()) setItem(list, 2);
				else  throw new CipherException(202, "Invalid JSON supplied for modified message annotations.");
			}        	
			break;
		}

		return super.encodeOutcome();
	}

	@Override
	public void reset() {
		super.reset();

		rejectErrorCondition = "";
		rejectErrorDescription = "";
		modifiedDeliveryFailed = false;
		modifiedUndeliverableHere = false;
		modifiedMessageAnnotations = "";
		deliveryState = 0;
		// Clearing inHandler means the detail setters throw until setInHandler(true) is called
		// again.
		inHandler = false;
	}

	public void setRejectErrorCondition(String errCondition) {
		checkInHandler("RejectErrorCondition");
		rejectErrorCondition = errCondition;
	}

	public void setRejectErrorDescription(String errDesc) {
		checkInHandler("RejectErrorDescription");
		rejectErrorDescription = errDesc;
	}

	public void setModifiedDeliveryFailed(boolean deliveryFailed) {
		checkInHandler("ModifiedDeliveryFailed");
		modifiedDeliveryFailed = deliveryFailed;
	}

	public void setModifiedUndeliverableHere(boolean undeliverableHere) {
		checkInHandler("ModifiedUndeliverableHere");
		modifiedUndeliverableHere = undeliverableHere;
	}

	public void setModifiedMessageAnnotations(String annotations) {
		checkInHandler("ModifiedMessageAnnotations");
		modifiedMessageAnnotations = annotations;
	}

	/**
	 * Unlike the detail setters, this one is not restricted to the handler.
	 */
	public void setDeliveryState(int delivState) {
		deliveryState = delivState;
	}

	public String getErrorCondition() {
		if (getStateCode() != 1) return "";
		TypedExtension errDet = TypedExtension.fromExtension(this.getItem(0));
		if (errDet == null) return "";
		return errDet.getName();
	}

	public String getErrorDescription()  {
		if (getStateCode() != 1) return "";
		TypedExtension errDet = TypedExtension.fromExtension(this.getItem(0));
		if (errDet == null) return "";
		return errDet.getValue();
	}

	public boolean isDeliveryFailed()  {
		if (getStateCode() != 3) return false;
		return this.getItem(0).getBoolean();
	}

	public boolean isUndeliverableHere()  {
		if (getStateCode() != 3) return false;
		return this.getItem(1).getBoolean();
	}

	public String getMessageAnnotations(boolean format)  {
		if (getStateCode() != 3) return "";
		return this.getItem(2).toJson(format);
	}

	public void setInHandler(boolean val) {
		inHandler = val;
	}

	/**
	 * Every detail setter requires inHandler. Outside it, CipherException 606 names the property.
	 */
	private void checkInHandler(String property) {
		if (!inHandler)
			throw new CipherException(606, property + " cannot be set outside of the MessageIn event handler.");
	}
}
