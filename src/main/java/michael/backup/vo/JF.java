/*
 * Static int JF, settable, starts at 0; XZ stays 10, getter only.
 */
package michael.backup.vo;

public class JF {
private static int JF;
private static int XZ=10;
public static int getJF() {
	return JF;
}
public static void setJF(int jF) {
	JF = jF;
}
public static int getXZ() {
	return XZ;
}


		
}
