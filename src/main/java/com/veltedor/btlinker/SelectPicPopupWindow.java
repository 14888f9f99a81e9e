/*
 * Each photo button starts an external picker for a result. onActivityResult turns the returned
 * image into a Bitmap, compresses it at quality 90 into the file and hands back its path. Any
 * other clicked view closes the screen without a result.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.pellevio.zerowatch.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 头像: a photo from the camera or the album, saved as a JPEG under btlinker/ with the name
 * UserInfoActivity reads back (registration date and login name); result 100 with its path as
 * "JpgFileName".
 */
public class SelectPicPopupWindow extends Activity implements View.OnClickListener {
	static final int CAMERA = 1, ALBUM = 2, RESULT_PICTURE = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic_dialog);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			// No output URI is passed, so the camera app returns only a small thumbnail in the
			// "data" extra, and that thumbnail is what gets saved.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
			break;
		case R.id.btn_pick_photo:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ALBUM);
			break;
		default:
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a missing reply intent, leaves this screen open so another choice
		// can be made.
		if (resultCode != RESULT_OK || data == null)
			return;
		try {
			Bitmap bmp;
			if (requestCode == CAMERA) {
				bmp = (Bitmap) data.getExtras().get("data");
			} else {
				// The album returns a content URI, so the full image is decoded through the
				// content resolver.
				InputStream in = getContentResolver().openInputStream(data.getData());
				bmp = BitmapFactory.decodeStream(in);
				in.close();
			}
			File dir = new File(Environment.getExternalStorageDirectory(), "btlinker");
			dir.mkdirs();
			// The same registration date and login name always give the same path, so a new
			// picture overwrites the old one.
			File jpg = new File(dir, UserInfor.sRegistDate + UserInfor.sLoginName + ".jpg");
			FileOutputStream out = new FileOutputStream(jpg);
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			setResult(RESULT_PICTURE, new Intent().putExtra("JpgFileName", jpg.getAbsolutePath()));
			finish();
		} catch (IOException e) {
			// On a read or write error the screen stays open and no result is set.
			e.printStackTrace();
		}
	}
}
