/*
 * Holds one process-wide list of Urlmodel entries in a static field, which any caller can read or
 * replace through static accessors.
 */
package syririo.com.samsungnote9.Check;

import syririo.com.samsungnote9.Model.Urlmodel;

import java.util.ArrayList;

public class Category {
    public static ArrayList<Urlmodel> category=new ArrayList<>();

    public static ArrayList<Urlmodel> getCategory() {
        return category;
    }

    public static void setCategory(ArrayList<Urlmodel> category) {
        Category.category = category;
    }
}
