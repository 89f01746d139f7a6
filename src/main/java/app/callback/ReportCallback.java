package app.callback;

public interface ReportCallback {
    void onResult(String msg);
}
