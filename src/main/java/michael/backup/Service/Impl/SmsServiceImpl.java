/*
 * Implements ISmsService by forwarding each call, arguments unchanged, to an ISmsDao built by
 * ClassFactory; every result and exception comes from that DAO. It extends Activity without using
 * any Activity method.
 */
package michael.backup.Service.Impl;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.Map;

import michael.backup.Dao.ISmsDao;
import michael.backup.Service.ISmsService;
import michael.backup.factory.ClassFactory;
import michael.backup.vo.Smsc;

public class SmsServiceImpl extends Activity implements ISmsService{
	private ISmsDao smsdao;
	public  SmsServiceImpl(Context context) {
		// Must run before getISmsDaoInstance, which reads the context this constructor call stores
		// statically.
		new ClassFactory(context);
		smsdao=ClassFactory.getISmsDaoInstance();
	}
	@Override
	public boolean setSmsSD(Smsc smsc) throws Exception{
		return smsdao.setSmsSD(smsc);
	}
	@Override
	public int getQty() throws Exception {
		return smsdao.getQty();
	}
	@Override
	public Object getImag(String address) throws Exception {
		
		return smsdao.getImag(address);
	}
	@Override
	public List<Map<String, Object>> getSmsList() throws Exception {
		
		return smsdao.getSmsList();
	}
	@Override
	public String getLxrName(String address) throws Exception {
		return smsdao.getLxrName(address);
	}
	@Override
	public int getSmsXzQty(List<Map<String, Object>> List_map,
			List<Integer> list_xz_id) throws Exception {
		
		return smsdao.getSmsXzQty(List_map, list_xz_id);
	}
	
}
