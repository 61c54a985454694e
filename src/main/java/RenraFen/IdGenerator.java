package RenraFen;

import java.util.UUID;

// Makes unique identifiers (for temporary file names)
class IdGenerator {
    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
