package app.settings;

/**
 * The params message that Settings2 holds in field 1; it declares no fields of its own.
 */
public final class Params extends com.google.protobuf.GeneratedMessageLite<
        app.settings.Params, app.settings.Params.Builder> {
  private Params() {
  }

  public static Builder newBuilder(app.settings.Params prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
                  app.settings.Params, Builder> {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }

  @Override
  protected final Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new app.settings.Params();
      case NEW_BUILDER:
        return new Builder();
      case BUILD_MESSAGE_INFO:
        return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        return new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
      case GET_MEMOIZED_IS_INITIALIZED:
        return (byte) 1;
      case SET_MEMOIZED_IS_INITIALIZED:
        return null;
    }
    throw new UnsupportedOperationException();
  }

  private static final app.settings.Params DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new app.settings.Params();
    registerDefaultInstance(app.settings.Params.class, DEFAULT_INSTANCE);
  }

  public static app.settings.Params getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
}
