package syririo.com.samsungnote9.Model;

/**
 * One key read from PicFile.txt.
 */
public class ModelFileRead {
    int key;

    public ModelFileRead(int key) {
        this.key = key;
    }
}
