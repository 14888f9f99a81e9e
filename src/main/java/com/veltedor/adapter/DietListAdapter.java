/*
 * Binds DietInfo entries to list rows that show an image, a food name and a calorie string. New
 * rows are inflated from the diet item layout and carry a ViewDietHolder in their tag; recycled
 * rows reuse that holder and only get fresh content. Because the list is static, constructing
 * another instance swaps the data for every instance, and getCount, getItem and getView all read
 * that shared list.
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
import com.veltedor.model.DietInfo;

import java.util.ArrayList;
import java.util.List;

public class DietListAdapter extends BaseAdapter{
	/**
	 * Shared across instances; each constructor points it at the caller's list without copying it.
	 */
	public  static  List<DietInfo> list = new ArrayList<DietInfo>();
	LayoutInflater la;
	Context context;
	Handler handler;
	public static int listSize ;
	int soup[]={R.drawable.diet_soup1,R.drawable.diet_soup3,
		R.drawable.diet_soup4,R.drawable.diet_soup5,R.drawable.diet_soup6,
		R.drawable.diet_soup7,R.drawable.diet_soup8};
	public DietListAdapter(List<DietInfo> list,Context context)
	{
		this.list=list;
		this.context=context;
	}
	public DietListAdapter(List<DietInfo> list,Handler handler,Context context)
	{
		this.list=list;
		this.context=context;
		this.handler=handler;
		// A snapshot of the size at construction; the two-argument constructor leaves it
		// unchanged.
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
		if(position<list.size() ){
			ViewDietHolder holder;
			if(convertView==null)
			{
				la=LayoutInflater.from(this.context);
				 convertView = la.inflate(R.layout.diet_item,  null);
				holder=new ViewDietHolder();
				holder.imgage=(ImageView) convertView.findViewById(R.id.iv_ranking_user_icon);
				holder.textName=(TextView) convertView.findViewById(R.id.tv_food_name);
				holder.textCalories=(TextView) convertView.findViewById(R.id.tv_food_calor);
				convertView.setTag(holder);
			}else {
				holder = (ViewDietHolder)convertView.getTag();	
			}
			DietInfo di=list.get(position);
			// Null icons, or ones of at most four characters, get a fixed default diet image
			// instead of the entry's own address.
			if(di.getIcon()!=null&&di.getIcon().length()>4){
				ImageLoader.getInstance().displayImage(di.getIcon(), holder.imgage, MainApplication.getOption());
			}
			else {
				 ImageLoader.getInstance().displayImage(
				 "http://bcs.duapp.com/btlinker/btlinkero-yinshi%2Fdiet_default_img.png", holder.imgage, MainApplication.getOption());
			}
			holder.textName.setText(di.getName());
			// Calories are shown exactly as returned, with no label added, unlike the add-food
			// rows.
			holder.textCalories.setText(di.getCalories());
		}
		return convertView;
	}
	
}
