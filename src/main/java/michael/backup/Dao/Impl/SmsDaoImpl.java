/*
 * Reads the Android SMS and contacts content providers to list conversations and export messages
 * to a UTF-8 text file or an Excel sheet, reporting progress through the Handler held by the Smsc
 * settings object. getSmsList builds one map per thread, with the contact name and photo taken
 * from getLxrName and getImag. getSmsXzQty turns the indexes of chosen rows into thread ids and a
 * message count. setSmsSD then reads that selection, queries the messages and writes them out. The
 * cursor, output objects, counters and limit flag are instance fields that each export overwrites.
 */
package michael.backup.Dao.Impl;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Telephony;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import michael.backup.Cam.android_file;
import michael.backup.Dao.ISmsDao;
import michael.backup.vo.JF;
import michael.backup.vo.Smsc;
import michael.ym.bk.layout.R;

public class SmsDaoImpl extends Activity implements ISmsDao {

	
	/**
	 * Base URI of the SMS provider; getQty and setSmsSD query it directly, while getSmsList builds
	 * the same URI again.
	 */
	private Uri uri = Uri.parse("content://sms/");

	private Context context;
	 private ContentResolver conResolver;
	   private Cursor cursor = null;
	   private WritableSheet sheet;
	   private WritableWorkbook workbook;
	   private Label label;
	   private OutputStream outputStream;
	   private BufferedWriter writer = null;
	   /**
	    * threadCount is how many queries the export loop runs, totalQty is the message total
	    * announced to the Handler, and progress counts the rows processed so far and also sets the
	    * Excel row offset.
	    */
	   private int threadCount = 0,totalQty = 0,progress = 0;
	   private Smsc smsc;
	   private JF jf;
	   private String c_name = "";
	   /**
	    * Set by setSmsSD when the total was cut down, so that the row loop stops early.
	    */
	   private boolean limited = false;

	/**
	 * Uses the passed Context, not this Activity, for the ContentResolver and for string
	 * resources. The default Smsc only matters if getSmsXzQty runs before setSmsSD replaces it.
	 */
	public SmsDaoImpl(Context context) {
		this.context = context;
		conResolver = this.context.getContentResolver();
		smsc = new Smsc();
		jf = new JF();
	}

	@Override
	public int getQty() throws Exception {
		int q = 0;
		// SQL AND binds tighter than OR, so this counts type 1 rows with a non-empty thread_id
		// plus every type 2 row. The count column is read back by its literal name.
		Cursor cursor = conResolver.query(uri, new String[]{"count(*)"}, "thread_id<>'' and type =1 or type =2", null, null);
		if(cursor.moveToNext()){
			q = cursor.getInt(cursor.getColumnIndex("count(*)"));
		}
		cursor.close();
		return q;
	}

	@Override
	public Object getImag(String number) throws Exception {
		Bitmap contactPhoto = null;
		if(number != null){
		// Looks up the number through the phone filter URI and takes photo_id from the first
		// match. Returns null when the number is null, nothing matches, or the contact has no
		// photo.
		Cursor cursor = conResolver.query(Uri.parse("content://com.android.contacts/data/phones/filter/"
	            + number), new String[]{"photo_id"}, null, null, null);

	    if (cursor.moveToFirst()) {
	      
	        String photoId = cursor.getString(0);

	        if (photoId != null) {
	            // The photo bytes are in DATA15 of the data row whose _ID equals the photo id.
	            Cursor cursor2 = conResolver.query(
	                    ContactsContract.Data.CONTENT_URI,
	                    new String[] {ContactsContract.Data.DATA15},
	                    ContactsContract.Data._ID + "=" + photoId, null,
	                    null);
	            if (cursor2.moveToFirst()) {
	                byte[] photoicon = cursor2.getBlob(0);
	               
	                ByteArrayInputStream  inputStream = new ByteArrayInputStream (
	                        photoicon);
	                // decodeStream yields null when the bytes are not a readable image, so null
	                // can still be returned from this path.
	                contactPhoto = BitmapFactory.decodeStream(inputStream);
	            }
	            cursor2.close();
	        }
	    }
	
		cursor.close();
		}
		return contactPhoto;
	}

