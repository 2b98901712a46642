/*
 * Crash test screen with two buttons: one reports a caught exception through ExceptionMessage, the
 * other raises one without catching it.
 */
package com.TalveDex.TestProgram;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.TalveDex.Message.ExceptionMessage;
import com.valvivik.sglm.R;

public class TestOneActivity extends Activity
{
	private Button gCrashTestButtonOne;
	private Button gCrashtestButtonTwo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.talvedex_test_one);
		
		
		gCrashTestButtonOne = (Button) findViewById(R.id.crash_one);
		gCrashtestButtonTwo = (Button) findViewById(R.id.crash_two);

		
		gCrashTestButtonOne.setOnClickListener(new CrashTestListener());
		gCrashtestButtonTwo.setOnClickListener(new CrashTestTwoListener());
	}
	

	class CrashTestListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			try
			{
				// Integer division by zero throws ArithmeticException, which is caught and passed
				// to sendExceptionMessage instead of ending the app.
				int a = 2, b = 0;
				a = a / b;
			}catch(Exception e)
			{
				ExceptionMessage.getExceptionMessage().sendExceptionMessage(e);	//模拟crash
			}
		}
	}
	
	class CrashTestTwoListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			String a = null;
			// Calling equals on null throws NullPointerException; nothing here catches it, so it
			// leaves onClick on the UI thread.
			System.out.println(a.equals("any string"));			
		}
	}
}
