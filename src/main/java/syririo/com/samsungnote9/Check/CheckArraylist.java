/*
 * Keeps app-wide state as static fields: several int flags and counters plus one shared list of
 * ModelFileRead. Nothing is tied to an instance, so every value is shared by all callers for the
 * life of the process. There is no synchronization, and no rule limits the int values.
 */
package syririo.com.samsungnote9.Check;

import syririo.com.samsungnote9.Model.ModelFileRead;

import java.util.ArrayList;

public class CheckArraylist {
    /**
     * Set to 0 explicitly. Every other int here starts at Java's default of 0 too.
     */
    static int promotioncheck = 0;
    static int  Favcheck;
    static int  Taskcheck;
    static int cachecheck;
    static int backpress,backpress1;
    static int urltype;
    static int click;
    static int adshow;
    /**
     * Starts as an empty list rather than null, so getFileReads never returns null unless
     * setFileReads is given null.
     */
    static ArrayList<ModelFileRead> fileReads = new ArrayList<>();

    public static int getBackpress1() {
        return backpress1;
    }

    public static void setBackpress1(int backpress1) {
        CheckArraylist.backpress1 = backpress1;
    }

    /**
     * Overwrites the counter with the given value. The no-argument overload below adds one
     * instead.
     */
    public static void setAdshow(int adshow) {
        CheckArraylist.adshow = adshow;
    }

    public static int getBackpress() {
        return backpress;
    }

    public static void setBackpress(int backpress) {
        CheckArraylist.backpress = backpress;
    }

    public static int getUrltype() {
        return urltype;
    }

    public static void setUrltype(int urltype) {
        CheckArraylist.urltype = urltype;
    }

    public static int getAdshow() {
        return adshow;
    }

    /**
     * Adds one on each call, so three calls from 0 leave getAdshow returning 3.
     */
    public static void setAdshow() {
        CheckArraylist.adshow++;
    }

    public static int getCachecheck() {
        return cachecheck;
    }

    public static void setCachecheck(int cachecheck) {
        CheckArraylist.cachecheck = cachecheck;
    }

    public static int getFavcheck() {
        return Favcheck;
    }

    public static void setFavcheck(int favcheck) {
        Favcheck = favcheck;
    }

    public static int getTaskcheck() {
        return Taskcheck;
    }

    public static void setTaskcheck(int taskcheck) {
        Taskcheck = taskcheck;
    }

    public static int getClick() {
        return click;
    }

    public static void setClick(int click) {
        CheckArraylist.click = click;
    }

    public static int getPromotioncheck() {
        return promotioncheck;
    }

    public static void setPromotioncheck(int promotioncheck) {
        CheckArraylist.promotioncheck = promotioncheck;
    }

    /**
     * Returns the shared list itself, so changes the caller makes to it are seen by every later
     * caller.
     */
    public static ArrayList<ModelFileRead> getFileReads() {
        return fileReads;
    }

    /**
     * Replaces the reference to the list. Anyone still holding the previous list keeps the old
     * one.
     */
    public static void setFileReads(ArrayList<ModelFileRead> fileReads) {
        CheckArraylist.fileReads = fileReads;
    }
}
