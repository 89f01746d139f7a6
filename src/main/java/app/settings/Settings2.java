package app.settings;

public final class Settings2 extends t5.e0_2<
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
              app.settings.Params.newBuilder(params).b(value)
                      .W();
    } else {
      params = value;
    }
  }
  private void clearParams() {  params = null;
  }

  public static app.settings.Settings2 parseFrom(
          java.nio.ByteBuffer data)
          throws t5.h0_2 {
    return t5.e0_2.a(DEFAULT_INSTANCE, data);
  }
  public static app.settings.Settings2 parseFrom(
          java.nio.ByteBuffer data,
          t5.v_2 extensionRegistry)
          throws t5.h0_2 {
    return t5.e0_2.a(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static app.settings.Settings2 parseFrom(byte[] data)
          throws t5.h0_2 {
    return t5.e0_2.a(DEFAULT_INSTANCE, data);
  }
  public static app.settings.Settings2 parseFrom(
          byte[] data,
          t5.v_2 extensionRegistry)
          throws t5.h0_2 {
    return t5.e0_2.a(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static app.settings.Settings2 parseFrom(java.io.InputStream input)
          throws java.io.IOException {
    return t5.e0_2.a(DEFAULT_INSTANCE, input);
  }
  public static app.settings.Settings2 parseFrom(
          java.io.InputStream input,
          t5.v_2 extensionRegistry)
          throws java.io.IOException {
    return t5.e0_2.a(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static app.settings.Settings2 parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
    return t5.e0_2.b(DEFAULT_INSTANCE, input);
  }
  public static app.settings.Settings2 parseDelimitedFrom(
          java.io.InputStream input,
          t5.v_2 extensionRegistry)
          throws java.io.IOException {
    return t5.e0_2.b(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static app.settings.Settings2 parseFrom(t5.m_2 input)
          throws t5.h0_2 {
    return t5.e0_2.a(DEFAULT_INSTANCE, input);
  }
  public static app.settings.Settings2 parseFrom(
          t5.m_2 input,
          t5.v_2 extensionRegistry)
          throws t5.h0_2 {
    return t5.e0_2.a(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static app.settings.Settings2 parseFrom(
          t5.n_2 input)
          throws java.io.IOException {
    return t5.e0_2.a(DEFAULT_INSTANCE, input);
  }
  public static app.settings.Settings2 parseFrom(
          t5.n_2 input,
          t5.v_2 extensionRegistry)
          throws java.io.IOException {
    return t5.e0_2.a(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.R0();
  }
  public static Builder newBuilder(app.settings.Settings2 prototype) {
    return (Builder) DEFAULT_INSTANCE.a(prototype);
  }

  public static final class Builder extends
          t5.e0_2.b_2<
                  app.settings.Settings2, Builder>
          implements
          app.settings.SettingsOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    @Override
    public boolean hasParams() {
      return c.hasParams();    }
    @Override
    public app.settings.Params getParams() {
      return c.getParams();
    }
    public Builder setParams(app.settings.Params value) {
      P0();
      c.setParams(value);
      return this;
    }
    public Builder setParams(
            app.settings.Params.Builder builderForValue) {
      P0();
      c.setParams(builderForValue.build());
      return this;
    }
    public Builder mergeParams(app.settings.Params value) {
      P0();
      c.mergeParams(value);
      return this;
    }
    public Builder clearParams() {  P0();
      c.clearParams();
      return this;
    }
  }
  @Override
  protected final Object a(
          t5.e0_2.i_2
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
                "params_",
        };
        String info =
                "";
        return t5.e0_2.a(
                DEFAULT_INSTANCE, info, objects);
      }

      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }

      case GET_PARSER: {
        t5.j1_2<app.settings.Settings2> parser = PARSER;
        if (parser == null) {
          synchronized (app.settings.Settings2.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER =
                      parser = new t5. e0_2.c_2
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
    t5.e0_2.a(
            app.settings.Settings2.class, DEFAULT_INSTANCE);
  }

  public static app.settings.Settings2
  getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile t5.j1_2<app.settings.Settings2> PARSER;

  public static t5.j1_2<app.settings.Settings2> parser
          () {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
