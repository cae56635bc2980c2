/*
 * Declares the text-message data operations: counting, contact name and picture lookup by phone
 * number, message listing, a count over selected rows, and export.
 */
package michael.backup.Dao;

import java.util.List;
import java.util.Map;

import michael.backup.vo.Smsc;

public interface ISmsDao {
	public int getQty() throws Exception;

	public Object getImag(String phone) throws Exception;

	public String getLxrName(String phone) throws Exception;

	public List<Map<String, Object>> getSmsList() throws Exception;

	public int getSmsXzQty(List<Map<String, Object>> listSms,
			List<Integer> listxz) throws Exception;

	public boolean setSmsSD(Smsc config) throws Exception;
}
