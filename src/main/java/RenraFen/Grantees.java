package RenraFen;

import java.util.ArrayList;
import java.util.List;

// The accounts a GRANT/REVOKE applies to
final class Grantees {
    public final List<String> users = new ArrayList<String>();
}
