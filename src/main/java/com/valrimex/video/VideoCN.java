/*
 * Extends Video with four more Gson-mapped string fields, and its protected constructor hands
 * Video zeros and nulls. It adds nothing to the Parcel format, so writeToParcel sends only the
 * inherited fields, and toString prints only these four.
 */
package com.valrimex.video;

import com.google.gson.annotations.SerializedName;

public class VideoCN extends Video {

    @SerializedName("v_mp3_url")
    public String mp3Url;
    @SerializedName("v_video_url")
    public String videoUrl;
    @SerializedName("album_id")
    public String albumId;
    @SerializedName("album_name")
    public String albumName;

    protected VideoCN() {
        super(0, 0, null, null, null, null, null, 0);
    }

    @Override
    public String toString() {
        return "VideoCN{" +
                "mp3url='" + mp3Url + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", albumId='" + albumId + '\'' +
                ", albumName='" + albumName + '\'' +
                '}';
    }
}
