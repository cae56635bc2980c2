/*
 * Declares the multimedia-message data operations: counting messages, listing conversations,
 * saving one attachment, and exporting selected conversations.
 */
package michael.backup.Dao;

import java.util.List;
import java.util.Map;

import michael.backup.vo.Mms;

public interface IMmsDao {
	String getMmsCount() throws Exception;

	List<Map<String, Object>> get_mms() throws Exception;

	boolean setMmsImage(String id, String name, String path) throws Exception;

	boolean setMmsSd(Mms mms) throws Exception;
}
