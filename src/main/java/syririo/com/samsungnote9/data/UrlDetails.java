/*
 * An ORMLite row for one category, with columns named after the fields and an id that the database
 * generates.
 */
package syririo.com.samsungnote9.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A stored category: imageaddress holds the category id and url1 its url2.
 */
@DatabaseTable
public class UrlDetails {
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField
    public String url;
    @DatabaseField
    public String imageaddress;
    @DatabaseField
    public String type;
    @DatabaseField
    public String imageurl;
    @DatabaseField
    public String url1;

    /**
     * ORMLite builds rows read from the table through this no-argument constructor.
     */
    public UrlDetails() {
    }

    /**
     * Argument order matters: feed address, category id, type, image address, then url2.
     */
    public UrlDetails(String url, String imageaddress, String type, String imageurl, String url1) {
        this.url = url;
        this.imageaddress = imageaddress;
        this.type = type;
        this.imageurl = imageurl;
        this.url1 = url1;
    }
}
