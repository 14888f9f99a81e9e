/*
 * Camera preview screen that takes a photo when a "TakePicture" broadcast arrives. The surface
 * callback opens the camera when the preview surface appears and releases it when the surface
 * goes, and the switch button swaps between back and front cameras. A broadcast triggers
 * autofocus, waits 500 ms and then messages the handler. camera() then starts a thread that sleeps
 * 700 ms, plays the shutter sound and posts takePicture back to the main thread, while a busy flag
 * ignores repeats for 3 seconds. The picture callback writes the JPEG, rereads it downsampled,
 * compressed and rotated, overwrites the file, then adds it to the gallery and requests a media
 * scan.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pellevio.zerowatch.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class TakePictureActivity extends Activity {
	private SurfaceHolder holder;
	private SurfaceView surfaceView;
	private File jpgFile;

	private Bitmap thumbnail = null;
	private Bitmap bmp = null;

	private int cameraCount = 0;
	private Camera.CameraInfo cameraInfo;
	private int cameraPosition = 0;

	private TextView camera_back;
	private TextView switch_camera;

	private SoundPool soundPool;

	/**
	 * Busy flag: set by camera() and cleared by message 0, which is sent three seconds later.
	 */
	private boolean isCramera;

	private boolean firstCamera;

	public static final int m_iMessage = 1;

	/**
	 * Message 1 (m_iMessage) takes a picture and message 0 ends the busy period; camera() posts
	 * back through this handler too.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case m_iMessage:
				camera();
				break;
			case 0:
				isCramera = false;
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.camera);

		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().setFixedSize(176, 144);
		surfaceView.getHolder().setKeepScreenOn(true);
		surfaceView.getHolder().addCallback(new SurfaceCallback());
		holder = surfaceView.getHolder();

		soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 3);
		soundPool.load(this, R.raw.camera, 1);

		camera_back = (TextView) findViewById(R.id.camera_back);
		camera_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		cameraInfo = new Camera.CameraInfo();
		cameraCount = Camera.getNumberOfCameras();
		switch_camera = (TextView) findViewById(R.id.switch_camera);
		switch_camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Position 0 looks for a back-facing camera and sets position 1; position 1 looks
				// for a front-facing one and sets 0. The loop stops at the first match.
				for (int i = 0; i < cameraCount; i++) {
					Camera.getCameraInfo(i, cameraInfo);
					if (cameraPosition == 0) {
						if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
							// The current camera is stopped and released before the new one is
							// opened.
							camera.stopPreview();
							camera.release();
							camera = null;
							camera = Camera.open(i);
							Camera.Parameters parameters = camera.getParameters();
							camera.setParameters(parameters);
							camera.setDisplayOrientation(90);
							try {
								camera.setPreviewDisplay(holder);
							} catch (IOException e) {
								e.printStackTrace();
							}
							camera.startPreview();
							cameraPosition = 1;
							break;
						}
					} else {
						if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
							camera.stopPreview();
							camera.release();
							camera = null;
							camera = Camera.open(i);
							Camera.Parameters parameters = camera.getParameters();
							camera.setParameters(parameters);
							camera.setDisplayOrientation(90);
							try {
								camera.setPreviewDisplay(holder);
							} catch (IOException e) {
								e.printStackTrace();
							}
							camera.startPreview();
							cameraPosition = 0;
							break;
						}
					}
				}
			}
		});
	}

	/**
	 * Rotates about the bitmap's centre and recycles the input, so callers must use only the
	 * returned bitmap; zero degrees or a null bitmap returns the input unchanged.
	 */
	public Bitmap rotateBitmap(Bitmap bitmap, int rotateDegrees) {
		if (rotateDegrees != 0 && bitmap != null) {
			Matrix m = new Matrix();
			m.setRotate(rotateDegrees, bitmap.getWidth() / 2,
					bitmap.getHeight() / 2);
			bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), m, true);
			if (bitmap != null) {
				bitmap.recycle();
			}
			return bmp;
		}
		return bitmap;
	}

	/**
	 * First decode reads only the bounds; the second decodes with a sample size chosen so the long
	 * side nears 720 (landscape) or 1280 (portrait). A 3264x2448 photo gives (int)(3264/720) = 4
	 * and decodes at 816x612; a square image keeps size 1.
	 */
	private Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 1280;
		float ww = 720;
		int be = 1;
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0){
			be = 1;
		}
		newOpts.inSampleSize = be;

		Bitmap bitmap1 = BitmapFactory.decodeFile(srcPath, newOpts);
		return compressImage(bitmap1);
	}

	/**
	 * Re-encodes at falling JPEG quality, 10 points per pass, until the data is at most 100 KB. It
	 * then decodes the result and rotates it 270 degrees at position 0 or 90 at position 1.
	 */
	private Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		while (baos.toByteArray().length / 1024 > 100) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());
		Bitmap bitmap = BitmapFactory
				.decodeStream(isBm, null, null);
		if (cameraPosition == 0) {
			return rotateBitmap(bitmap, 270);
		} else {
			return rotateBitmap(bitmap, 90);
		}
	}

	/**
	 * Registered here and unregistered in onPause.
	 */
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("TakePicture");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mTakePictureReceiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mTakePictureReceiver, filter);
		}
	}

	/** The receiver works only while the screen, and so its camera, is shown. */
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mTakePictureReceiver);
	}

	protected void onDestroy() {
		super.onDestroy();
		soundPool.release();
		// Clears the flag MainActivity reads to know this screen is open.
		MainActivity.isOpenCamre = false;

	}

	private final class SurfaceCallback implements SurfaceHolder.Callback {
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				if (camera == null) {
					// With exactly two cameras ID 1 is opened, or ID 0 after a switch to the back
					// camera; otherwise ID 0. A camera already opened by switching is kept.
					if (cameraCount == 2) {
						camera = Camera.open(cameraPosition == 0 ? 1 : 0);
					} else {
						camera = Camera.open(0);
					}
				}

				Camera.Parameters parameters = camera.getParameters();
				camera.setParameters(parameters);
				camera.setDisplayOrientation(90);
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Setting the field to null makes the next surfaceCreated open a camera again.
		 */
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

		}

	}

	private BroadcastReceiver mTakePictureReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Autofocus starts without a callback, and the shot is triggered 500 ms later; the
			// timer cancels itself after firing.
			if (action.equals("TakePicture")) {
				camera.autoFocus(null);
				Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					
					@Override
					public void run() {
						handler.sendEmptyMessage(m_iMessage);
						timer.cancel();
					}
				};
				timer.schedule(task, 500);
			}
		}
	};

	private Camera camera;

	/**
	 * While isCramera is set, further requests return at once.
	 */
	void camera() {
		if (!isCramera) {
			isCramera = true;
		} else {
			return;
		}
		Runnable run = new Runnable() {

			@Override
			public void run() {
				try {
					// The wait and the shutter sound run off the main thread so the UI is not
					// blocked.
					Thread.sleep(700);
					soundPool.play(1, 1, 1, 0, 0, 1);
					// The main thread, which releases the camera when the surface goes, takes it.
					handler.post(new Runnable() {
						public void run() {
							if (camera != null)
								camera.takePicture(null, null, new MyPictureCallback());
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		new Thread(run).start();
		// Repeat requests within these 3000 ms are ignored.
		handler.sendEmptyMessageDelayed(0, 3000);
	}

	private final class MyPictureCallback implements Camera.PictureCallback {
		private String fileName;

		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/btlinker/");
				if (!file.exists()) {
					file.mkdirs();
				}
				// The file name is the current time in milliseconds.
				fileName = System.currentTimeMillis() + ".jpg";
				jpgFile = new File(Environment.getExternalStorageDirectory()
						+ "/btlinker/", fileName);
				FileOutputStream outStream = new FileOutputStream(jpgFile);
				outStream.write(data);
				outStream.close();
				// The full-size JPEG just written is replaced by the downscaled, rotated version
				// saved at quality 80.
				thumbnail = getimage(jpgFile.getPath());
				FileOutputStream os = new FileOutputStream(jpgFile);
				thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, os);
				os.flush();
				os.close();
				if (thumbnail != null) {
					thumbnail.recycle();
					thumbnail = null;
				}
				// With this camera API, preview stops after a picture is taken, so it is restarted
				// on both success and failure.
				camera.startPreview();
			} catch (Exception e) {
				// A picture that could not be saved is not offered to the gallery.
				e.printStackTrace();
				camera.startPreview();
				return;
			}
			try {
				// Adds a copy to the media store, then asks the media scanner to index the saved
				// file.
				MediaStore.Images.Media.insertImage(getContentResolver(),
						jpgFile.getAbsolutePath(), fileName, null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.parse("file://" + jpgFile.getAbsolutePath())));
		}
	}

}
