package RenraFen;

import java.util.ArrayList;
import java.util.List;

// Base of the requests built from a query: the parts of the query they could not send.
public abstract class BaseRequest {
    protected List<Rejection> rejections = new ArrayList<Rejection>();

    public List<Rejection> getRejections() {
        return rejections;
    }
}
