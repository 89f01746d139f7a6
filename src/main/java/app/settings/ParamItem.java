package app.settings;

public final class ParamItem {
  private ParamItem() {}

  /** A value of a params list; ParamsListOrBuilder only names the type. */
  public static final class ParamValue {
    private ParamValue() {}
  }
}
