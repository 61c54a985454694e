package RenraFen;

// One option of an ALTER USER/DATABASE statement (PASSWORD, VERSION, ...)
final class Option {
    public String name;
    public String value;
}
