package syririo.com.samsungnote9.Model;

/**
 * One grid image, by its address.
 */
public class Imagemodel {
    private String url;

    public Imagemodel(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
