/*
 * Saves a logged-in user's fields and a LongjialeEnetiy's id and name into two private
 * SharedPreferences files, and builds new objects from them on request. Each setter writes all
 * fields of its object in one committed edit. Each getter reads the same keys back, so the key
 * strings in a setter and its getter must stay identical.
 */
package com.zendetro.cd.bean.userInfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendetro.cd.bean.LongjialeEnetiy;

public class UserSession {

	/**
	 * Preference file names: USERINFO holds the user fields and LONGJIALEINFO holds the id and
	 * name pair.
	 */
	public static final String USERINFO = "USERINFO";

	public final static String LONGJIALEINFO = "LONGJIALEINFO";
	private Context context;

	public UserSession(Context context) {
		this.context = context;
	}

	public void setUser(User user) {
		SharedPreferences settings = context.getSharedPreferences(USERINFO,
				Context.MODE_PRIVATE);
		// commit() writes synchronously on the calling thread. The id number is saved under the
		// key "cardid", which getUser reads back into setIdnumber.
		settings.edit().putString("password", user.getPassword())
				.putString("id", user.getId())
				.putString("phone", user.getPhone())
				.putString("name", user.getName())
				.putString("type", user.getType())
				.putString("account", user.getAccount())
				.putString("realname", user.getRealname())
				.putString("cardid", user.getIdnumber())
				.putString("image", user.getImage()).commit();

	}

	/**
	 * 设置龙家乐对象
	 * 
	 * @param longjiale
	 */
	public void setLongjiale(LongjialeEnetiy longjiale) {
		SharedPreferences settings = context.getSharedPreferences(
				LONGJIALEINFO, Context.MODE_PRIVATE);
		settings.edit().putString("id", longjiale.getId())
				.putString("name", longjiale.getName()).commit();
	}

	/**
	 * 获取龙家乐对象
	 */
	public LongjialeEnetiy geLongjiale() {
		// A key that was never written reads as "" rather than null, so before any setLongjiale
		// call this returns an object with an empty id and name.
		LongjialeEnetiy longjiale = new LongjialeEnetiy();
		SharedPreferences longjialeinfo = context.getSharedPreferences(
				LONGJIALEINFO, Context.MODE_PRIVATE);
		longjiale.setId(longjialeinfo.getString("id", ""));
		longjiale.setName(longjialeinfo.getString("name", ""));
		return longjiale;
	}

	public User getUser() {
		// Defaults work as in geLongjiale: before setUser runs, every field of the returned User
		// is "".
		User user = new User();
		SharedPreferences userinfo = context.getSharedPreferences(USERINFO,
				Context.MODE_PRIVATE);
		user.setId(userinfo.getString("id", ""));
		user.setPassword(userinfo.getString("password", ""));
		user.setPhone(userinfo.getString("phone", ""));
		user.setName(userinfo.getString("name", ""));
		user.setType(userinfo.getString("type", ""));
		user.setImage(userinfo.getString("image", ""));
		user.setAccount(userinfo.getString("account", ""));
		user.setRealname(userinfo.getString("realname", ""));
		user.setIdnumber(userinfo.getString("cardid", ""));
		
		
		return user;

	}
}
