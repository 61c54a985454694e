package RenraFen;

import java.util.Arrays;
import java.util.List;

// 7z coder method: its id, name, properties, and its input and output ports
class CoderInfo {
    private static final long[] IDS = {0L, 3L, 33L, 196865L, 50528515L, 197633L, 262408L, 262658L, 116459265L};
    private static final String[] NAMES = {"Copy", "Delta", "LZMA2", "LZMA", "BCJ", "PPMD", "Deflate", "BZip2", "AES256SHA256"};

    long id;
    String name;
    byte[] properties;
    List<CoderInput> inputs;
    List<CoderOutput> outputs;

    CoderInfo(long id, String name) {
        this.id = id;
        this.name = name;
        this.inputs = Arrays.asList(new CoderInput(null));
        this.outputs = Arrays.asList(new CoderOutput(null));
    }

    public static CoderInfo findById(long id) {
        for (int i = 0; i < IDS.length; i++) {
            if (IDS[i] == id) {
                return new CoderInfo(id, NAMES[i]);
            }
        }
        return null;
    }
}
