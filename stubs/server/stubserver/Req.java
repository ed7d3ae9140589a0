// Stand-in for the app's server: lenient reader of the requestB envelope and its Request body.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {
	private static final Pattern LEAF = Pattern.compile("<(\\w+)(?:\\s[^<>]*)?>([^<]*)</\\1\\s*>|<(\\w+)\\s*/>");
	private static final Pattern CDATA = Pattern.compile("<SvcContent>\\s*<!\\[CDATA\\[(.*?)\\]\\]>\\s*</SvcContent>", Pattern.DOTALL);
	private static final Pattern PLAIN = Pattern.compile("<SvcContent>(.*)</SvcContent>", Pattern.DOTALL);

	final String bizCode;
	final String sessionId;
	/** Body with every entity-escaped fragment (a leaf whose text holds &lt;) re-read as markup. */
	final String body;
	final Map<String, String> leaves;

	Req(String raw) {
		String text = raw.trim();
		if (!text.startsWith("<")) {
			for (String pair : text.split("&")) {
				String v = URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8);
				if (v.contains("<")) {
					text = v.trim();
					break;
				}
			}
		}
		Matcher m = CDATA.matcher(text);
		String content;
		String head;
		if (m.find()) {
			content = m.group(1);
			head = text.substring(0, m.start());
		} else if ((m = PLAIN.matcher(text)).find()) {
			content = unescape(m.group(1));
			head = text.substring(0, m.start());
		} else {
			content = "";
			head = text;
		}
		Map<String, String> env = leavesOf(head);
		bizCode = env.getOrDefault("BizCode", "").trim();
		sessionId = env.getOrDefault("SessionId", "").trim();
		body = expand(content);
		leaves = leavesOf(body);
	}

	/** A body leaf; absent, empty and the text "null" all read as "". */
	String get(String tag) {
		String v = leaves.get(tag);
		return v == null || "null".equals(v.trim()) ? "" : v.trim();
	}

	boolean has(String tag) {
		return leaves.containsKey(tag);
	}

	/** The leaves of each &lt;tag&gt; group (e.g. Members, Trans, Tran), in order. */
	List<Map<String, String>> groups(String tag) {
		List<Map<String, String>> list = new ArrayList<>();
		Matcher m = Pattern.compile("<" + tag + "(?:\\s[^<>]*)?>(.*?)</" + tag + "\\s*>", Pattern.DOTALL).matcher(body);
		while (m.find()) {
			list.add(leavesOf(m.group(1)));
		}
		return list;
	}

	private static String expand(String s) {
		Matcher m = LEAF.matcher(s);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			String t = m.group(2);
			String r = t != null && t.contains("&lt;")
					? "<" + m.group(1) + ">" + expand(unescape(t)) + "</" + m.group(1) + ">" : m.group();
			m.appendReplacement(sb, Matcher.quoteReplacement(r));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private static Map<String, String> leavesOf(String s) {
		Map<String, String> map = new LinkedHashMap<>();
		Matcher m = LEAF.matcher(s);
		while (m.find()) {
			if (m.group(1) != null) {
				map.putIfAbsent(m.group(1), unescape(m.group(2)));
			} else {
				map.putIfAbsent(m.group(3), "");
			}
		}
		return map;
	}

	static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&#39;", "'").replace("&apos;", "'").replace("&amp;", "&");
	}
}
