/*
 * Declares an empty public class that has no members.
 */
package michael.ym.bk.layout;

public class dfd {
}
