/*
 * Holds one image's name, path and size; the size can be set but has no getter.
 */
package com.pelmeren;

public class WhatsppImages {
	String name, path;
	long size;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
