// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (ShareSDK, not served by any registry):
// a share target by name, with the parameters a share sends to it.
package cn.sharesdk.framework;

public abstract class Platform {

	public abstract String getName();

	public static class ShareParams {
		private String text;
		private String title;
		private String titleUrl;
		private String imagePath;

		public void setText(String text) {
			this.text = text;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
	}
}
