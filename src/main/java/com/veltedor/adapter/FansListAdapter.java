/*
 * Lists PeopleIcon entries as rows with an avatar, a name and a distance string, reusing the
 * friends item layout. The layout's action button is hidden when a row is first inflated, so these
 * rows offer no per-row action. Like the other list adapters here, it keeps its data in a static
 * list that each constructor replaces. Recycled rows keep their ViewFansHolder in the view tag.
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
import com.veltedor.btlinker.PeopleIcon;

import java.util.ArrayList;
import java.util.List;

public class FansListAdapter extends BaseAdapter{
	public  static  List<PeopleIcon> list = new ArrayList<PeopleIcon>();
	LayoutInflater la;
	Context context;
	Handler handler;
	public static int listSize ;
	public FansListAdapter(List<PeopleIcon> list,Context context)
	{
		this.list=list;
		this.context=context;
	}
	public FansListAdapter(List<PeopleIcon> list,Handler handler,Context context)
	{
		this.list=list;
		this.context=context;
		this.handler=handler;
		// Only this constructor records the size, and only as it stands at construction.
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
			ViewFansHolder holder;
			if(convertView==null)
			{
				la=LayoutInflater.from(this.context);
				 convertView = la.inflate(R.layout.friends_item,  null);
				holder=new ViewFansHolder();
				holder.imgage=(ImageView) convertView.findViewById(R.id.iv_ranking_user_icon);
				holder.textName=(TextView) convertView.findViewById(R.id.tv_friends_nickname);
				holder.textKm=(TextView) convertView.findViewById(R.id.tv_friends_km);

				// The button is not stored in the holder because it is hidden once at inflation,
				// and recycled rows keep that state. INVISIBLE still reserves the button's space,
				// so these rows keep the same spacing as the friends rows.
				TextView viewBtn = (TextView) convertView.findViewById(R.id.friends_radiobutton);
				viewBtn.setVisibility(View.INVISIBLE);
				convertView.setTag(holder);
			}else {
				holder = (ViewFansHolder)convertView.getTag();	
			}
			final PeopleIcon pr=list.get(position);
			// Avatar paths that are null or four characters or fewer load a fixed default avatar
			// instead.
			if(pr.getIconPath()!=null&&pr.getIconPath().length()>4){
				ImageLoader.getInstance().displayImage(pr.getIconPath(), holder.imgage, MainApplication.getOption());
			}
			else {
				ImageLoader.getInstance().displayImage(
						 "http://bcs.duapp.com/btlinker/default.png", holder.imgage, MainApplication.getOption());
			}
			holder.textName.setText(pr.getName());
			holder.textKm.setText(pr.getKm());
		}
		return convertView;
	}
	
}
