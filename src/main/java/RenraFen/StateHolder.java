/*
 * Groups nine StateField values, a StateCounter and a dirty flag into one BaseState, which the
 * constructor resets once when it is created.
 */
package RenraFen;

class StateHolder extends BaseState {

	public StateField names = new StateField();
	public StateField values = new StateField();
	public StateField types = new StateField();

	public StateField keys = new StateField();
	public StateField ids = new StateField();
	public StateField labels = new StateField();

	public StateField flags = new StateField();
	public StateField paths = new StateField();
	public StateField dates = new StateField();

	public StateCounter counters = new StateCounter();
	public boolean dirty = false;

	

	public StateHolder() {
		reset();
	}

	// dates is not reset here
	@Override
	public void reset() {
		// reset is also invoked from the constructor, so an override in a subclass runs before
		// that subclass's own fields are initialised.
		names.reset();
		values.reset();
		types.reset();

		keys.reset();
		ids.reset();
		labels.reset();

		flags.reset();
		paths.reset();

		counters.reset();
		dirty = false;
	}
	

}
