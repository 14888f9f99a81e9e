/*
 * Feeds a list view with food rows, each showing an image, a name and a calorie value taken from a
 * DietAddFoodInfo list. Rows are inflated once and then recycled, with a ViewDietAddFoodHolder
 * cached in each row's tag, so later binds only reset the image and texts. The backing list is a
 * static field, so the most recently constructed adapter decides what every instance displays.
 */
package com.veltedor.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellevio.zerowatch.R;
import com.veltedor.btlinker.MainApplication;
import com.veltedor.model.DietAddFoodInfo;

import java.util.ArrayList;
import java.util.List;

public class DietAddFoodListAdapter extends BaseAdapter{
	/**
	 * Static, and replaced by either constructor with the caller's list itself rather than a copy,
	 * so the caller's later edits appear after notifyDataSetChanged.
	 */
	public  static  List<DietAddFoodInfo> list = new ArrayList<DietAddFoodInfo>();
	LayoutInflater la;
	Context context;
	Handler handler;
	/**
	 * Set only by the three-argument constructor, to the list size at that moment; it does not
	 * follow later changes to the list.
	 */
	public static int listSize ;
	int soup[]={R.drawable.diet_soup1,R.drawable.diet_soup3,
		R.drawable.diet_soup4,R.drawable.diet_soup5,R.drawable.diet_soup6,
		R.drawable.diet_soup7,R.drawable.diet_soup8};
	public DietAddFoodListAdapter(List<DietAddFoodInfo> list,Context context)
	{
		this.list=list;
		this.context=context;
	}
	public DietAddFoodListAdapter(List<DietAddFoodInfo> list,Handler handler,Context context)
	{
		this.list=list;
		this.context=context;
		this.handler=handler;
		listSize=list.size();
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
		// Positions past the end skip binding and return convertView as it was passed in, which
		// may be null.
		if(position<list.size() ){
			ViewDietAddFoodHolder holder;
			if(convertView==null)
			{
				la=LayoutInflater.from(this.context);
				 convertView = la.inflate(R.layout.diet_addfood_item,  null);
				holder=new ViewDietAddFoodHolder();
				holder.imgage=(ImageView) convertView.findViewById(R.id.img_addfood);
				holder.textName=(TextView) convertView.findViewById(R.id.tv_addfoodName);
				holder.textCalories=(TextView) convertView.findViewById(R.id.addfood_calor);
				convertView.setTag(holder);
			}else {
				holder = (ViewDietAddFoodHolder)convertView.getTag();	
			}
			DietAddFoodInfo di=list.get(position);
			// A null icon, or one of four characters or fewer, falls back to a fixed default
			// image. For example, an empty string loads the default, while any longer string goes
			// to the image loader as the image address.
			if(di.getIcon()!=null&&di.getIcon().length()>4){
				ImageLoader.getInstance().displayImage(di.getIcon(), holder.imgage, MainApplication.getOption());
			}
			else {
				ImageLoader.getInstance().displayImage(
						 "http://bcs.duapp.com/btlinker/default.png", holder.imgage, MainApplication.getOption());
			}
			holder.textName.setText(di.getName());
			// The calorie value is shown after a fixed label.
			holder.textCalories.setText("热量 "+di.getCalories());
		}
		return convertView;
	}
	
}
