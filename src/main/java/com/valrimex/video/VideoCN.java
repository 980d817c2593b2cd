package com.valrimex.video;

import c.c.b.u.b_2;

public class VideoCN extends Video {

    @b_2("v_mp3_url")
    public String mp3Url;
    @b_2("v_video_url")
    public String videoUrl;
    @b_2("album_id")
    public String albumId;
    @b_2("album_name")
    public String albumName;

    protected VideoCN() {
        super(null);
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
