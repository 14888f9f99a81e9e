/*
 * Receives the broadcast the notification listener sends for each posted notification and clears
 * this app's own notifications. It then passes the source package name, title and text to
 * SimpleKitkatNotificationListener.callBack, which starts sending glyphs.
 */
package com.veltedor.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

public class NotificationReceiver extends BroadcastReceiver
{
	public static String INTENT_ACTION_NOTIFICATION = "com.veltedor.watch.notification";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent != null)
		{
			Bundle extras = intent.getExtras();
			String notificationTitle = extras.getString(Notification.EXTRA_TITLE);
			Bitmap notificationIcon = ((Bitmap) extras.getParcelable(Notification.EXTRA_LARGE_ICON));
			CharSequence notificationText = extras.getCharSequence(Notification.EXTRA_TEXT);
			String pcname = extras.getString("pcname");
			
			NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
			// cancelAll removes only notifications posted by this app, and runs before any
			// forwarding.
			mgr.cancelAll();
			

			System.out.println(notificationTitle + "=" + notificationText);

			// All three values are needed, so a notification without a title or text is dropped.
			if (pcname != null && notificationTitle != null && notificationText != null)
			{
				System.out.println(notificationTitle + "=" + notificationText + "=" + pcname);
				// The argument order matters: callBack reads s[0] as the package and s[2] as the
				// text.
				SimpleKitkatNotificationListener.callBack(pcname, notificationTitle.toString(), notificationText.toString());

			}
		}
	}

}
