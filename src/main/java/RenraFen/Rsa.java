package RenraFen;

// Output port of a 7z coder, as RsaList holds it (minimal version for RsaList; the streams helper owns the class).
class Rsa {
}
