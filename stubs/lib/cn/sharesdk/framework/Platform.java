// Stand-in for ShareSDK's Platform (cn.sharesdk.framework): a sharing platform known by its name.
package cn.sharesdk.framework;

public class Platform {
	private final String mName;

	Platform(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}
}
