package app.settings;

public interface ParamsListOrBuilder extends
        t5.z0_2 {
  java.util.List<app.settings.ParamItem.ParamValue>
  getValuesList();
  app.settings.ParamItem.ParamValue getValue(int index);
  int getValueCount();
  int getCount();
}
