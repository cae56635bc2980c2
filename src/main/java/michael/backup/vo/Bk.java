/*
 * Mutable holder passing a list of integers, a Handler, a path string and a boolean between
 * callers; fields stay null or false until set.
 */
package michael.backup.vo;

import android.os.Handler;

import java.util.List;

public class Bk {
private List<Integer> list_xz;	
private Handler hand;
private String path;
private boolean banben;
public List<Integer> getList_xz() {
	return list_xz;
}
public void setList_xz(List<Integer> listXz) {
	list_xz = listXz;
}
public Handler getHand() {
	return hand;
}
public void setHand(Handler hand) {
	this.hand = hand;
}
public String getPath() {
	return path;
}
public void setPath(String path) {
	this.path = path;
}
public boolean getBanben() {
	return banben;
}
public void setBanben(boolean banben) {
	this.banben = banben;
}
	
}
