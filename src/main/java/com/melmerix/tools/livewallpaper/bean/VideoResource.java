/*
 * A wallpaper entry backed by a video, holding a url string and a cover drawable resource id that
 * the picker grid shows. It is Parcelable so it can travel as an intent extra. writeToParcel and
 * the Parcel constructor must keep the same field order, cover first and url second, or the fields
 * come back wrong.
 */
package com.melmerix.tools.livewallpaper.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoResource implements WallpaperResource{

    private int cover;

    private String url;

    public VideoResource(String url,int cover){
        this.url = url;
        this.cover = cover;
    }

    public VideoResource(Parcel parcel){
        this.cover = parcel.readInt();
        this.url = parcel.readString();
    }

    @Override
    public int getType() {
        return Type.Video;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCover() {
        return cover;
    }

    public void setCover(int cover) {
        this.cover = cover;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cover);
        dest.writeString(url);
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild instances from a Parcel,
     * going through the Parcel constructor.
     */
    public static final Parcelable.Creator<VideoResource> CREATOR = new Parcelable.Creator<VideoResource>() {
        @Override
        public VideoResource createFromParcel(Parcel source) {
            return new VideoResource(source);
        }

        @Override
        public VideoResource[] newArray(int size) {
            return new VideoResource[size];
        }
    };
}
