/*
 * Runs as a JUnit method so that Robolectric can host the app. The settings, StandInServer and
 * StandInBand are all set up before MainActivity is built, so the activity starts with them
 * already in place.
 */
package com.veltedor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedor.btlinker.MainActivity;
import com.veltedor.standin.StandInBand;
import com.veltedor.standin.StandInServer;
import com.veltedor.take_pictures.BaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: starts the server stand-in and a band stand-in in range, then the
 * app under Robolectric, prints the texts of the main screen's visible views and writes
 * target/main-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		BaseUtils.setSharedPreferences("guide", "1", RuntimeEnvironment.getApplication());
		StandInServer server = new StandInServer();
		// The app finds the server through the "server" setting, which here holds the address
		// StandInServer reports.
		BaseUtils.setSharedPreferences("server", server.Address(), RuntimeEnvironment.getApplication());
		// Only the construction matters; no reference to the band is kept.
		new StandInBand("BTLinker-0001", "00:11:22:33:44:55");
		System.out.println("server stand-in: " + server.Address() + ", band stand-in in range: BTLinker-0001");
		// visible() attaches the window so the decor view is laid out with a real size.
		// Bitmap.createBitmap below fails on a zero width or height.
		MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		View root = hub.getWindow().getDecorView();
		Print(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist, because FileOutputStream does not create it.
		FileOutputStream out = new FileOutputStream("target/main-screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: target/main-screen.png");
		server.Stop();
	}

	static void Print(View view) {
		// An invisible or gone view skips its whole subtree, so hidden text is never printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup && !(view instanceof ListView && ((ListView) view).getChildCount() == 0))
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				Print(((ViewGroup) view).getChildAt(i));
	}
}
