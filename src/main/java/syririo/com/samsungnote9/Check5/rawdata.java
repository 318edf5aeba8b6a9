/*
 * Declares an empty class with no fields and no methods.
 */
package syririo.com.samsungnote9.Check5;

public class rawdata {
}
