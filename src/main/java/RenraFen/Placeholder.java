/*
 * Declares an empty package-private subclass of BaseCodec that adds no members.
 */
package RenraFen;

class Placeholder
    extends BaseCodec
{
}
