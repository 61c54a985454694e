package RenraFen;

// One name = value option of a CREATE DATABASE statement (DRIVER, DBURL, VERSION, ...)
final class DatabaseOption {
    public String name;
    public Object value;
}
