/*
 * Implements IMmsService by passing each call and its arguments straight to an IMmsDao built by
 * ClassFactory, so results and exceptions are the DAO's own. Although it extends Activity, none of
 * Activity's methods are used here.
 */
package michael.backup.Service.Impl;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.Map;

import michael.backup.Dao.IMmsDao;
import michael.backup.Service.IMmsService;
import michael.backup.factory.ClassFactory;
import michael.backup.vo.Mms;

public class MmsServiceImpl extends Activity implements IMmsService{
private 	IMmsDao mmsDaoImpl;
	public MmsServiceImpl(Context cxt){
		// Stores cxt in ClassFactory's static field first, because getIMmsDaoInstance builds the
		// DAO from that field.
		new ClassFactory(cxt);
		mmsDaoImpl=ClassFactory.getIMmsDaoInstance();	
	}
@Override
public String getMmsCount() throws Exception {
	return mmsDaoImpl.getMmsCount();
}
@Override
public List<Map<String, Object>> get_mms() throws Exception {
	return mmsDaoImpl.get_mms();}
@Override
public boolean setMmsImage(String part_id, String file_name, String mms_path)
		throws Exception {
	return mmsDaoImpl.setMmsImage(part_id,file_name,mms_path);
}
@Override
public boolean setMmsSd(Mms mms) throws Exception {
	return mmsDaoImpl.setMmsSd(mms);
}
}
