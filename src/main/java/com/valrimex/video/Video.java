/*
 * Holds one video record: seven fields are named for Gson JSON mapping and the rest are set in
 * code. It is also Parcelable, so writeToParcel and the Parcel constructor must list the same
 * fields in the same order and with the same types, because Parcel values are read back by
 * position. The name and teacher getters depend on MyApplication.isChinaLocale.
 */
package com.valrimex.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.media.MediaUtils;

import com.valrimex.main.MyApplication;

/**
 * The fields without a SerializedName annotation are filled only through the constructors or the Parcel.
 */
public class Video implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("series_id")
    public int seriesId;

    @SerializedName("name")
    public String name;

    @SerializedName("link")
    public String link;

    @SerializedName("mp3")
    public String mp3;

    @SerializedName("youtube")
    public String youtube;

    @SerializedName("teacher")
    public String teacher;

    public int viewed;
    public String thumbnail;
    public String summary;
    public String author;
    public int duration;
    public int sortOrder;

    /**
     * Neither constructor sets this, so it stays false unless it is assigned directly or read as
     * true from a Parcel.
     */
    public boolean active = false;

    public String getName() {
        // When isChinaLocale is set, the stored name goes through MediaUtils.decodeString first; otherwise it is
        // returned as stored.
        return MyApplication.isChinaLocale ? MediaUtils.decodeString(name) : name;
    }

    /**
     * Applies the same rule as getName, to teacher.
     */
    public String getTeacher() {
        return MyApplication.isChinaLocale ? MediaUtils.decodeString(teacher) : teacher;
    }

    /**
     * seriesId comes before id in this parameter list. thumbnail, summary, author, duration and
     * sortOrder keep their defaults of null or 0.
     */
    public Video(int seriesId, int id, String name, String link, String mp3, String youtube, String teacher, int viewed) {
        this.seriesId = seriesId;
        this.id = id;
        this.name = name;
        this.link = link;
        this.mp3 = mp3;
        this.youtube = youtube;
        this.teacher = teacher;
        this.viewed = viewed;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; active comes back true for any
     * nonzero byte.
     */
    public Video(Parcel in) {
        name = in.readString();
        seriesId = in.readInt();
        id = in.readInt();
        link = in.readString();
        mp3 = in.readString();
        youtube = in.readString();
        teacher = in.readString();
        thumbnail = in.readString();
        summary = in.readString();
        author = in.readString();
        duration = in.readInt();
        sortOrder = in.readInt();
        viewed = in.readInt();
        active = in.readByte() != 0;
    }

    /**
     * Android rebuilds Parcelable objects through this static CREATOR; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(seriesId);
        dest.writeInt(id);
        dest.writeString(link);
        dest.writeString(mp3);
        dest.writeString(youtube);
        dest.writeString(teacher);
        dest.writeString(thumbnail);
        dest.writeString(summary);
        dest.writeString(author);
        dest.writeInt(duration);
        dest.writeInt(sortOrder);
        dest.writeInt(viewed);
        dest.writeByte((byte) (active ? 1 : 0));
    }

    @Override
    public String toString() {
        // thumbnail, summary, author, duration and sortOrder are left out of this text.
        return "Video{" +
                "id=" + id +
                ", seriesId=" + seriesId +
                ", name='" + name + '\'' +
                ", link='" + link + '\'' +
                ", mp3='" + mp3 + '\'' +
                ", youtube='" + youtube + '\'' +
                ", teacher='" + teacher + '\'' +
                ", viewed=" + viewed +
                ", active=" + active +
                '}';
    }
}
