package RenraFen;

class DefaultExtension extends ExtensionBase
  {

  public DefaultExtension()
    {
    super();

    setExtensionHandle(toHandle(112L));
    setExtensionHandleOptions(192);

    }

  }
