/*
 * Enumerates three id sources, DATABASE, USER and NONE, with no other state.
 */
package RenraFen;

enum IdSource
{
    DATABASE,
    USER,
    NONE
}
