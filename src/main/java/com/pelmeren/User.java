/*
 * Holds one contact for the tabs' lists: its name, number, a profile string and a photo Uri; the
 * profile can be set but has no getter.
 */
package com.pelmeren;

import android.net.Uri;

public class User {
	String name, number, profile;
	Uri photouri;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public Uri getPhotouri() {
		return photouri;
	}

	public void setPhotouri(Uri photouri) {
		this.photouri = photouri;
	}
}
