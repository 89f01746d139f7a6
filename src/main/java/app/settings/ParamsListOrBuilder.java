/*
 * Declares read-only accessors for a lite protobuf message that holds a list of
 * ParamItem.ParamValue entries and a count.
 */
package app.settings;

public interface ParamsListOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {
  java.util.List<app.settings.ParamItem.ParamValue>
  getValuesList();
  app.settings.ParamItem.ParamValue getValue(int index);
  int getValueCount();
  int getCount();
}
