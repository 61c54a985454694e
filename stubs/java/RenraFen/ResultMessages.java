package RenraFen;

import java.util.Vector;

// Stand-in for the messages of a listing received by a stub component: the lines that were not entries (ListStubResults).
public class ResultMessages extends Vector<String> {
}
