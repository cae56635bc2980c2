/*
 * Adapts a list of SMS row maps to a ListView, binding the name, qty and neirong strings, an
 * optional imag Bitmap and a checkbox per row. As in the MMS adapter, checkbox state sits in the
 * static check map, which init fills with false for each row present at construction; a new
 * instance replaces it for all. Row views are recycled, with widget references kept in a
 * Sms_Xz_Activity used as a holder.
 */
package michael.backup.listmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import michael.ym.bk.layout.R;
import michael.ym.bk.layout.Sms_Xz_Activity;

public class Sms_dx_xzdc__list_model extends BaseAdapter{
	public static View view;	
	public static HashMap<Integer, Boolean> check;
	/**
	 * Filled only by color(), which the constructor does not call. Every entry is opaque white.
	 */
	public static HashMap<Integer, Integer> color;
	private Context context;
	private List<Map<String, Object>> list;
	private int count=0;

	public Sms_dx_xzdc__list_model(Context c, List<Map<String, Object>> l,
        int bu_wj, String[] bu_name, int[] bu_kj) {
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
	/**
	 * Rebuilds the static color map with one entry per position from 0 to count - 1.
	 */
	public void color() {
		color= new HashMap<Integer, Integer>();
		for (int i = 0; i < count; i++) {
			color.put(i, Color.WHITE);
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
		Sms_Xz_Activity holder;
	
		if(view==null){
			holder=new Sms_Xz_Activity();
			view=LayoutInflater.from(context).inflate(R.layout.android_sms_xz_dcmodel, null);
			view.setTag(holder);
			holder.name=(TextView) view.findViewById(R.id.text_lxr_name);
			holder.qty=(TextView) view.findViewById(R.id.text_dx_qty);
			holder.nr=(TextView) view.findViewById(R.id.text_dx_nr);
			holder.checkbox=(CheckBox) view.findViewById(R.id.checkBox);
			holder.imag=(ImageView) view.findViewById(R.id.imag);		
		}else{
			holder=(Sms_Xz_Activity) view.getTag();
		}
		Map<String, Object> map=list.get(position);
		if(map!=null){
			holder.name.setText((String) map.get("name"));
			holder.qty.setText((String) map.get("qty"));		
			holder.nr.setText((String) map.get("neirong"));
		}
		
		// Set outside the map check, on every bind, so a reused row shows check's value rather
		// than its previous state.
		holder.checkbox.setChecked(check.get(position));
		// This adapter reads the image under imag, not image as the MMS adapter does.
		if(null!=map.get("imag")){
			Bitmap bm=(Bitmap) map.get("imag");
			holder.imag.setImageBitmap(bm);	
		}else
		holder.imag.setImageResource(R.drawable.sms_touxiang);
		
		return view;
	}
}
