/*
 * Declares the SMS operations: a message count, the message list as maps, per-address lookups
 * returning an object and a name, a count over selected ids, and one taking an Smsc holder.
 */
package michael.backup.Service;

import java.util.List;
import java.util.Map;

import michael.backup.vo.Smsc;

public interface ISmsService {
public 	int getQty() throws Exception ;
public	List<Map<String, Object>> getSmsList() throws Exception;
public	Object getImag(String id)throws Exception;
public	String getLxrName(String address)throws Exception;	
public	int getSmsXzQty(List<Map<String, Object>> List_map,List<Integer> list_xz_id)throws Exception;
public 	boolean setSmsSD(Smsc smsc)throws Exception;
}
