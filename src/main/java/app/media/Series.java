/*
 * Room entity for the series table whose fields also carry Gson names, so one object can be filled
 * from JSON and stored as a database row.
 */
package app.media;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "series")
public class Series {

    /**
     * 系列编号
     */
    @PrimaryKey
    @SerializedName("id")
    @ColumnInfo(name = "series_id")
    public int id;

    /**
     * 系列名称
     */
    @SerializedName("name")
    @ColumnInfo(name = "name")
    public String name;

    /**
     * 系列的网络链接
     */
    @SerializedName("url")
    @ColumnInfo(name = "url")
    public String url;

    /**
     * Returns the name converted to Simplified Chinese when MyApplication.isChinaLocale is set,
     * and the stored name otherwise; toString prints the raw field.
     */
    public String getName(){
        return MediaUtils.decodeIfEnabled(name);
    }

    @Override
    public String toString() {
        return "SeriesTab{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
