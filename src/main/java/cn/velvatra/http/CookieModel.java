/*
 * Plain cookie record of id, name, value, domain and path, filled through the constructors or
 * setters; toString shows only id and name.
 */
package cn.velvatra.http;

public class CookieModel {
	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	private long id;
	private String path;

	public CookieModel() {
		this(null, null, null, null);
	}

	public CookieModel(String name, String value, String domain) {
		this(null, name, value, domain);
	}

	/**
	 * Null arguments are skipped and leave the field at its default, so the no-argument
	 * constructor yields id 0 and null strings.
	 */
	public CookieModel(Long id, String name, String value, String domain) {
		if (null != id)
			setId(id);
		if (null != name)
			setName(name);
		if (null != value)
			setValue(value);
		if (null != domain)
			setDomain(domain);
	}

	/**
	 * Unboxes into the primitive id, so a null argument throws NullPointerException; the
	 * constructor checks for null before calling it.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	private String name;
	private String value;
	private String domain;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getDomain() {
		return domain;
	}

	@Override
	public String toString() {
		// e.g. id 3 and name sid give "3. sid".
		StringBuilder sb = new StringBuilder(String.valueOf(id)).append(". ").append(name);
		return sb.toString();
	}
}
