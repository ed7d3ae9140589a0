// Stand-in for ShareSDK's ShortMessage platform (cn.sharesdk.system.text): its NAME only.
package cn.sharesdk.system.text;

public class ShortMessage {
	public static final String NAME = "ShortMessage";
}
