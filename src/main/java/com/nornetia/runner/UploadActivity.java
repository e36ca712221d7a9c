/*
 * Shows a score passed in the launching intent's "score" extra. OK appends the typed user name,
 * the current time in milliseconds and that score as one line of runner/scores.log under external
 * storage, then closes. Cancel closes without writing, and an I/O failure is printed while the
 * activity still finishes.
 */
package com.nornetia.runner;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nornetia.heaton.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class UploadActivity extends Activity {
	private String mScore;
	View.OnClickListener mOnBtnOkClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			LogScores();
			finish();
		}
    	
    };
    
    View.OnClickListener mOnBtnCancelClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			finish();
			
		}
    	
    };
    /**
     * The name field is read when the entry is logged, so the text in the box at that moment is
     * written.
     */
    private String GetUserName(){
    	EditText editText = (EditText)findViewById(R.id.edtUserName); 
    	return editText.getText().toString();
    }
	private void LogScores(){
    	
    	File dir = null;
    	File logFile = null;
    	try{
    		
			dir = new File(Environment.getExternalStorageDirectory(),"runner");
			
			if(!dir.exists()){
				dir.mkdirs();
			}
			logFile = new File(dir,"scores.log");
			if(!logFile.exists()){
				logFile.createNewFile();
			}
			
						
    		// Append mode keeps earlier entries, and close runs in finally even if the write
    		// fails.
    		FileWriter writer = new FileWriter(logFile,true);
    		try {
    			
    			writer.append(this.GetUserName() +
    						" "+
    						System.currentTimeMillis() +
    						" "+
    						mScore + "\n"
    					);
    			writer.flush();
    		} finally {
    			writer.close();
    		}
    	
    		
    	}catch(IOException  e){
    		e.printStackTrace();  	
    	}
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.upload_activity);
	Bundle bd = getIntent().getExtras();
	// Without extras mScore stays null, and string concatenation then writes "null" as the score.
	if(bd != null){
		mScore = bd.getString("score");	
		TextView tv = (TextView)findViewById(R.id.tvScore);
		tv.setText(mScore);
		}
	((TextView)(findViewById(R.id.textView3))).setText("分数：");
	
	   
    Button btn = (Button)findViewById(R.id.btnOK);    
    btn.setOnClickListener(mOnBtnOkClick);    
   
   btn = (Button)findViewById(R.id.btnCancel); 
   btn.setOnClickListener(mOnBtnCancelClick);
	}
}
