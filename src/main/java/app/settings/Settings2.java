package app.settings;

public final class Settings2 extends com.google.protobuf.GeneratedMessageLite<
        app.settings.Settings2, app.settings.Settings2.Builder>
        implements app.settings.SettingsOrBuilder {
  private Settings2() {
  }

  public static final int PARAMS_FIELD_NUMBER = 1;
  private app.settings.Params params;
  @Override
  public boolean hasParams() {
    return params != null;
  }
  @Override
  public app.settings.Params getParams() {
    return params == null ? app.settings.Params.getDefaultInstance() : params;
  }
  private void setParams(app.settings.Params value) {
    value.getClass();
    params = value;
  }
  private void mergeParams(app.settings.Params value) {
    value.getClass();
    if (params != null &&
        params != app.settings.Params.getDefaultInstance()) {
      params =
              app.settings.Params.newBuilder(params).mergeFrom(value)
                      .buildPartial();
    } else {
      params = value;
    }
  }
  private void clearParams() {  params = null;
  }

  public static app.settings.Settings2 parseFrom(
          java.nio.ByteBuffer data)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static app.settings.Settings2 parseFrom(
          java.nio.ByteBuffer data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static app.settings.Settings2 parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static app.settings.Settings2 parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static app.settings.Settings2 parseFrom(java.io.InputStream input)
          throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static app.settings.Settings2 parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static app.settings.Settings2 parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static app.settings.Settings2 parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static app.settings.Settings2 parseFrom(com.google.protobuf.ByteString input)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static app.settings.Settings2 parseFrom(
          com.google.protobuf.ByteString input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static app.settings.Settings2 parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static app.settings.Settings2 parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(app.settings.Settings2 prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
                  app.settings.Settings2, Builder>
          implements
          app.settings.SettingsOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    @Override
    public boolean hasParams() {
      return instance.hasParams();    }
    @Override
    public app.settings.Params getParams() {
      return instance.getParams();
    }
    public Builder setParams(app.settings.Params value) {
      copyOnWrite();
      instance.setParams(value);
      return this;
    }
    public Builder setParams(
            app.settings.Params.Builder builderForValue) {
      copyOnWrite();
      instance.setParams(builderForValue.build());
      return this;
    }
    public Builder mergeParams(app.settings.Params value) {
      copyOnWrite();
      instance.mergeParams(value);
      return this;
    }
    public Builder clearParams() {  copyOnWrite();
      instance.clearParams();
      return this;
    }
  }
  @Override
  protected final Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke
                  method,
          Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new app.settings.Settings2();
      }
      case NEW_BUILDER: {
        return new app.settings.Settings2.Builder();
      }
      case BUILD_MESSAGE_INFO: {
        Object[] objects = new Object[]{
                "params",
        };
        String info =
                "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t";
        return newMessageInfo(
                DEFAULT_INSTANCE, info, objects);
      }

      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }

      case GET_PARSER: {
        com.google.protobuf.Parser<app.settings.Settings2> parser = PARSER;
        if (parser == null) {
          synchronized (app.settings.Settings2.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER =
                      parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser
                              <>(DEFAULT_INSTANCE);
            }
          }
        }
        return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
    }
    throw new UnsupportedOperationException();
  }

  private static final app.settings.Settings2 DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new app.settings.Settings2();
    registerDefaultInstance(
            app.settings.Settings2.class, DEFAULT_INSTANCE);
  }

  public static app.settings.Settings2
  getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<app.settings.Settings2> PARSER;

  public static com.google.protobuf.Parser<app.settings.Settings2> parser
          () {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
