/*
 * Mutable settings holder passed to ISmsService.setSmsSD: a list of integer ids, the message maps,
 * a path, three string options, int type and format codes, an export-all flag and a Handler.
 * Setters store values as given without checks.
 */
package michael.backup.vo;

import android.os.Handler;

import java.util.List;
import java.util.Map;

public class Smsc {
/**
 * Defaults to 0 until setDc_type runs; no range is enforced here.
 */
private int dc_type;

/**
 * Stored by reference, so changes the caller makes to this list or to list_map afterwards are seen
 * by whoever reads this object.
 */
private List<Integer> lxr_id;
private	List<Map<String, Object>> list_map;
/**
 * All four start null until their setters run.
 */
private String path,tiaojian,paixu,sms_qty;
private int dc_gs;		  //导出格式
private boolean exportAll;
private Handler hand;

public int getDc_gs() {
	return dc_gs;
}
public void setDc_gs(int dcGs) {
	dc_gs = dcGs;
}
public Handler getHand() {
	return hand;
}
public void setHand(Handler hand) {
	this.hand = hand;
}
public List<Map<String, Object>> getList_map() {
	return list_map;
}
public void setList_map(List<Map<String, Object>> listMap) {
	list_map = listMap;
}
public List<Integer> getLxr_id() {
	return lxr_id;
}
public void setLxr_id(List<Integer> lxrId) {
	lxr_id = lxrId;
}
public String getPath() {
	return path;
}
public void setPath(String path) {
	this.path = path;
}
public int getDc_type() {
	return dc_type;
}
/**
 * True exports every message, false only the selected threads; defaults to false.
 */
public boolean getExportAll() {
	return exportAll;
}
public void setExportAll(boolean exportAll) {
	this.exportAll = exportAll;
}
public void setDc_type(int dcType) {
	dc_type = dcType;
}
public String getSms_qty() {
	return sms_qty;
}
public void setSms_qty(String smsQty) {
	sms_qty = smsQty;
}
public String getTiaojian() {
	return tiaojian;
}
public void setTiaojian(String tiaojian) {
	this.tiaojian = tiaojian;
}
public String getPaixu() {
	return paixu;
}
public void setPaixu(String paixu) {
	this.paixu = paixu;
}


}
