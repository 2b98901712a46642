/*
 * Test screen that wires buttons to SDK calls: initView sets up the hardware-info helper, extra
 * data and database helper and caches message singletons, then onCreate attaches one listener per
 * button. The record buttons start background threads that log batches of numbered events, another
 * button sends one message of each kind, and skip opens TestOneActivity.
 */
package com.TalveDex.TestProgram;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.TalveDex.Entity.ExtraDataBean;
import com.TalveDex.Message.ExceptionMessage;
import com.TalveDex.Message.LoginMessage;
import com.TalveDex.Message.UserDefinedMessage;
import com.TalveDex.Util.DBHelper;
import com.TalveDex.Util.GetInformation;
import com.TalveDex.Util.RecordEventUtil;
import com.valvivik.sglm.R;

public class MainActivity extends Activity {
	private Button gTestButton;
	private Button gTestButtonIncludeCrash;
	private Button gSkipButton;
	private Button gLoginButton;
	private Button gRecordButton1;
	private Button gRecordButton2;
	private Button gRecordButton3;
	
	DBHelper dbHelper;
	Button refresh_bt ;
	TextView test_tv;
	GetInformation getInformation ;
	LoginMessage loginMessage;
	UserDefinedMessage userDefinedMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.talvedex_main);
		initView();

		gTestButton = (Button) findViewById(R.id.test);
		gTestButtonIncludeCrash = (Button) findViewById(R.id.test_crash);
		gSkipButton = (Button) findViewById(R.id.skip);
		gLoginButton = (Button) findViewById(R.id.login);
		gRecordButton1 = (Button) findViewById(R.id.record1);
		gRecordButton2 = (Button) findViewById(R.id.record2);
		gRecordButton3 = (Button) findViewById(R.id.record3);
		
		System.out.println("已经销毁");

		// TestListener goes to the crash button and TestIncludeCrashListener to the plain one;
		// both make the same call, so clicks behave the same either way.
		gTestButtonIncludeCrash.setOnClickListener(new TestListener());
		gTestButton.setOnClickListener(new TestIncludeCrashListener());
		gSkipButton.setOnClickListener(new SkipListener());
		gLoginButton.setOnClickListener(new LoginListener());
		gRecordButton1.setOnClickListener(new RecordListener1());
		gRecordButton2.setOnClickListener(new RecordListener2());
		gRecordButton3.setOnClickListener(new RecordListener3());
		
	}

	/**
	 * Called from onCreate, so loginMessage is set before the Login button is clicked.
	 */
	private void initView() {
				refresh_bt = (Button) findViewById(R.id.refresh);
				test_tv = (TextView) findViewById(R.id.test_tv);
				// 初始化获取硬件信息工具类
				GetInformation.createGetInformation(this);
				ExtraDataBean.getExtraDataBean().setNation("china");

				// 创建实例
				loginMessage = LoginMessage.getLoginMessage();
				userDefinedMessage = UserDefinedMessage.getUserDefinedMessage();
				DBHelper.createDBHelper(this);
				dbHelper = DBHelper.getDBHelper();
				// Refresh only re-reads the LoginMessage singleton into loginMessage through
				// initData.
				refresh_bt.setOnClickListener(new Button.OnClickListener() {

					@Override
					public void onClick(View v) {
						initData();
					}

				});
	}
	private void initData() {
		loginMessage=	LoginMessage.getLoginMessage();
	}
	/**
	 * onDestroy only calls the superclass; no SDK state is released here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class TestListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			ExtraDataBean.getExtraDataBean().setNation("china");
		}
	}

	class TestIncludeCrashListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			ExtraDataBean.getExtraDataBean().setNation("china");
		}
	}

	class SkipListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(MainActivity.this, TestOneActivity.class);
			MainActivity.this.startActivity(intent);
		}
	}

	class LoginListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			loginMessage.sendLoginMessage();
		}
	}
	
	class RecordListener1 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		 // Three threads log events concurrently, each over its own index range of 0 to 399, 400
		 // to 599 and 600 to 799, so 800 distinct names are recorded with the flag true.
		 new Thread(new Runnable()
		 {
		
		 @Override
		 public void run()
		 {
		 for(int i=0;i<400;i++)
		 {
		 // The index is appended as text, so i = 12 gives "TESTEVENT00912"; distinct indices give
		 // distinct names.
		 RecordEventUtil.recordEvent("TESTEVENT009"+i,true);
		 }
		 }
		 }).start();
		 new Thread(new Runnable()
		 {
		
		 @Override
		 public void run()
		 {
		 for(int i=400;i<600;i++)
		 {
		 RecordEventUtil.recordEvent("TESTEVENT009"+i,true);
		 }
		 }
		 }).start();
		 new Thread(new Runnable()
		 {
		
		 @Override
		 public void run()
		 {
		 for(int i=600;i<800;i++)
		 {
		 RecordEventUtil.recordEvent("TESTEVENT009"+i,true);
		 }
		 }
		 }).start();

		}
	}
	class RecordListener2 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		// A single thread logs 800 names, "TESTEVENT0080" to "TESTEVENT008799", with the flag
		// false, so the order of calls within this batch is fixed.
		new Thread(new Runnable()
		 {
		
		 @Override
		 public void run()
		 {
		 for(int i=0;i<800;i++)
		 {
		 RecordEventUtil.recordEvent("TESTEVENT008"+i,false);
		 }
		 }
		 }).start();
		}
	}
	class RecordListener3 implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			// Runs on the UI thread and issues four calls in order: a one-time event recorded
			// against this activity, a Lua crash message, an exception message and a user-defined
			// log message.
			RecordEventUtil.recordOneTimeUntilEnd("TESTEVENTONE", MainActivity.this);
			ExceptionMessage.getExceptionMessage().sendLuaCrashMessage("TESTEVENTLUA");
			ExceptionMessage.getExceptionMessage().sendExceptionMessage("testExceptionMessage");
			UserDefinedMessage.getUserDefinedMessage().sendUserDefinedLogMessage("LogEvent", "TESTEVENTDEFINEDLOG");

		}
	}

}
