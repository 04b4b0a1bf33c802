/*
 * Process-wide holder for permission flags, which are all false until their setters run.
 * SDCardUtil reads the write flag to choose where downloads are stored, so the flag should be set
 * before any download path is built.
 */
package com.galveren.downloader;

public class SilasProperty {
    private boolean hasWritePms;
    private boolean hasReadPhonePms;
    private boolean hasCameraPms;

    private SilasProperty(){}

    private static SilasProperty mInstance=null;

    public static SilasProperty getImpl(){
    if(mInstance==null){
        synchronized (SilasProperty.class){
            if(mInstance==null){
                mInstance=new SilasProperty();
            }
        }
    }
    return mInstance;
}

    public boolean hasWritePms() {
        return hasWritePms;
    }

    public void setWritePms(boolean hasWritePms) {
        this.hasWritePms = hasWritePms;
    }

    public boolean hasReadPhonePms() {
        return hasReadPhonePms;
    }

    public void setReadPhonePms(boolean hasReadPhonePms) {
        this.hasReadPhonePms = hasReadPhonePms;
    }

    public boolean hasCameraPms() {
        return hasCameraPms;
    }

    public void setCameraPms(boolean hasCameraPms) {
        this.hasCameraPms = hasCameraPms;
    }
}
