package RenraFen;

import java.util.ArrayList;
import java.util.List;

// The parameters given to a statement, by position
final class ParameterList {
    private final List<QueryParameter> parameters = new ArrayList<QueryParameter>();

    // The values of the '?' parameters, in order.
    public ParameterList(Object[] values) {
        for (int i = 0; values != null && i < values.length; i++) {
            parameters.add(new QueryParameter(null, values[i]));
        }
    }

    public int size() {
        return parameters.size();
    }

    public QueryParameter get(int index) {
        return parameters.get(index);
    }

    public Object[] values() {
        Object[] values = new Object[parameters.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = parameters.get(i).getValue();
        }
        return values;
    }
}
