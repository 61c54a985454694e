package RenraFen;

// Base of the data sources run through executors: an optional factory of the sessions queries run in
public abstract class BaseDataSource implements MetadataSource {
    protected SessionFactory sessionFactory;

    // context: the connection (kept by the subclass); sessionFactory: null for the source's own sessions
    public BaseDataSource(ConnectionHolder context, SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    // Makes the session a query runs in (null: the source makes its own).
    public interface SessionFactory {
        QueryRequest createSession(QueryRequest request) throws Exception;
    }
}
