/*
 * Immutable holder for a newer app release, built by LoginResponse from the reply's version
 * element. Every field is public and final, so it is set once in the constructor and then read
 * directly.
 */
package alvoVan.max.project.im;

/**
 * A newer version of the app that the app knows of: its version code and name, the description
 * the update dialog shows, the feature notes ("pinfo") and the download url.
 */
public class VersionInfo {

	public final int versionCode;
	public final String version;
	public final String description;
	public final String features;
	public final String url;

	public VersionInfo(int versionCode, String version, String description, String features, String url) {
		this.versionCode = versionCode;
		this.version = version;
		this.description = description;
		this.features = features;
		this.url = url;
	}

	/**
	 * Returns the same value as the public description field.
	 */
	public String getDescription() {
		return description;
	}
}
