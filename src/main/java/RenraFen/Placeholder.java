package RenraFen;

class Placeholder
    extends ValueBase
{
}
