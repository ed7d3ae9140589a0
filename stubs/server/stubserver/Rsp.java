// Stand-in for the app's server: builder of the flat <Response> reply the app's parsers read.
package stubserver;

import java.util.Map;

final class Rsp {
	final String code;
	private final StringBuilder sb = new StringBuilder();

	Rsp(String code, String info) {
		this.code = code;
		leaf("RspCode", code).leaf("RspInfo", info);
	}

	static Rsp ok() {
		return new Rsp("0000", "成功");
	}

	Rsp leaf(String tag, String value) {
		sb.append('<').append(tag).append('>').append(value == null ? "" : escape(value)).append("</").append(tag).append('>');
		return this;
	}

	/** The given tags (space separated) of rec, in that order; a missing one is sent empty. */
	Rsp leaves(Map<String, String> rec, String tags) {
		for (String tag : tags.split(" ")) {
			leaf(tag, rec.get(tag));
		}
		return this;
	}

	Rsp item(String tag, Map<String, String> rec, String tags) {
		return open(tag).leaves(rec, tags).close(tag);
	}

	Rsp open(String tag) {
		sb.append('<').append(tag).append('>');
		return this;
	}

	Rsp close(String tag) {
		sb.append("</").append(tag).append('>');
		return this;
	}

	String text() {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response>" + sb + "</Response>";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
