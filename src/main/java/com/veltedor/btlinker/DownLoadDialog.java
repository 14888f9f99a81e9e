/*
 * Shows a two-button download prompt as its own activity. The covered button sets result code 1
 * before finishing. Cancel only finishes, which leaves the default RESULT_CANCELED for a caller
 * that started this screen for a result.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pellevio.zerowatch.R;

//下载时自定义的对话框界面
public class DownLoadDialog extends Activity
{
	private Button btn_download_Covered;
	private Button btn_download_cancel;
	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download);
		 btn_download_Covered = (Button) findViewById(R.id.btn_download_Covered);
	     btn_download_cancel = (Button) findViewById(R.id.btn_download_cancel);
	      
	     btn_download_Covered.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(1);
				finish();
			}
		   });
	     
	     
	     btn_download_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		 });
		}
  }
