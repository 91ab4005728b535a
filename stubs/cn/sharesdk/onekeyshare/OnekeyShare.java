// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (ShareSDK, not served by any registry).
// Instead of ShareSDK's own platform grid it hands the share to Android's share sheet
// (ACTION_SEND, plain text): title as subject; text, link, image URL, comment and site as the
// body. A local image file would need a FileProvider, so it is not attached.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String url;
	private String comment;
	private String site;
	private String siteUrl;

	/** SSO sign-in belongs to the platforms' own apps; the share sheet needs none. */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** A local file; not attached (see above). */
	public void setImagePath(String imagePath) {
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	/** Android does not say which app was picked, so there is no platform to customize for. */
	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
	}

	public void show(Context context) {
		StringBuilder body = new StringBuilder();
		append(body, text);
		append(body, url != null ? url : titleUrl);
		append(body, imageUrl);
		append(body, comment);
		if (site != null) {
			append(body, siteUrl != null ? site + " " + siteUrl : site);
		}

		Intent send = new Intent(Intent.ACTION_SEND);
		if (title != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		send.putExtra(Intent.EXTRA_TEXT, body.toString());
		send.setType("text/plain");
		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}

	private static void append(StringBuilder body, String part) {
		if (part != null && part.length() > 0) {
			if (body.length() > 0) {
				body.append('\n');
			}
			body.append(part);
		}
	}
}
