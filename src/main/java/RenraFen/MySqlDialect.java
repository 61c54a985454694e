/*
 * A MySQL dialect built on MySqlSyntax with its own copy of the default options. newInstance and
 * clone each return a fresh instance.
 */
package RenraFen;

class MySqlDialect extends DialectBase
{  
  public MySqlDialect() 
  {
    super(new MySqlSyntax());


    
    setOptions(DialectOptions.DEFAULT.copy());
  }  
  

  @Override
  public String getName()
  {
    return "MySQL";
  }
  
  @Override
  public DialectBase newInstance()
  {
    return new MySqlDialect();
  }
  
  @Override
  public Object clone()
    throws CloneNotSupportedException
  {
    return newInstance();
  }
}
