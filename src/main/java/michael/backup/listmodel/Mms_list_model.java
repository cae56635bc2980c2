/*
 * Adapts a list of MMS row maps to a ListView, binding the name, mms_qty and sub strings, an
 * optional Bitmap and a checkbox per row. Checkbox state lives in the static check map keyed by
 * position, which init resets to false for every row present at construction, so it is shared by
 * all instances and rebuilt by each new one. Rows reuse convertView and keep their widget
 * references in a Mms_bk_Activity used as a view holder.
 */
package michael.backup.listmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import michael.ym.bk.layout.Mms_bk_Activity;
import michael.ym.bk.layout.R;

public class Mms_list_model extends BaseAdapter{
	/**
	 * Set to the most recent row view on each getView call.
	 */
	public static View view;	
	public static HashMap<Integer, Boolean> check;
	public static HashMap<Integer, Integer> color;
	private Context context;
	private List<Map<String, Object>> list;
	private int count=0;
	public Mms_list_model(Context c, List<Map<String, Object>> l,int bu_wj,String[] bu_name,int[] bu_kj) {
		context=c;
		list=l;
		count=list.size();
		init();
	}
	public void init() {
		check = new HashMap<Integer, Boolean>();
		for (int i = 0; i < count; i++) {
			check.put(i, false);
		}
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 view=convertView;
		Mms_bk_Activity holder;
		if(view==null){
			holder=new  Mms_bk_Activity();
			view=LayoutInflater.from(context).inflate(R.layout.android_mms_listtien, null);	
			view.setTag(holder);
			holder.mms_name=(TextView) view.findViewById(R.id.text_mms_name);
			holder.mms_qty1=(TextView) view.findViewById(R.id.text_mmsqty);
			holder.mms_sub=(TextView) view.findViewById(R.id.text_mms_sub);
			holder.checkbox=(CheckBox) view.findViewById(R.id.checkBox_mms);		
			holder.image=(ImageView) view.findViewById(R.id.image_mms);
		}else{
			holder=(Mms_bk_Activity) view.getTag();
		}
		Map<String, Object> map=list.get(position);
		if(map!=null){
			holder.mms_name.setText((String) map.get("name"));
			holder.mms_qty1.setText((String) map.get("mms_qty"));		
			holder.mms_sub.setText((String) map.get("sub"));
			// Restoring the box from check on every bind keeps recycled rows from showing another
			// row's state.
			holder.checkbox.setChecked(check.get(position));
			// Both branches set an image so a reused row never keeps the previous row's Bitmap.
			if(null!=map.get("image")){
				Bitmap bm=(Bitmap) map.get("image");
				holder.image.setImageBitmap(bm);	
			}else
				holder.image.setImageResource(R.drawable.sms_touxiang);
		}		
		return view;
	}

}
