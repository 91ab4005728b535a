/*
 * Sets up process-wide state when the app starts. onCreate stores the singleton first so get()
 * works, then creates the image folder, starts push and the BLE SDK, starts ListenerService, opens
 * the database, prepares the share image file on a background thread, and builds the shared Volley
 * queue. The signed-in User is cached in a static field, loaded lazily by getCurrentUser and
 * replaced by setCurrentUser. A static activity list and static helpers let other code finish
 * every tracked activity or start and stop the five notification-related services as one group.
 */
package com.torrario.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.dalvetix.pickerview.dao.DBManager;
import com.kitnew.ble.QNApiManager;
import com.kitnew.ble.QNResultCallback;
import com.melteno.service.CallService;
import com.melteno.service.IntelligentNotificationService;
import com.melteno.service.MessageService;
import com.melteno.service.MusicContrlService;
import com.melteno.service.NotificationMonitor;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.torrario.R;
import com.torrario.ble._UUID;
import com.torrario.utils.FileUtil;
import com.jaldano.getfit.database.UserDao;
import com.jaldano.getfit.db.bean.User;
import com.jaldano.getfit.db.share.EnvShare;
import com.jaldano.getfit.service.ListenerService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.zenvero.ble.BleSDK;
import org.zenvero.library.utils.LogUtil;

public class MyApplication extends Application {
	/**
	 * Starts false and changes only through setIsNetWorkConnected; this class never checks the
	 * network itself.
	 */
	private boolean isNetWorkConnected;

	private static MyApplication myApp;

	/**
	 * Static cache shared by getCurrentUser and setCurrentUser, so every caller sees the same User
	 * object until it is replaced.
	 */
	private static User user;

	/**
	 * Null until onCreate has run; it is public, so callers may read it directly as well as
	 * through getQueue.
	 */
	public static RequestQueue queue;

	private DBManager dbHelper;

