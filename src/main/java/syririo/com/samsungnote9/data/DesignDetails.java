package syririo.com.samsungnote9.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A saved image: its address on the web, the file it was saved to, and whether it is a favourite.
 */
@DatabaseTable
public class DesignDetails {
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField(columnName = "image url")
    public String imageurl;
    @DatabaseField(columnName = "image address")
    public String imageaddress;
    @DatabaseField(columnName = "fav")
    public boolean fav;
}
