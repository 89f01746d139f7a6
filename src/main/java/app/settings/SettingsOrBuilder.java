package app.settings;

public interface SettingsOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {
  boolean hasParams();
  app.settings.Params getParams();
}
