/*
 * Holds a single Urlmodel in a static field, readable and replaceable by any caller.
 */
package syririo.com.samsungnote9.Check;

import syririo.com.samsungnote9.Model.Urlmodel;

public class backpress {
    public static Urlmodel urlmodel;

    public static Urlmodel getUrlmodel() {
        return urlmodel;
    }

    public static void setUrlmodel(Urlmodel urlmodel) {
        backpress.urlmodel = urlmodel;
    }
}
