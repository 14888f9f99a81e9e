package com.veltedor.btlinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import com.pellevio.zerowatch.R;
import com.veltedor.standin.StandInBand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The band's key, as the key function in the settings asks. */
@RunWith(RobolectricTestRunner.class)
public class KeyFunctionTest {
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cameraKeyOpensTheCameraThenTakesAPhoto() throws Exception {
		// Photos are written to external storage, so the storage must report as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Camera 0 faces back, because facing defaults to back, and camera 1 faces front.
		Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		StandInBand band = new StandInBand("BTLinker-A1B2", BandLinkTest.ADDRESS);
		MainActivity hub = BandLinkTest.Connected(band);
		UserInfor.sKeySettingDate = hub.getString(R.string.camera);
		band.PressKey();
		BandLinkTest.Wait(10);
		Intent intent = shadowOf(hub).getNextStartedActivity();
		assertEquals(TakePictureActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<TakePictureActivity> controller = Robolectric.buildActivity(TakePictureActivity.class,
				intent).setup();
		TakePictureActivity camera = controller.get();
		SurfaceView surface = (SurfaceView) camera.findViewById(R.id.surfaceView);
		// The surface callback is invoked by hand to stand for the surface appearing and going
		// away.
		SurfaceHolder.Callback callback = shadowOf(surface).getFakeSurfaceHolder().getCallbacks().iterator().next();
		callback.surfaceCreated(surface.getHolder());
		// The first opening uses the front camera, id 1.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		// the back camera chosen is the one opened again when the screen comes back
		camera.findViewById(R.id.switch_camera).performClick();
		controller.pause();
		callback.surfaceDestroyed(surface.getHolder());
		// This key press comes while the camera screen is paused.
		band.PressKey();
		BandLinkTest.Wait(1000);
		controller.resume();
		callback.surfaceCreated(surface.getHolder());
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		// On this third press, main-looper turns alternate with wall-clock pauses before the photo
		// folder is read.
		band.PressKey();
		BandLinkTest.Wait(10);
		Thread.sleep(700);
		BandLinkTest.Wait(10);
		Thread.sleep(1200);
		BandLinkTest.Wait(10);
		String[] photos = new File(Environment.getExternalStorageDirectory(), "btlinker").list();
		// Exactly one photo may exist across all the presses made after the camera screen opened.
		assertEquals(1, photos.length);
		assertTrue(photos[0].endsWith(".jpg"));
	}

	@Test
	public void customKeyLaunchesTheChosenAppAndOffDoesNothing() {
		ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
		// Registers a launchable activity of another package, so the app list has one entry
		// besides this app.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(notes);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(notes, launcher);
		AppCustomActivity choose = Robolectric.buildActivity(AppCustomActivity.class).setup().get();
		ListView apps = (ListView) choose.findViewById(R.id.gridview);
		// this app and the notes
		assertEquals(2, apps.getAdapter().getCount());
		// The list order is not fixed, so the notes entry is found by its package name.
		int i = ((ResolveInfo) apps.getAdapter().getItem(0)).activityInfo.packageName.equals("com.example.notes") ? 0 : 1;
		shadowOf(apps).performItemClick(i);

		StandInBand band = new StandInBand("BTLinker-A1B2", BandLinkTest.ADDRESS);
		MainActivity hub = BandLinkTest.Connected(band);
		UserInfor.sKeySettingDate = hub.getString(R.string.app_custom);
		band.PressKey();
		BandLinkTest.Wait(10);
		// With the custom setting, the key starts the chosen component.
		assertEquals(notes, shadowOf(hub).getNextStartedActivity().getComponent());
		UserInfor.sKeySettingDate = hub.getString(R.string.Off);
		band.PressKey();
		BandLinkTest.Wait(10);
		// With Off, the press starts no activity at all.
		assertNull(shadowOf(hub).getNextStartedActivity());
	}
}
