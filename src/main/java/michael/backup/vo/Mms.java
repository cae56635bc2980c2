/*
 * Mutable holder bundling a list of integers, a list of MMS row maps, a Handler and a path string,
 * the argument IMmsService.setMmsSd takes.
 */
package michael.backup.vo;

import android.os.Handler;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Mms implements Serializable{
/**
 * Setters keep the caller's list references, so later edits to those lists show through.
 */
private List<Integer> list_xz;
private List<Map<String, Object>> list_mms;
private Handler hand;
private String path;
public Handler getHand() {
	return hand;
}
public void setHand(Handler hand) {
	this.hand = hand;
}
public List<Map<String, Object>> getList_mms() {
	return list_mms;
}
public void setList_mms(List<Map<String, Object>> listMms) {
	list_mms = listMms;
}
public List<Integer> getList_xz() {
	return list_xz;
}
public void setList_xz(List<Integer> listXz) {
	list_xz = listXz;
}
public String getPath() {
	return path;
}
public void setPath(String path) {
	this.path = path;
}

}
