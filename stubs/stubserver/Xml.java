// Stand-in for the app's server, which can't be had: builds the <response> XML the stand-in
// server answers and the requests' onResponse parse.
package stubserver;

public class Xml {
	private final StringBuilder sb = new StringBuilder();

	private Xml() {
	}

	/** Opens <response error= description= ...attrs>; toString() closes it. */
	public static Xml response(int error, String description, String... attrs) {
		Xml x = new Xml();
		x.sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		x.tag("response", attrsWith(error, description, attrs));
		x.sb.append('>');
		return x;
	}

	private static String[] attrsWith(int error, String description, String[] attrs) {
		String[] all = new String[attrs.length + 4];
		all[0] = "error";
		all[1] = String.valueOf(error);
		all[2] = "description";
		all[3] = description;
		System.arraycopy(attrs, 0, all, 4, attrs.length);
		return all;
	}

	private void tag(String name, String[] attrs) {
		sb.append('<').append(name);
		for (int i = 0; i + 1 < attrs.length; i += 2) {
			if (attrs[i + 1] != null) {
				sb.append(' ').append(attrs[i]).append("=\"").append(escape(attrs[i + 1])).append('"');
			}
		}
	}

	/** An empty element with attributes given as name, value pairs (a null value is left out). */
	public Xml el(String name, String... attrs) {
		tag(name, attrs);
		sb.append("/>");
		return this;
	}

	public Xml open(String name, String... attrs) {
		tag(name, attrs);
		sb.append('>');
		return this;
	}

	public Xml close(String name) {
		sb.append("</").append(name).append('>');
		return this;
	}

	public Xml textEl(String name, String text, String... attrs) {
		return open(name, attrs).text(text).close(name);
	}

	public Xml text(String text) {
		sb.append(escape(text));
		return this;
	}

	public static String escape(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	@Override
	public String toString() {
		return sb + "</response>";
	}
}
