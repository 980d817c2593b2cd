/* Stand-in for the expandable list adapter library: a group (a title and its items). */
package c.e.a.d;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcel layout (written here and read by the Parcel constructor, which subclasses call): title
 * string; a byte, 0 for a null item list and 1 otherwise; the item count; when the count is above
 * 0, the first item's class as a Serializable; then the list itself (only when the byte is 1).
 */
public class b_2 implements Parcelable, c.e.b.d.a_2 {
    public String b;
    public List c_4;

    public b_2(String title, List items) {
        b = title;
        c_4 = items;
    }

    protected b_2(Parcel in) {
        b = in.readString();
        boolean present = in.readByte() != 0;
        int size = in.readInt();
        if (!present) {
            c_4 = null;
            return;
        }
        ClassLoader loader = b_2.class.getClassLoader();
        if (size > 0) {
            Class<?> itemClass = (Class<?>) in.readSerializable();
            if (itemClass != null && itemClass.getClassLoader() != null) {
                loader = itemClass.getClassLoader();
            }
        }
        c_4 = new ArrayList<>();
        in.readList(c_4, loader);
    }

    public int getItemCount() {
        return c_4 == null ? 0 : c_4.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(b);
        if (c_4 == null) {
            dest.writeByte((byte) 0);
            dest.writeInt(0);
            return;
        }
        dest.writeByte((byte) 1);
        dest.writeInt(c_4.size());
        if (c_4.size() > 0) {
            dest.writeSerializable(c_4.get(0).getClass());
        }
        dest.writeList(c_4);
    }
}
