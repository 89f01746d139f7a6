package app.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ad.text.XorCodec;

public class Vibration {
    private static Vibrator vibrator;

    public static void cancelVibration(Context context) {
        try {
            getVibrator(context).cancel();
        } catch (Exception ignored) {}
    }

    private static Vibrator getVibrator(Context context) {
        if (vibrator == null) {
            vibrator = (Vibrator)context.getApplicationContext().getSystemService(XorCodec.decode(new byte[]{}, ""));
        }
        return vibrator;
    }

    public static void vibrate(Context context, long milliseconds) {
    	vibrateFor(context, milliseconds, -1);
    }

    public static void vibrateFor(Context context, long milliseconds, int amplitude) {
        try {
            Vibrator v = getVibrator(context);
            if (v != null && v.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                	if (amplitude == -1) {
                		amplitude = VibrationEffect.DEFAULT_AMPLITUDE;
                	}
                    v.vibrate(VibrationEffect.createOneShot(milliseconds, amplitude));
                } else {
                    v.vibrate(milliseconds);
                }
            }
        } catch (Exception ignored) {}
    }
    
    public static void vibratePattern(Context context, long[] vibrationPattern) {
    	vibrateWaveform(context,vibrationPattern,-1);
    }

    public static void vibrateIntPattern(Context cxt, int[] vibrationPattern, int repeats) {
        if (vibrationPattern == null || vibrationPattern.length <= 0) {
            return;
        }
        long[] vPattern = new long[vibrationPattern.length];
        for (int i=0; i<vibrationPattern.length; i++) {
            vPattern[i] = vibrationPattern[i];
        }
        vibrateWaveform(cxt, vPattern, repeats);
    }

    public static void vibrateWaveform(Context context, long[] vibrationPattern, int repeats) {
        try {
            Vibrator v = getVibrator(context);
            if (v != null && v.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createWaveform(vibrationPattern, repeats));
                } else {
                    v.vibrate(vibrationPattern, repeats);
                }
            }
        } catch (Exception ignored) {}
    }
    
    public static void vibrateWaveformAmplitudes(Context context, long[] vibrationPattern, int[] amplitudes, int repeat) {
    	try {
            Vibrator v = getVibrator(context);
            if (v != null && v.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                	if (repeat == -1) {
                		repeat = VibrationEffect.DEFAULT_AMPLITUDE;
                	}
                    v.vibrate(VibrationEffect.createWaveform(vibrationPattern, amplitudes, repeat));
                } else {
                    v.vibrate(vibrationPattern, repeat);
                }
            }
        } catch (Exception ignored) {}
    	
    }

    public static void vibrateFromJson(Context context, String json, int repeats) {
        try {
            JSONObject data = new JSONObject(json);
            JSONArray vibrations = data.getJSONArray(XorCodec.decode(new byte[]{72, 84, 18, 65, 83, 71, 86}, ""));
            long[] vPattern = new long[vibrations.length()];
            for (int i=0; i<vibrations.length(); i++) {
                vPattern[i] = Long.parseLong(vibrations.get(i).toString());
            }
            vibrateWaveform(context, vPattern, repeats);
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
