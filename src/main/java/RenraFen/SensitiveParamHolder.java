/*
 * Holds a query node target set through setTarget, alongside a shared list of parameter names
 * treated as sensitive.
 */
package RenraFen;

abstract class SensitiveParamHolder {

  static public final String[] SENSITIVE_PARAMS = new String[] { "password", "oauthverifier", "SecurityToken" };

  protected QueryNode target;

  public void setTarget(QueryNode target) {
    this.target = target;
  }

}
