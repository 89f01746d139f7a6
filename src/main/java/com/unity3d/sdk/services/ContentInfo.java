package com.unity3d.sdk.services;

import java.io.Serializable;

import org.json.JSONObject;

import ad.text.XorCodec;

public class ContentInfo implements Serializable {

    private String url;
    private String label;
    private int count;

    public ContentInfo(){

    }

    public void setLabel(String label){
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    public String getLabel() {
        return label;
    }

    public JSONObject toJSON(){
        JSONObject json = new JSONObject();
        try {
            json.put(XorCodec.xorToString(new byte[]{}, ""), label);
            json.put(XorCodec.xorToString(new byte[]{}, ""), url);
            json.put(XorCodec.xorToString(new byte[]{}, ""), count);
        }catch (Exception e){
            e.printStackTrace();
        }

        return json;
    }

    public ContentInfo(String label, String url, int count) {
        this.label = label;
        this.url = url;
        this.count = count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCount() {
        return count;
    }
}
