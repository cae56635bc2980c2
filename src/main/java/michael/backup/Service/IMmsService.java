/*
 * Declares the MMS operations: a count as a string, the message list as maps, an image-part
 * setter, and one taking an Mms holder.
 */
package michael.backup.Service;

import java.util.List;
import java.util.Map;

import michael.backup.vo.Mms;

public interface IMmsService {
public  String getMmsCount() throws Exception;
public List<Map<String,Object>> get_mms()throws Exception;
public boolean setMmsImage(String part_id,String file_name,String mms_path)throws Exception;
public boolean setMmsSd(Mms mms)throws Exception;
}
