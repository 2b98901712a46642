/*
 * Shows a debug screen that lists the SDK methods a game integration calls, each with its
 * explanation. Every list entry is built from fixed constants in GDDebugSharedPreferences. Any
 * children stored in those preferences under the same method key are attached to the entry.
 * Required methods come first, followed by optional ones. All of it is fed to an expandable list
 * adapter. No network requests are handled, and the header back button closes the screen.
 */
package com.gd.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gd.core.GData;
import com.gd.platform.adapter.GDDebugExpandableAdapter;
import com.gd.platform.dto.GDGameSystemMessageData;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDLoadingLayout;
import com.gd.sdk.dto.GDDebugParent;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.gd.utils.ResLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GdDebugActivity extends GDBaseActivity{

	private TextView gd_header_title;
	private Button gd_header_back;
	private ExpandableListView gd_listview;
	private GDDebugExpandableAdapter mAdapter;
	private GDLoadingLayout gd_loading;



	private List<GDGameSystemMessageData> dataList=new ArrayList<GDGameSystemMessageData>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void requestSuccess(GData data) {

	}
	@Override
	public void requestFail(GData data) {
	}
	@Override
	public void init() {
		gd_header_title.setText(ResLoader.getString(getActivity(), "gd_debug"));
		// The loading layout is set to state 2 while the list is built, then to state 0 once the
		// adapter is attached.
		gd_loading.showView(2);

		// This array and requiredMethodExplain are parallel: entry i of one explains entry i of
		// the other. Reordering or adding to one without the other pairs the wrong explanations.
		String[] requiredMethod={
				GDDebugSharedPreferences.GD_INIT,
				GDDebugSharedPreferences.GD_LOGIN,
				GDDebugSharedPreferences.GD_CHECK_SERVER,
				GDDebugSharedPreferences.GD_NEW_ROLE,
				GDDebugSharedPreferences.GD_SELECT_ROLE,
				GDDebugSharedPreferences.GD_SINGLE_PAY,
				GDDebugSharedPreferences.GD_AF_INIT,
				GDDebugSharedPreferences.GD_AF_LOGIN,
				GDDebugSharedPreferences.GD_AF_PURASE};
		String[] requiredMethodExplain={
				GDDebugSharedPreferences.GD_INIT_EXPLAIN,
				GDDebugSharedPreferences.GD_LOGIN_EXPLAIN,
				GDDebugSharedPreferences.GD_CHECK_SERVER_EXPLAIN,
				GDDebugSharedPreferences.GD_NEW_ROLE_EXPLAIN,
				GDDebugSharedPreferences.GD_SELECT_ROLE_EXPLAIN,
				GDDebugSharedPreferences.GD_SINGLE_PAY_EXPLAIN,
				GDDebugSharedPreferences.GD_AF_INIT_EXPLAIN,
				GDDebugSharedPreferences.GD_AF_LOGIN_EXPLAIN,
				GDDebugSharedPreferences.GD_AF_PURASE_EXPLAIN
		};
		// These are the optional methods, kept parallel with selectedMethodExplain the same way.
		// They are built with require set to false.
		String[] selectedMethod={
				GDDebugSharedPreferences.GD_APPSFLYER
		};
		String[] selectedMethodExplain={
				GDDebugSharedPreferences.GD_APPSFLYER_EXPLAIN
		};

		List<GDDebugParent> debugParents=new ArrayList<GDDebugParent>();

		// Stored entries are keyed by the same method constants. Each value is cast to a fastjson
		// JSON before conversion.
		Map<String,Object> spMap=new GDDebugSharedPreferences(getActivity()).getDebugList();

		for(int i=0;i<requiredMethod.length;i++){
			GDDebugParent debugParent=new GDDebugParent();
			debugParent.setMethod(requiredMethod[i]);
			debugParent.setRequire(true);
			debugParent.setInstructions(requiredMethodExplain[i]);
			// Stored children replace the default only when both the stored entry and its child
			// list are non-null. Otherwise the parent keeps whatever children GDDebugParent starts
			// with.
			GDDebugParent spDebugParent=JSONObject.toJavaObject((JSON)spMap.get(requiredMethod[i]), GDDebugParent.class);
			if(spDebugParent!=null){
				if(spDebugParent.getDebugChildren()!=null){
					debugParent.setDebugChildren(spDebugParent.getDebugChildren());
				}
			}

			debugParents.add(debugParent);

		}
		for(int i=0;i<selectedMethod.length;i++){
			GDDebugParent debugParent=new GDDebugParent();
			debugParent.setMethod(selectedMethod[i]);
			debugParent.setRequire(false);
			debugParent.setInstructions(selectedMethodExplain[i]);

			GDDebugParent spDebugParent=JSONObject.toJavaObject((JSON)spMap.get(selectedMethod[i]), GDDebugParent.class);
			if(spDebugParent!=null){
				if(spDebugParent.getDebugChildren()!=null){
					debugParent.setDebugChildren(spDebugParent.getDebugChildren());
				}
			}

			debugParents.add(debugParent);

		}
		
		// The adapter receives the required entries first, in array order, followed by the
		// optional ones.
		mAdapter=new GDDebugExpandableAdapter(getActivity(), debugParents);

		gd_listview.setAdapter(mAdapter);
		
		gd_loading.showView(0);
		
	}
	@Override
	public void bindListener() {
		setOnClick(gd_header_back);
	}
	@Override
	public void onClick(View v) {
		 // Only the back button is registered in bindListener, so this is the only click handled.
		 if(v==gd_header_back){
			 getActivity().finish();
		 }
	}

}
