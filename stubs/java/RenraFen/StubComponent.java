package RenraFen;

// Stand-in for the component framework base (not in the first commit): keeps the component's owner (stub) and has each component take the events sent to it
abstract class StubComponent {
    protected final Object stub;

    protected StubComponent(Object stub) {
        this.stub = stub;
    }

    public abstract void onEvent(int event, String info);
}
