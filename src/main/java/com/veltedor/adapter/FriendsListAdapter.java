/*
 * Shows PeopleIcon entries as friend rows with an avatar, a shortened name, a distance and a
 * button that asks for confirmation before dropping that friend from the list. Row views are
 * recycled through a ViewFriendsHolder in the tag, and every bind installs a fresh click listener
 * tied to the current position. Removal edits the static list shared by all instances and then
 * refreshes the adapter held in FriendsNoticeListView.friendsAdapter. That field must hold an
 * adapter before a removal is confirmed.
 */
package com.veltedor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellevio.zerowatch.R;
import com.veltedor.btlinker.FriendsNoticeListView;
import com.veltedor.btlinker.MainApplication;
import com.veltedor.btlinker.PeopleIcon;

import java.util.ArrayList;
import java.util.List;

public class FriendsListAdapter extends BaseAdapter{
	public  static  List<PeopleIcon> list = new ArrayList<PeopleIcon>();
	LayoutInflater la;
	Context context;
	Handler handler;
	public static int listSize ;
	public FriendsListAdapter(List<PeopleIcon> list,Context context)
	{
		this.list=list;
		this.context=context;
	}
	public FriendsListAdapter(List<PeopleIcon> list,Handler handler,Context context)
	{
		this.list=list;
		this.context=context;
		this.handler=handler;
		// Records the size only at construction; later removals do not update it.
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

	/**
	 * position is final because the click listener and the dialog callback capture it.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(position<list.size() ){
			ViewFriendsHolder holder;
			if(convertView==null)
			{
				la=LayoutInflater.from(this.context);
				 convertView = la.inflate(R.layout.friends_item,  null);
				holder=new ViewFriendsHolder();
				holder.imgage=(ImageView) convertView.findViewById(R.id.iv_ranking_user_icon);
				holder.textName=(TextView) convertView.findViewById(R.id.tv_friends_nickname);
				holder.textKm=(TextView) convertView.findViewById(R.id.tv_friends_km);

				holder.viewBtn = (TextView) convertView.findViewById(R.id.friends_radiobutton);
				convertView.setTag(holder);
			}else {
				holder = (ViewFriendsHolder)convertView.getTag();	
			}
			final PeopleIcon pr=list.get(position);
			if(pr.getIconPath()!=null&&pr.getIconPath().length()>4){
				ImageLoader.getInstance().displayImage(pr.getIconPath(), holder.imgage, MainApplication.getOption());
			}
			else {
				ImageLoader.getInstance().displayImage(
						 "http://bcs.duapp.com/btlinker/default.png", holder.imgage, MainApplication.getOption());
			}
			String sName = pr.getName();
			// Names longer than 16 characters are cut to their first 15 plus an ellipsis. A
			// 20-character name becomes 15 characters followed by three dots, while a 16-character
			// name is shown whole.
			if(sName.length()>16)
				sName=sName.substring(0, 15)+"...";
			holder.textName.setText(sName);
			holder.textKm.setText(pr.getKm());
			// Set on every bind, so a recycled row's button acts on the position it currently
			// shows, not the one it was first built for.
			holder.viewBtn.setOnClickListener(new View.OnClickListener() {											
				@Override
				public void onClick(View arg0) {
					// The Cancel button has no listener, so it only closes the dialog and leaves
					// the list untouched.
					new AlertDialog.Builder(context)
					.setTitle(R.string.Sure_Cencel_Notice)
					.setPositiveButton(R.string.button_ok,
						new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							// Rechecked at confirmation because the list may have shrunk while the
							// dialog was open; a position at or past the end then does nothing.
							if(position<list.size()){
									list.remove(position);
									FriendsNoticeListView.friendsAdapter.notifyDataSetChanged();
								}
							}
						})
					.setNegativeButton(R.string.button_cancel,
						null)
					.create().show();
				}
			});
		}
		return convertView;
	}
	
}
