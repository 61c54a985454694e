package RenraFen;

abstract class BaseCursor
{
}
