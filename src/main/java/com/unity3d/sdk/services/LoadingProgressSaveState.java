package com.unity3d.sdk.services;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class LoadingProgressSaveState extends View.BaseSavedState {
    public long progress;

    public static final Parcelable.Creator<LoadingProgressSaveState> CREATOR = new Parcelable.Creator<LoadingProgressSaveState>() {
        @Override
        public LoadingProgressSaveState createFromParcel(Parcel source) {
            return new LoadingProgressSaveState(source);
        }

        @Override
        public LoadingProgressSaveState[] newArray(int size) {
            return new LoadingProgressSaveState[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.progress);
    }

    public LoadingProgressSaveState(Parcelable superState) {
        super(superState);
    }

    private LoadingProgressSaveState(Parcel source) {
        super(source);
        this.progress = source.readLong();
    }
}