	@Override
	public ArrayList<Map<String, Object>> getSmsList() throws Exception {
		ArrayList<Map<String, Object>> list_map = null;
		 // The provider wraps the selection in parentheses, so the extra closing parenthesis ends
		 // that group and appends GROUP BY thread_id. This gives one row per conversation with its
		 // message count, sorted by that count with the largest first, then by date.
		 cursor = context.getContentResolver().query(Uri.parse("content://sms/"), 
				new String[]{"thread_id","count(thread_id)","address","body"},
	"thread_id<>'')  group by (thread_id"
				, null, "count(thread_id)desc,date");
			// Returns null, not an empty list, when no thread exists; the shared cursor field is
			// closed on both paths.
			if (cursor.getCount() > 0) {
				list_map = new ArrayList<Map<String,Object>>();
				while (cursor.moveToNext()) {
					String address = cursor.getString(cursor.getColumnIndex("address"));
					// Each row triggers a name lookup and a photo lookup, which adds up to three
					// extra provider queries per thread.
					String name = getLxrName(address);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("thread_id", cursor.getString(cursor.getColumnIndex("thread_id")));
					map.put("name",name );
					// qty is kept as the string the cursor returns; getSmsXzQty parses it back
					// with Integer.parseInt.
					map.put("qty", cursor.getString(cursor.getColumnIndex("count(thread_id)")));
					map.put("neirong", cursor.getString(cursor.getColumnIndex("body")));
					// checkBox1 holds the text "false" rather than a Boolean.
					map.put("checkBox1",false+"");
					map.put("imag", getImag(address));
					list_map.add(map);
				}
			}
		cursor.close();	
		return list_map;
	}

