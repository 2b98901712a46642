/*
 * Stores logins in a private SharedPreferences file through one shared DataManager built by
 * CreateInstance. Each PutUserInfo call adds an entry keyed by its save time in milliseconds,
 * joining name, id, token and type with "!-/&", and overwrites four fixed last-user keys.
 * GetTokens rebuilds up to five newest entries into UserInfo objects with SplitString. PutUserInfo
 * reaches GetTokens through GetDataManager, so CreateInstance must have run first.
 */
package com.TalveDex.TestProgram;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class DataManager
{
	private SharedPreferences dataBase;
	private SharedPreferences.Editor editor;

	static private DataManager instance_ = null;


	/**
	 * Fixed key names for the most recent login; GetTokens strips them so every other key is read
	 * as a time-keyed entry.
	 */
	static private String last_token = "last_token";
	static private String last_userid = "last_userid";
	static private String last_username = "last_username";
	static private String last_usertype = "last_usertype";


	/**
	 * Only the first call builds the instance, so later activities share preferences opened
	 * through the first one until RemoveInstance clears it.
	 */
	static public DataManager CreateInstance(Activity activity)
	{
		if(instance_ == null)
		{
			instance_ = new DataManager(activity);
		}
		return instance_;
	}

	static public void RemoveInstance()
	{
		if(instance_ != null)
		{
			instance_ = null;
		}
	}

	/**
	 * Returns null before CreateInstance or after RemoveInstance.
	 */
	static public DataManager GetDataManager()
	{
		return instance_;
	}

	public DataManager(Activity activity)
	{
		dataBase = activity.getSharedPreferences("ledoSDK", android.content.Context.MODE_PRIVATE);//命名空间

		// This one editor is reused by every write method below.
		editor = dataBase.edit();
		editor.apply();
	}

	public String GetLastToken()
	{
		return dataBase.getString(last_token, null);
	}

	public String GetLastUserid()
	{
		return dataBase.getString(last_userid, null);
	}

	public String GetLastUserName()
	{
		return dataBase.getString(last_username, null);
	}

	public String GetLastUserType()
	{
		return dataBase.getString(last_usertype, null);
	}


	public class UserInfo
	{
		public String userToken;
		public String userUID;
		public String userName;
		public String userType;
	}

	public void PutUserInfo(String userId, String token, String userName, String userType)
	{

		String NowTime = String.valueOf(System.currentTimeMillis());

		// Only entries returned by GetTokens, at most the five newest, are checked; userId must
		// not be null, since equals is called on it.
		Set<String> times = GetTokens().keySet();
		Iterator<String> iterator = times.iterator();
		while(iterator.hasNext())
		{
			String Time = iterator.next();
			UserInfo TempUserInfo = GetDataManager().GetTokens().get(Time);

			if(userId.equals(TempUserInfo.userUID))
			{
				RemoveUser(Time);
			}
		}

		String Structural = userName + "!-/&" + userId + "!-/&" + token + "!-/&" + userType;
		// Example: saving at time 1000 with name "a", id "u1", token "t" and type "x" stores key
		// "1000" with value "a!-/&u1!-/&t!-/&x".
		editor.putString(NowTime , Structural);

		

		editor.putString(last_username, userName);
		editor.putString(last_userid, userId);
		editor.putString(last_token, token);
		editor.putString(last_usertype, userType);

		// commit writes synchronously, so the next read sees the new entry and last-user keys.
		editor.commit();
	}

	public Map<String, UserInfo> GetTokens()
	{
		Map<String, String> result = (Map<String, String>) dataBase.getAll();
		result.remove(last_token);
		result.remove(last_userid);
		result.remove(last_username);
		result.remove(last_usertype);
		final Set<String> keySet = result.keySet();

		//对key排序
		TreeSet<String> treeset = new TreeSet<String>();
		Map<String, UserInfo> res = new HashMap<String, UserInfo>();
		Iterator<String> iterator = keySet.iterator();
		while (iterator.hasNext()) 
		{
			String string = iterator.next();
			treeset.add(string);
		}
		
		iterator = treeset.descendingIterator();
		while(iterator.hasNext())
		{
			String TempTime = iterator.next();
			String TempStructural = result.get(TempTime);
			UserInfo TempUserInfo = new UserInfo();
			
			TempUserInfo.userName = SplitString(TempStructural)[0];
			TempUserInfo.userUID = SplitString(TempStructural)[1];
			TempUserInfo.userToken = SplitString(TempStructural)[2];
			TempUserInfo.userType = SplitString(TempStructural)[3];
			
			// The limit is checked before adding, so with seven entries the loop stops after the
			// fifth newest; the returned HashMap does not keep this order.
			if(res.size() == 5)
			{
				break;
			}
			
			res.put(TempTime , TempUserInfo);
		}

		return res;
	}

	public boolean IsTokenPoolEmpty()
	{
		// Counts every key, including the four last-user keys, so this is false while only those
		// remain.
		Map<String, String> result = (Map<String, String>) dataBase.getAll();
		if(result.isEmpty())
		{
			return true;
		}else
		{
			return false;
		}
	}

	public void RemoveUser(String Key)
	{
		editor.remove(Key);
		editor.commit();
	}

	public void ClearLastUserInfo()
	{
		editor.remove(last_token);
		editor.remove(last_userid);
		editor.remove(last_username);
		editor.remove(last_usertype);
		editor.commit();
	}
	
	/**
	 * Trailing empty fields are kept, so a login saved with an empty user type still splits into
	 * four fields.
	 */
	public String[] SplitString(String str)
	{
		return str.split("!-/&", -1);
	}

}