	/**
	 * Holds strong references; an activity stays listed until removeActivity is called, so each
	 * caller of addActivity should remove itself when it is destroyed.
	 */
	private static List<Activity> mActivityStack = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.e("=======application onCreate=======");
		// Assigned before any SDK setup, so code those calls reach that uses get() finds an
		// instance and gets no exception.
		myApp = this;
		createFolder();
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);

		// The UUIDs must be configured before initSDK, so keep these two calls in this order.
		BleSDK.sdkCFG(_UUID.SERVICE, _UUID.DESC, _UUID.WRITE, _UUID.NOTIFY);
		BleSDK.initSDK(this);
		Intent backgroundService = new Intent(this, ListenerService.class);
		startService(backgroundService);
		dbHelper = new DBManager(MyApplication.this);
		dbHelper.openDatabase();
		// The share image is prepared off the main thread, so getShareImgPath can return null
		// until initImagePath finishes, and stays null if it failed.
		new Thread() {
			@Override
			public void run() {
				initImagePath();
			}
		}.start();
		// 初始化协议sdk
		ProtocolUtils.getInstance().init(myApp);
		// 第一步：创建RequestQueue对象
		queue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(ServerSetting.URL_REWRITER));
		// The callback only logs the result code; startup carries on whatever the check returns.
		QNApiManager.getApi(getApplicationContext()).initSDK("QN_APP_ID_PLACEHOLDER", new QNResultCallback() {
			@Override
			public void onCompete(int code) {
				Log.i("hdr", "执行结果校验:" + code);
			}
		});
	}

	public static MyApplication get() {
		if (myApp == null) {
			throw new RuntimeException("application Exception");
		}
		return myApp;
	}

	public static RequestQueue getQueue() {
		return queue;
	}

	public boolean getIsNetWorkConnected() {
		return isNetWorkConnected;
	}

	public void setIsNetWorkConnected(boolean isNetWorkConnected) {
		this.isNetWorkConnected = isNetWorkConnected;
	}

	/**
	 * Synchronized so two threads cannot both run the first lookup. A saved visitor id wins over
	 * the uid: if the visitor id is "", the uid is used instead. If the DAO finds no user, the
	 * field stays null and the lookup runs again on the next call.
	 */
	public synchronized User getCurrentUser() {
		if (user == null) {
			UserDao userDao = new UserDao(getApplicationContext());
			EnvShare envShare = new EnvShare(getApplicationContext());
			String uid = envShare.getVisitorId();
			if (uid == null || TextUtils.isEmpty(uid)) {
				uid = envShare.getUid();
			}
			user = userDao.getUserByUserId(uid);
		}
		return user;
	}

	/**
	 * Writes to the database before replacing the cache, so the next getCurrentUser returns this
	 * object without a lookup.
	 */
	public void setCurrentUser(User user) {
		UserDao userDao = new UserDao(getApplicationContext());
		userDao.updateOrInsert(user);
		MyApplication.user = user;
	}

	// 设置运动分享界面截屏的文件路径和名字
	private static final String SHARE_IMG_NAME = "/torrario/share_pic.jpg";
	private String SHARE_IMG_PATH;

	public String getShareImgPath() {
		return SHARE_IMG_PATH;
	}

	private void initImagePath() {
		try {
			// Uses external storage only when it is mounted and its root exists; otherwise the
			// file goes in app-private storage. Either way the path ends in
			// "/torrario/share_pic.jpg".
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().exists()) {
				SHARE_IMG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + SHARE_IMG_NAME;
			} else {
				SHARE_IMG_PATH = getFilesDir().getAbsolutePath() + SHARE_IMG_NAME;
			}
			File file = new File(SHARE_IMG_PATH);
			// Seeds the file with the logo as a JPEG at quality 100 only if the file is absent; an
			// existing image is left as it is.
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			SHARE_IMG_PATH = null;
		}
	}

	private static String imgPath;

	public static String getImgPath() {
		return imgPath;
	}

	private void createFolder() {
		imgPath = FileUtil.createFolder(getApplicationContext(), Constants.IMAGE_FOLDER);
	}

	@Override
	public void onTerminate() {
		// Android calls onTerminate only in emulated processes, so cleanup written here does not
		// run on real devices.
		Intent backgroundService = new Intent(this, ListenerService.class);
		stopService(backgroundService);
		BleSDK.stopSDK(this);
		super.onTerminate();
	}

	public static void addActivity(Activity activity) {
		mActivityStack.add(activity);
	}

	public static void removeActivity(Activity activity) {
		mActivityStack.remove(activity);
	}

	/**
	 * Starts the same five services that stopAllService stops, though the stop order is different.
	 */
	public static void startAllService(Context context) {
		Intent m_CallService = new Intent(context, CallService.class);
		Intent m_MessageService = new Intent(context, MessageService.class);
		Intent m_NotificationMonitor = new Intent(context, NotificationMonitor.class);
		Intent m_MusicContrlService = new Intent(context, MusicContrlService.class);
		Intent m_IntelligentNotificationService = new Intent(context, IntelligentNotificationService.class);
		context.startService(m_CallService);
		context.startService(m_MessageService);
		context.startService(m_NotificationMonitor);
		context.startService(m_MusicContrlService);
		context.startService(m_IntelligentNotificationService);
	}

	public static void stopAllService(Context context) {
		Intent mCallService = new Intent(context, CallService.class);
		context.stopService(mCallService);
		Intent mMessageService = new Intent(context, MessageService.class);
		context.stopService(mMessageService);
		Intent mIntelligentNotificationService = new Intent(context, IntelligentNotificationService.class);
		context.stopService(mIntelligentNotificationService);
		Intent mMusicContrlService = new Intent(context, MusicContrlService.class);
		context.stopService(mMusicContrlService);
		Intent mNotificationListenerService = new Intent(context, NotificationMonitor.class);
		context.stopService(mNotificationListenerService);

	}

	public static void finishAllActivity() {
		// Skips null entries; the list is not cleared here, so finished activities stay in it
		// until removeActivity is called.
		for (int i = 0; i < mActivityStack.size(); i++) {
			Activity activity = mActivityStack.get(i);
			if (activity != null) {
				activity.finish();
			}
		}
	}

}
