/*
 * Extension that sets a fixed handle and fixed handle options when constructed.
 */
package RenraFen;

class DefaultExtension extends Extension
  {

  public DefaultExtension()
    {
    super();

    setExtensionHandle(toHandle(112L));
    setExtensionHandleOptions(192);

    }

  }
