/*
 * Renders a ranking list in which each row shows an avatar, a name cut to fit, the row's rank and
 * a distance string. Unlike the other adapters here, its list is an instance field, so separate
 * rankings do not overwrite each other. The order of the list passed in is the ranking order,
 * since each rank comes from the row position. Rows are recycled with a ViewHolder kept in the
 * view tag.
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

public class RankListAdapter extends BaseAdapter{
	/**
	 * The initial empty list is replaced by the constructor's argument, which is used as given.
	 */
	List<PeopleIcon> list = new ArrayList<PeopleIcon>();
	LayoutInflater la;
	Context context;
	Handler handler;
	public RankListAdapter(List<PeopleIcon> list,Context context)
	{
		this.list=list;
		this.context=context;
	}
	public RankListAdapter(List<PeopleIcon> list,Handler handler,Context context)
	{
		this.list=list;
		this.context=context;
		this.handler=handler;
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
			ViewHolder holder;
			if(convertView==null)
			{
				la=LayoutInflater.from(this.context);
				 convertView = la.inflate(R.layout.rank_item,  null);
				holder=new ViewHolder();
				holder.imgage=(ImageView) convertView.findViewById(R.id.iv_ranking_user_icon);
				holder.textName=(TextView) convertView.findViewById(R.id.tv_ranking_nickname);
				holder.textTop=(TextView) convertView.findViewById(R.id.tv_rank_ranking);
				holder.textKm=(TextView) convertView.findViewById(R.id.tv_ranking_km);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder)convertView.getTag();	
			}
				
			final PeopleIcon pr=list.get(position);
			// Null paths, or paths of four characters or fewer, show a fixed default avatar.
			if(pr.getIconPath()!=null&&pr.getIconPath().length()>4){
				ImageLoader.getInstance().displayImage(pr.getIconPath(), holder.imgage, MainApplication.getOption());
			}
			else {
				ImageLoader.getInstance().displayImage(
						 "http://bcs.duapp.com/btlinker/default.png", holder.imgage, MainApplication.getOption());
			}
			String sName = pr.getName();
			// Names over 16 characters become their first 15 characters plus three dots.
			if(sName.length()>16)
				sName=sName.substring(0, 15)+"...";
			holder.textName.setText(sName);
			// Ranks are one-based: position 0 shows "1" and position 9 shows "10".
			holder.textTop.setText((position+1)+"");
			holder.textKm.setText(pr.getKm());
		}
		return convertView;
	}
	
}
