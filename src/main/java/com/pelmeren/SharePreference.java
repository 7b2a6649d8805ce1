/*
 * Each setter opens a fresh editor and commits one key. Each getter reads that key back with an
 * empty string or false as the default, so values persist across launches.
 */
package com.pelmeren;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps one private preferences file holding the user profile fields and
 * the israted and ads flags.
 */
public class SharePreference {
    
	SharedPreferences pref_master;
    Context c;
    /**
     * Replaced on every open_editor call, so code outside the setters must call open_editor before
     * using it.
     */
    SharedPreferences.Editor editor_pref_master;

    public SharePreference( Context con) {
        c = con;
        // Every instance opens the same file, so separate instances see the same values.
        pref_master = con.getSharedPreferences("Live_Streming_App_pref",Context.MODE_PRIVATE);
    }

    public void open_editor() {
        editor_pref_master = pref_master.edit();
    }
    
    public void set_user_profile_id(String profile_id){
    	open_editor();
    	editor_pref_master.putString("profile_id", profile_id);
    	// commit writes synchronously and returns only after the write finishes.
    	editor_pref_master.commit();
    }
    
    public String get_profile_id(){
    	return pref_master.getString("profile_id", "");
    	}
    
    public void set_user_name(String user_name){
    	open_editor();
    	editor_pref_master.putString("user_name", user_name);
    	editor_pref_master.commit();
    }
    
    public String get_user_name(){
    	return pref_master.getString("user_name", "");
    	}
    
    public void set_user_profilr_image_url(String profilr_image_url){
    	open_editor();
    	editor_pref_master.putString("profilr_image_url", profilr_image_url);
    	editor_pref_master.commit();
    }
    
    public String get_profilr_image_url(){
    	return pref_master.getString("profilr_image_url", "");
    	}
    

public void set_user_email(String user_email){
	open_editor();
	editor_pref_master.putString("user_email", user_email);
	editor_pref_master.commit();
}

public String get_user_email(){
	return pref_master.getString("user_email", "");
	}

public void set_user_id(String user_id){
	open_editor();
	editor_pref_master.putString("user_id", user_id);
	editor_pref_master.commit();
}

public String get_user_id(){
	return pref_master.getString("user_id", "");
	}

public void setIsrated(Boolean israted){
	open_editor();
	editor_pref_master.putBoolean("israted", israted);
	editor_pref_master.commit();
}

public Boolean getIsrated(){
	return pref_master.getBoolean("israted", false);
	}
/**
 * Stores under the ads key despite the parameter name. SecondActivity treats true as ads removed,
 * which hides the banner and skips interstitials.
 */
public void setAds(Boolean israted){
	open_editor();
	editor_pref_master.putBoolean("ads", israted);
	editor_pref_master.commit();
}
public Boolean getAds(){
	// The default false means ads stay on until setAds(true) is stored.
	return pref_master.getBoolean("ads", false);
	}

}
