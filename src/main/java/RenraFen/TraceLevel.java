/*
 * Three trace levels, None, Fatal and All, with ordinals 0, 1 and 2.
 */
package RenraFen;

public enum TraceLevel
{
  None,  Fatal,  All;
}
