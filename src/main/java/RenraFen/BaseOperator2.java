package RenraFen;

abstract class BaseOperator2
{
}
