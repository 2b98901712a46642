/*
 * Start screen that sets up the TalveDexCore instance with this activity and opens MainActivity
 * when the skip button is pressed.
 */
package com.TalveDex.TestProgram;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.TalveDex.Interface.TalveDexCore;
import com.valvivik.sglm.R;

public class FirstActivity extends Activity
{
	private Button gSkipButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so the core instance exists before any view or listener is
		// created.
		TalveDexCore.CreateInstance(this, true);
    	setContentView(R.layout.talvedex_first);
		
		
		gSkipButton = (Button) findViewById(R.id.skip);

		
		gSkipButton.setOnClickListener(new SkipListener());
	}
	
	

	class SkipListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			Intent intent = new Intent(FirstActivity.this, MainActivity.class);
			FirstActivity.this.startActivity(intent);
		}
	}
}
