package syririo.com.samsungnote9.Model;

/**
 * One category as Firebase gives it: the feed address (url), the prefix of the feed's image names
 * (url2), the feed type and the category's image.
 */
public class Urlmodel {
    private String id;
    private String url;
    private String url2;
    private String type;
    private String imageurl;

    public Urlmodel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