	@Override
	public String getLxrName(String number) throws Exception {
		String phone_name;
		// Returns the contact's display name for a known number, the number itself when no contact
		// matches, and the fixed label 陌生人 for a null or empty number.
		if((number != null)&&(!"".equals(number))){
			Uri personUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,number);
			Cursor cur = conResolver.query(personUri, 
					new String[] {"display_name"}, 
					null, 
					null, 
					null);
			if(cur.moveToFirst()) {                             
				phone_name  =cur.getString(cur.getColumnIndex("display_name"));
			}else{
				phone_name = number;
			}
			cur.close();
		}else{
			phone_name = "陌生人";
		}
		return phone_name;
	}

	@Override
	public int getSmsXzQty(List<Map<String, Object>> List_map, List<Integer> list_xz_id)
			throws Exception {
		List<Integer> list_sms_xz = new ArrayList<Integer>();
		int q =list_xz_id.size(),qty = 0;
		// With no indexes chosen, the method returns 0 and leaves the stored thread ids unchanged.
		if(q != 0){
		// Sorts the caller's index list ascending in place by swapping any later, smaller value
		// forward, so the caller's own list ends up reordered.
		for(int i = 0;i<q-1;i++)  
        {  
              
            for(int j=i+1;j<q;j++)  
            {  
                if(list_xz_id.get(i)>list_xz_id.get(j))  
                {  
                    int temp = list_xz_id.get(i);  
                    list_xz_id.set(i, list_xz_id.get(j));
                    list_xz_id.set(j, temp);
                }  
            }  
        }  
		// Each sorted index picks a row of the list built by getSmsList. For example, indexes [2,
		// 0] become [0, 2]. If row 0 has qty "3" and row 2 has qty "5", the result is 8, and the
		// stored ids are those rows' thread_id values in that order.
		for(int i = 0;i<q;i++){
			qty +=Integer.parseInt((String) List_map.get(list_xz_id.get(i)).get("qty"));
			list_sms_xz.add(Integer.valueOf((String) List_map.get(list_xz_id.get(i)).get("thread_id")));
		}
		
		
		// Stores the thread ids on the current Smsc, which setSmsSD later reads through getLxr_id.
		smsc.setLxr_id(list_sms_xz);
		}
		return qty;
	}

	@Override
	public boolean setSmsSD(Smsc s) throws Exception {
		// From here on, the Handler, path, format and thread ids all come from s. In the
		// selected-thread case, getSmsXzQty rewrites the thread id list of s.
		this.smsc = s;
		// getExportAll() false exports only the selected threads.
		if(smsc.getExportAll()){
			totalQty = getQty();
		}else{
			totalQty = getSmsXzQty(smsc.getList_map(),smsc.getLxr_id());
		}	
		if(totalQty>0){
			// When the total exceeds JF.getJF(), the export is cut to JF.getXZ() rows, so the
			// total becomes the smaller of the two. limited makes the row loop stop once progress
			// reaches JF.getXZ().
			limited = false;
			// For example, if JF.getJF() gave 100 and JF.getXZ() gave 50, a total of 500 becomes
			// 50 and limited is set, while a total of 80 is left as it is.
			if(totalQty>JF.getJF()){
				totalQty = Math.min(totalQty, JF.getXZ());
				limited = true;
			}
			// Message code 1 announces the start, with the total in arg2. The row loop sends code
			// 2, completion sends code 3, and an empty selection sends code 4.
			Message  msg = smsc.getHand().obtainMessage();
	        	msg.arg1 = 1;
	        	msg.arg2 = totalQty;
	        	msg.obj = "联系人短信导出";
	          smsc.getHand().sendMessage(msg);
	        
			progress = 0;
	    	String[] projection = new String[] { "_id", "address", "body", "date", "type","thread_id" };
	    	// Export type 2 runs one query per thread; any other type reads all messages through a
	    	// single cursor, so threadCount is 1.
	    	if(smsc.getDc_type() == 2){
	    		if(smsc.getExportAll()){
	    			// Collects the thread_id of every row that matches the Smsc condition and
	    			// order, and this list replaces the stored thread ids.
	    			cursor = conResolver.query(uri, new String[]{"thread_id"}, smsc.getTiaojian(), null, smsc.getPaixu());
	    			if (cursor != null) {
	    				ArrayList<Integer> list_id = new ArrayList<Integer>();
	    				while (cursor.moveToNext()) {
	    					list_id.add(Integer.valueOf(cursor.getString(cursor.getColumnIndex("thread_id"))));
	    				}
	    				smsc.setLxr_id(list_id);
	    				threadCount = smsc.getLxr_id().size();
	        		}
	    		}else{
	    			threadCount = smsc.getLxr_id().size();
	    		}
	    	}else{
	    		threadCount = 1;	
	    		if(smsc.getExportAll()){
	    			cursor = conResolver.query(uri, projection, smsc.getTiaojian(), null, smsc.getPaixu());
	    		}else{
	    			// Builds a comma list for an IN clause; for example, ids [4, 9] give
	    			// "thread_id in(4,9)". The list must hold at least one id, because get(0) is
	    			// read when it has fewer than two.
	    			String w = null;
	    			if(smsc.getLxr_id().size()>1){
	    			for(int i = 0; i<smsc.getLxr_id().size();i++){
	    				if(i == 0)w = String.valueOf(smsc.getLxr_id().get(i));
	    				else w+=","+smsc.getLxr_id().get(i);
	    			}
	    			}else{
	    				w = String.valueOf(smsc.getLxr_id().get(0));
	    			}
	    			cursor = conResolver.query(uri, projection, "thread_id in("+w+")", null, smsc.getPaixu());
	    		}
	    	}
	        String date;
	        String phone_name = null;
	        int type;
	        // The contact name is looked up only when thread_id differs from the previous row, so
	        // all messages of one thread share a single lookup.
	        String lastThreadId = "";
	         if(threadCount>0){
	        	 // Format 0 writes UTF-8 text to path plus .txt. Any other value writes an .xls
	        	 // workbook whose first row holds six bold, centred headings on a gold background.
	        	 // android_file is called with the same path before the file is opened.
	        	 if(smsc.getDc_gs()==0){ 
	        	new android_file().android_file(smsc.getPath()+".txt") ;
	        	 writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream
	             (new File(smsc.getPath()+".txt")),"UTF-8")); 
	        	 }else{
	        		 new android_file().android_file(smsc.getPath()+".xls") ;
	            	 outputStream = new FileOutputStream(smsc.getPath()+".xls");
	          		 workbook = Workbook.createWorkbook(outputStream);
	          		 sheet = workbook.createSheet("sms_list", 0);
	          		 label = null;
	          		String[] lm = new String[]{context.getString(R.string.sms_excel_type),
	          				context.getString(R.string.sms_excel_fjr),
	          				context.getString(R.string.sms_excel_sjr),
	          				context.getString(R.string.sms_excel_number),
	          				context.getString(R.string.sms_excel_time),
	          				context.getString(R.string.sms_excel_nr)
	          		};
	          		for(int i = 0;i<lm.length;i++){
	          			label = new Label(i, 0, lm[i]);
	          			sheet.addCell(label);
	          			WritableCell cell=sheet.getWritableCell(i,0); 
	          			WritableFont bold = new WritableFont(WritableFont.ARIAL,10,WritableFont.BOLD);
	          	 	  	WritableCellFormat cf = new WritableCellFormat(bold);
	          	 	 cf.setAlignment(Alignment.CENTRE);
	          	 	  cf.setBackground(Colour.GOLD);
	          	 	  cell.setCellFormat(cf);  
	          		}
	        	 }
	            // For type 2, each pass replaces the cursor with that thread's messages; otherwise
	            // the single pass walks the one cursor opened above.
	            for (int index = 0;index<threadCount;index++) {
	            	
	            	if(smsc.getDc_type() == 2){
	            	 // the thread-id cursor or the previous thread's cursor is done with
	            	 if (cursor != null) {
	            		 cursor.close();
	            	 }
	                 cursor = conResolver.query(uri,projection,
	                		 "thread_id='"+smsc.getLxr_id().get(index)+"'",
	                		 null, null);
	            	} 
	                // An empty cursor skips the thread without sending any progress.
	                if (cursor.moveToFirst()){
	                	do {
	                    String phone_number = cursor.getString(cursor.getColumnIndex("address"));
	                    type = cursor.getInt(cursor.getColumnIndex("type"));
	                    String thread_id = cursor.getString(cursor.getColumnIndex("thread_id"));
	                    
	                    if(!lastThreadId.equals(thread_id)){
		                            phone_name = getLxrName(phone_number);
		                            lastThreadId = thread_id;
		                            c_name = phone_name;
		                        }  
	                    
	                    // Only inbox and sent rows are written. Rows of other types are not
	                    // written, but they still raise progress and send a progress message.
	                    if(smsc.getDc_gs()==0){
	                    	 if((type==Telephony.Sms.MESSAGE_TYPE_INBOX)||(type==Telephony.Sms.MESSAGE_TYPE_SENT)){
	                            	if(type == Telephony.Sms.MESSAGE_TYPE_INBOX){
                                        
                                        writer.write("状态: 接收 <<<<<                           发件人: "+phone_name);
                                       }
                                        
                                        else if(type == Telephony.Sms.MESSAGE_TYPE_SENT){
                                          
                                            writer.write("状态: 发送 >>>>>                           收件人: "+phone_name);}
                                      writer.write("\r\n");
                                        // The provider stores date as epoch milliseconds, and this
                                        // pattern keeps the time of day as well as the date.
                                        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(cursor.getLong(cursor.getColumnIndex("date"))));
                                        writer.write("时间: "+date+"                  号码: "+phone_number);
                                      writer.write("\r\n");
                                        writer.write("短信内容: "+cursor.getString(cursor.getColumnIndex("body")));
                                      writer.write("\r\n");
                                      writer.write("\r\n");
                                        writer.write("=========================================================================================");
                                      writer.write("\r\n");
                                      writer.write("\r\n"); 
	                            	}
	                             }else{
	                            	   if((type==Telephony.Sms.MESSAGE_TYPE_INBOX)||(type==Telephony.Sms.MESSAGE_TYPE_SENT)){
	                            		   if(type == Telephony.Sms.MESSAGE_TYPE_INBOX)
	                            		   {
	                   					        // Excel rows start at progress + 1 because row 0
	                   					        // holds the headings. A skipped message type still
	                   					        // advances progress, so its row stays empty.
	                   					        label = new Label(0, progress+1, "接收");
	                   					     sheet.addCell(label);
	                   					       }
	                   					        
	                   					        else {
	                   					          label = new Label(0, progress+1, "发送");
	                   					       sheet.addCell(label);
	                   					        }
	                   					        // The sender column shows the contact for received
	                   					        // messages and 本机 for sent ones; the recipient
	                   					        // column does the reverse.
	                   					        label = new Label(1, progress+1, type == Telephony.Sms.MESSAGE_TYPE_INBOX?phone_name:"本机");
	                   					sheet.addCell(label);
	                   					label = new Label(2, progress+1, type == Telephony.Sms.MESSAGE_TYPE_SENT?phone_name:"本机");
	                   					sheet.addCell(label);
	                	                   
	                                        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(cursor.getLong(cursor.getColumnIndex("date"))));
	                                        
	                	                   label = new Label(3, progress+1, phone_number);
	                	                   sheet.addCell(label);
	                	                   label = new Label(4, progress+1, date);
	                	                   sheet.addCell(label);
	               
	                	                   label = new Label(5, progress+1, cursor.getString(cursor.getColumnIndex("body")));
	                	                   sheet.addCell(label);
	                            	   }
	                            	
	                             }
	                    progress++;
	                    
	                    
	                    // Code 2 carries progress in arg2, the total in what and the current
	                    // contact name in obj.
	                    Message  msg2 = smsc.getHand().obtainMessage();
	                    msg2.arg1 = 2;
	        	        msg2.arg2 = progress;
	        	        msg2.what = totalQty;
	        	        msg2.obj = c_name;
	                    smsc.getHand().sendMessage(msg2);
	                    // stop once the export limit is reached; threadCount = 0 also ends the outer loop
	                    if(limited){
	                    	if(progress==JF.getXZ()){
	                    		threadCount = 0;
	                    		break;
	                    	}
	                    }
	                } while (cursor.moveToNext());
	            }}
	         }
	            // The last cursor left open by the loop is closed here; isClosed prevents closing
	            // an already closed cursor.
	            if(!cursor.isClosed()) {   
			        cursor.close();   
			        cursor = null;   
			    }
	            if(smsc.getDc_gs()==0){
	            if (writer != null) {
	            	
	                writer.close();
	                
	            }
	            }else{
	            	// write() puts the cells into the stream before close finishes the workbook;
	            	// the underlying stream is closed last.
	            	workbook.write();
	     		   
	     		   workbook.close();

	     		   outputStream.close();
	            }
	            // Code 3 reports completion with the total and the full output path, including its
	            // extension.
	            Message  msg3 = smsc.getHand().obtainMessage();
                msg3.arg1 = 3;
    	        msg3.arg2 = 1;
    	        msg3.obj = "短信（"+totalQty+"）条,导出路径为" + smsc.getPath()+(smsc.getDc_gs()==0?".txt":".xls");
                smsc.getHand().sendMessage(msg3);
		}else{
			   // Code 4 tells the Handler there was nothing to export. The method returns true in
			   // every case that does not throw.
			   Message  msg = smsc.getHand().obtainMessage();
	        	msg.arg1 = 4;
	          smsc.getHand().sendMessage(msg);
		}
		return true;
}}
