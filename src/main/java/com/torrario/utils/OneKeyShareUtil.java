/*
 * Configures ShareSDK's OnekeyShare sheet and shows it, either for an image with a title link or
 * for a post with text, a link and an image. SSO authorisation is disabled in both. showShareImg
 * also installs a per-platform callback: for QQ and QZone it clears the text, title and title link
 * and sets only the image path, so those two platforms share the image alone. showShare decides
 * whether the image is a network URL or a local path by checking the path string.
 */
package com.torrario.utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.torrario.R;

public class OneKeyShareUtil {

	
	/**
	 * 快速分享图片
	 * 
	 * @param imgUrl 图片地址
	 * @param title 标题
	 * @param titleUrl 标题链接
	 * */
	public static void showShareImg(Context context,final String imgUrl,String title,String titleUrl) {
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 

		// title标题
		oks.setTitle(title);
		// titleUrl标题链接
		oks.setTitleUrl(titleUrl);
		// text是分享文本
		oks.setText("我是分享文本");
        // imgUrl is passed as a local file path, both here and in the QQ and QZone overrides
        // below.
        oks.setImagePath(imgUrl);//本地图片用这个
			//重写分享回调
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    // 判断是否是QQ
                    if (platform.getName().equalsIgnoreCase(QQ.NAME)) {
                        // 重置分享内容
                        paramsToShare.setText(null);
                        // The platform names are compared ignoring case, so any casing of the QQ
                        // or QZone name matches; other platforms keep the values set on oks.
                        paramsToShare.setTitle(null);
                        paramsToShare.setTitleUrl(null);
                        paramsToShare.setImagePath(imgUrl);
                    }
                    // 判断是否是QQ空间
                    else if (platform.getName().equalsIgnoreCase(QZone.NAME)) {
                        // 重置分享内容
                        paramsToShare.setText(null);
                        paramsToShare.setTitle(null);
                        paramsToShare.setTitleUrl(null);
                        paramsToShare.setImagePath(imgUrl);
                    }
                }
            });
		// comment是我对这条分享的评论
		oks.setComment("我是测试评论文本");
		// site是分享此内容的网站名称
		oks.setSite("test");
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("https://www.baidu.com/");
		// 启动分享GUI
		oks.show(context);
	}

	/**
	 * 快速分享文本
	 * 
	 * @param title 标题
	 * @param text 正文
	 * @param url 链接地址
	 * @param imgPaht 图片地址
	 * */
	public static void showShare(Context context,String title,String text,String url,final String imgPaht) {
		LogUtil.e("imgPaht:"+imgPaht);
		LogUtil.e("title:"+title);
		LogUtil.e("text:"+text);
		LogUtil.e("url:"+url);
		final OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 

		// title标题
		if(title != null){
			// A null title or null text is left unset rather than passed on.
			oks.setTitle(title);
		}
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		if(text != null){
			oks.setText(text);
		}
		// 网络图片用图片地址，否则用本地路径
		if(imgPaht.contains("http")){
			oks.setImageUrl(imgPaht);
		}else{
			oks.setImagePath(imgPaht);
		}
		// The same url serves as title link, content URL and site URL.
		oks.setUrl(url);
		// comment是我对这条分享的评论
		oks.setComment("我是测试评论文本");
		// site是分享此内容的网站名称
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);
		// 启动分享GUI
		oks.show(context);
	}
}
