/*
 * Makes sure the file at the path exists: creates missing parent folders, then the file, returning
 * true if it exists afterwards.
 */
package michael.backup.Cam;

import java.io.File;
import java.io.IOException;

/**
 * 导出前创建文件：先建好路径中缺少的文件夹,再建文件本身
 */
public class android_file {

	public boolean android_file(String path) throws IOException {
		File file = new File(path);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		return file.exists() || file.createNewFile();
	}

}
