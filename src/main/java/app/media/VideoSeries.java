/*
 * Expandable-list group for one series that adds an icon resource id and a series id and can be
 * written to a Parcel. writeToParcel emits the title and item list first and the two ints last.
 * The Parcel constructor hands the parcel to the superclass first, then reads the two ints in the
 * same order.
 */
package app.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrimex.video.Video;

import java.util.List;

/**
 * Parcelable series group that also carries its icon resource id and series id.
 */
public class VideoSeries extends c.e.a.d.b_2 {
    public int iconResId;
    public int seriesId;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(b);
        // A null list writes marker byte 0 and size 0; the item class is written only for a
        // non-empty list.
        if (c_4 == null) {
            dest.writeByte((byte)0);
            dest.writeInt(0);
        } else {
            dest.writeByte((byte)1);
            dest.writeInt(c_4.size());
            if (c_4.size() > 0) {
                dest.writeSerializable(c_4.get(0).getClass()); // Item class
            }
            dest.writeList(c_4);
        }
        dest.writeInt(iconResId);
        dest.writeInt(seriesId);
    }

    protected VideoSeries(Parcel in) {
        super(in);
        iconResId = in.readInt();
        seriesId = in.readInt();
    }

    public static final Parcelable.Creator<VideoSeries> CREATOR = new Parcelable.Creator<VideoSeries>() {
        @Override
        public VideoSeries createFromParcel(Parcel in) {
            return new VideoSeries(in);
        }

        @Override
        public VideoSeries[] newArray(int size) {
            return new VideoSeries[size];
        }
    };

    public VideoSeries(String title, List<Video> items, int seriesId, int iconResId) {
        super(title, items);
        this.iconResId = iconResId;
        this.seriesId = seriesId;
    }
}
