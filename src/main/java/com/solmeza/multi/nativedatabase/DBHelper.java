/*
 * Gives the rest of the app one lazily built object that wraps the DAOs of a single greenDAO
 * session, so callers work with entities instead of query builders. The constructor copies every
 * DAO out of the session once, and each data method then runs one DAO call or one query on those
 * fields. Settings go through load and insertOrReplace on the primary key. Activity sessions,
 * sport, sleep and heart-rate records are appended with insert and found by device id plus date,
 * and last picks one row when several match. getIdByMac turns a band address into the device whose
 * id is passed as dId everywhere else.
 */
package com.solmeza.multi.nativedatabase;

import android.content.Context;

import com.solmeza.multi.nativeprotocol.ProtocolUtils;

import java.util.Date;
import java.util.List;

/**
 * Reads and writes the records of blesdk_solmeza.db through the DAOs of the session ProtocolUtils
 * opens. Per-device records are keyed by dId, the id of the bound UserDeivce. Settings keep one row
 * per device: add* replaces it, get* returns it or null when nothing was saved.
 */
public class DBHelper {

	/**
	 * Created on the first getInstance call and kept for the life of the process; every later call
	 * returns the same object whatever context is passed.
	 */
	private static DBHelper instance;

	/**
	 * Each DAO below is assigned only in the constructor, so all methods share the database and
	 * identity-scope setting of the session given at first use.
	 */
	private UserinfosDao userinfosDao;
	private UserDeivceDao userDeivceDao;
	private ActivityDataDao activityDataDao;
	private AlarmNotifyDao alarmNotifyDao;
	private AntilostInfosDao antilostInfosDao;
	private BasicInfosDao basicInfosDao;
	private DisplayModeDao displayModeDao;
	private DoNotDisturbDao doNotDisturbDao;
	private FindPhoneOnOffDao findPhoneOnOffDao;
	private HandParamDao handParamDao;
	private HeartRateIntervalDao heartRateIntervalDao;
	private HeartRateModeDao heartRateModeDao;
	private LongSitDao longSitDao;
	private MusicOnoffDao musicOnoffDao;
	private NoticeOnOffDao noticeOnOffDao;
	private RealTimeHealthDataDao realTimeHealthDataDao;
	private UnitsDao unitsDao;
	private UpHandGestrueDao upHandGestrueDao;
	private HealthSportDao healthSportDao;
	private HealthSportItemDao healthSportItemDao;
	private healthSleepDao sleepDao;
	private healthSleepItemDao sleepItemDao;
	private HealthHeartRateDao healthHeartRateDao;
	private HealthHeartRateItemDao healthHeartRateItemDao;

	/**
	 * Only getInstance calls this. If the session is null, the first getter call throws
	 * NullPointerException and instance stays null, so a later getInstance tries again.
	 */
	private DBHelper(DaoSession session) {
		userinfosDao = session.getUserinfosDao();
		userDeivceDao = session.getUserDeivceDao();
		activityDataDao = session.getActivityDataDao();
		alarmNotifyDao = session.getAlarmNotifyDao();
		antilostInfosDao = session.getAntilostInfosDao();
		basicInfosDao = session.getBasicInfosDao();
		displayModeDao = session.getDisplayModeDao();
		doNotDisturbDao = session.getDoNotDisturbDao();
		findPhoneOnOffDao = session.getFindPhoneOnOffDao();
		handParamDao = session.getHandParamDao();
		heartRateIntervalDao = session.getHeartRateIntervalDao();
		heartRateModeDao = session.getHeartRateModeDao();
		longSitDao = session.getLongSitDao();
		musicOnoffDao = session.getMusicOnoffDao();
		noticeOnOffDao = session.getNoticeOnOffDao();
		realTimeHealthDataDao = session.getRealTimeHealthDataDao();
		unitsDao = session.getUnitsDao();
		upHandGestrueDao = session.getUpHandGestrueDao();
		healthSportDao = session.getHealthSportDao();
		healthSportItemDao = session.getHealthSportItemDao();
		sleepDao = session.getHealthSleepDao();
		sleepItemDao = session.getHealthSleepItemDao();
		healthHeartRateDao = session.getHealthHeartRateDao();
		healthHeartRateItemDao = session.getHealthHeartRateItemDao();
	}

	/**
	 * The session comes from ProtocolUtils, so ProtocolUtils.init must have run (it passes its own
	 * context here).
	 */
	public static synchronized DBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBHelper(ProtocolUtils.getInstance().getDaoSession());
		}
		return instance;
	}

	/**
	 * Returns the final element of a query result, or null when it is empty. None of the queries
	 * passed here has an order clause, so when several rows match, which one comes last is up to
	 * the database.
	 */
	private static <T> T last(List<T> list) {
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	// ------------------------------------------------------------ user and devices

	public boolean isUserInfoSaved(long userId) {
		// load looks up by primary key, so userId must be the Userinfos key; the whole entity is
		// built just to test it against null.
		return userinfosDao.load(userId) != null;
	}

	public void addUserInfo(Userinfos userinfos) {
		// insertOrReplace writes under the entity's key, so saving the same user twice leaves one
		// row holding the second values.
		userinfosDao.insertOrReplace(userinfos);
	}

	public Userinfos getUserInfo(long userId) {
		return userinfosDao.load(userId);
	}

	/**
	 * Runs the same statement as addUserInfo, so it inserts the row when none exists instead of
	 * failing.
	 */
	public void upDataUserInfo(Userinfos userinfos) {
		userinfosDao.insertOrReplace(userinfos);
	}

	public boolean isUserDeivceSaved(long userId) {
		// Fetches every device of the user and tests the list, so it is true once at least one
		// UserDeivce row carries this userId.
		return !getAllUserDeivce(userId).isEmpty();
	}

	public void addUserDeivce(UserDeivce userDeivce) {
		// Plain insert: the same MAC can be stored more than once, and getIdByMac then picks one
		// of the matches through last.
		userDeivceDao.insert(userDeivce);
	}

	public List<UserDeivce> getAllUserDeivce(long userId) {
		// Every device row whose UserId equals userId, in no set order; an empty list, not null,
		// when the user has none.
		return userDeivceDao.queryBuilder().where(UserDeivceDao.Properties.UserId.eq(userId)).list();
	}

	/**
	 * The device saved under mac. With none (nothing bound yet) a device with id 0 stands in, so
	 * records made before a bind are kept under dId 0.
	 */
	public UserDeivce getIdByMac(String mac) {
		UserDeivce device = last(userDeivceDao.queryBuilder()
				.where(UserDeivceDao.Properties.MacAddress.eq(mac)).list());
		// The fallback device is built only in memory and never inserted; only its id is set, so
		// its other fields keep their defaults.
		if (device == null) {
			device = new UserDeivce();
			device.setId(0L);
		}
		return device;
	}

	// ------------------------------------------------------------ activity sessions

	public void addActivityData(ActivityData activityData) {
		// Appends even when a row for the same dId and date exists; getActivityData then returns
		// one of them and deleteActivityData removes them all.
		activityDataDao.insert(activityData);
	}

	public ActivityData getActivityData(long dId, long date) {
		// Both dId and date must match exactly; date is compared as the raw long, so a value off
		// by one unit finds nothing.
		return last(activityDataDao.queryBuilder().where(ActivityDataDao.Properties.DId.eq(dId),
				ActivityDataDao.Properties.Date.eq(date)).list());
	}

	public void deleteActivityData(long dId, long date) {
		// One SQL DELETE runs without loading the rows. Entities already held in an identity scope
		// are not detached, so with a scoped session a later load could still return a deleted
		// record.
		activityDataDao.queryBuilder().where(ActivityDataDao.Properties.DId.eq(dId),
				ActivityDataDao.Properties.Date.eq(date)).buildDelete().executeDeleteWithoutDetachingEntities();
	}

	public void deleteActivityDataByDay(long dId, long start, long end) {
		// between includes both ends: with start 100 and end 200, rows dated 100, 150 and 200 are
		// deleted and 201 is kept.
		activityDataDao.queryBuilder().where(ActivityDataDao.Properties.DId.eq(dId),
				ActivityDataDao.Properties.Date.between(start, end)).buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}

	public List<ActivityData> getAllActivityData(long dId) {
		// All sessions of the device, smallest Date value first.
		return activityDataDao.queryBuilder().where(ActivityDataDao.Properties.DId.eq(dId))
				.orderAsc(ActivityDataDao.Properties.Date).list();
	}

	public List<ActivityData> getActivityDataByDate(long dId, long start, long end) {
		// Uses the same inclusive range as deleteActivityDataByDay, sorted by ascending date; an
		// end below start matches nothing.
		return activityDataDao.queryBuilder().where(ActivityDataDao.Properties.DId.eq(dId),
				ActivityDataDao.Properties.Date.between(start, end))
				.orderAsc(ActivityDataDao.Properties.Date).list();
	}

	// ------------------------------------------------------------ settings

	public void addAlarm(AlarmNotify alarm) {
		// Alarms are appended, not replaced, so a device can hold several; clearAlarms is the only
		// removal offered here.
		alarmNotifyDao.insert(alarm);
	}

	public List<AlarmNotify> getAllAlarms(long dId) {
		// Sorted by AlarmId ascending, so the list follows the alarm numbering rather than the
		// order of insertion.
		return alarmNotifyDao.queryBuilder().where(AlarmNotifyDao.Properties.DId.eq(dId))
				.orderAsc(AlarmNotifyDao.Properties.AlarmId).list();
	}

	public void clearAlarms() {
		// Removes the alarms of every device, not just one dId.
		alarmNotifyDao.deleteAll();
	}

	public void addDoNotDisturb(DoNotDisturb doNotDisturb) {
		// From here to getRealTimeHealthData, settings are written with insertOrReplace and read
		// back with load(dId), so the entity's key must hold the dId for the matching get method
		// to find it.
		doNotDisturbDao.insertOrReplace(doNotDisturb);
	}

	public DoNotDisturb getDoNotDisturb(long dId) {
		return doNotDisturbDao.load(dId);
	}

	public void addHandMode(HandParam handParam) {
		handParamDao.insertOrReplace(handParam);
	}

	public HandParam getHandMode(long dId) {
		return handParamDao.load(dId);
	}

	public void addScreenMode(DisplayMode displayMode) {
		displayModeDao.insertOrReplace(displayMode);
	}

	public DisplayMode getScreenMode(long dId) {
		return displayModeDao.load(dId);
	}

	public void addNotice(NoticeOnOff noticeOnOff) {
		noticeOnOffDao.insertOrReplace(noticeOnOff);
	}

	public NoticeOnOff getNotice(long dId) {
		return noticeOnOffDao.load(dId);
	}

	public void addMusicOnoff(MusicOnoff musicOnoff) {
		musicOnoffDao.insertOrReplace(musicOnoff);
	}

	public MusicOnoff getMusicOnoff(long dId) {
		return musicOnoffDao.load(dId);
	}

	public void addFindPhone(FindPhoneOnOff findPhoneOnOff) {
		findPhoneOnOffDao.insertOrReplace(findPhoneOnOff);
	}

	public FindPhoneOnOff getFindPhone(long dId) {
		return findPhoneOnOffDao.load(dId);
	}

	public boolean isLongSitSaved(long dId) {
		// Loads the full row just to test it against null, so it costs as much as getLongSit.
		return longSitDao.load(dId) != null;
	}

	public void addLongSit(LongSit longSit) {
		longSitDao.insertOrReplace(longSit);
	}

	/**
	 * Runs insertOrReplace like addLongSit, so it also creates the row when none was saved.
	 */
	public void updataLongSit(LongSit longSit) {
		longSitDao.insertOrReplace(longSit);
	}

	public LongSit getLongSit(long dId) {
		return longSitDao.load(dId);
	}

	public void addUnits(Units units) {
		unitsDao.insertOrReplace(units);
	}

	public boolean isUnitsSaved(long dId) {
		return unitsDao.load(dId) != null;
	}

	public Units getUnits(long dId) {
		return unitsDao.load(dId);
	}

	public void addAntilostInfos(AntilostInfos antilostInfos) {
		antilostInfosDao.insertOrReplace(antilostInfos);
	}

	public AntilostInfos getAntilostInfos(long dId) {
		return antilostInfosDao.load(dId);
	}

	public void addHeartRateInterval(HeartRateInterval interval) {
		heartRateIntervalDao.insertOrReplace(interval);
	}

	public HeartRateInterval getHeartRateInterval(long dId) {
		return heartRateIntervalDao.load(dId);
	}

	public void addHeartRateMode(HeartRateMode mode) {
		heartRateModeDao.insertOrReplace(mode);
	}

	public HeartRateMode getHeartRateMode(long dId) {
		return heartRateModeDao.load(dId);
	}

	public boolean isHeartRateModeSaved(long dId) {
		return heartRateModeDao.load(dId) != null;
	}

	public void addUpHandGestrue(UpHandGestrue gestrue) {
		upHandGestrueDao.insertOrReplace(gestrue);
	}

	public UpHandGestrue getUpHandGestrue(long dId) {
		return upHandGestrueDao.load(dId);
	}

	public boolean isUpHandSaved(long dId) {
		return upHandGestrueDao.load(dId) != null;
	}

	public void addBasicInfos(BasicInfos basicInfos) {
		basicInfosDao.insertOrReplace(basicInfos);
	}

	public BasicInfos getBasicInfos(long dId) {
		return basicInfosDao.load(dId);
	}

	public void addRealTimeHealthData(RealTimeHealthData data) {
		// Keeps one snapshot per key: each call overwrites the previous values for that device.
		realTimeHealthDataDao.insertOrReplace(data);
	}

	public RealTimeHealthData getRealTimeHealthData(long dId) {
		return realTimeHealthDataDao.load(dId);
	}

	// ------------------------------------------------------------ sport

	public void addHealthSport(HealthSport healthSport) {
		// Appends like addActivityData, so saving the same day twice leaves two rows until
		// deleteHealthSport removes both.
		healthSportDao.insert(healthSport);
	}

	public HealthSport getHealthSport(long dId, Date date) {
		// The Date is matched exactly to its stored time value, so a Date at midnight does not
		// find a row saved with a later time on the same day.
		return last(healthSportDao.queryBuilder().where(HealthSportDao.Properties.DId.eq(dId),
				HealthSportDao.Properties.Date.eq(date)).list());
	}

	public List<HealthSport> getAllHealthSport(long dId) {
		return healthSportDao.queryBuilder().where(HealthSportDao.Properties.DId.eq(dId))
				.orderAsc(HealthSportDao.Properties.Date).list();
	}

	public void deleteHealthSport(long dId, Date date) {
		healthSportDao.queryBuilder().where(HealthSportDao.Properties.DId.eq(dId),
				HealthSportDao.Properties.Date.eq(date)).buildDelete().executeDeleteWithoutDetachingEntities();
	}

	public void clearHealthSport() {
		// Wipes the sport summaries of all devices; items stay until clearHealthSportItem runs.
		healthSportDao.deleteAll();
	}

	public void addHealthSportItem(HealthSportItem item) {
		// Items are written, read and deleted by dId and date through their own DAO, apart from
		// the HealthSport calls above.
		healthSportItemDao.insert(item);
	}

	public List<HealthSportItem> getHealthSportItem(long dId, Date date) {
		// All items of that device and day, in whatever order the database returns, since no sort
		// is given.
		return healthSportItemDao.queryBuilder().where(HealthSportItemDao.Properties.DId.eq(dId),
				HealthSportItemDao.Properties.Date.eq(date)).list();
	}

	public void deleteHealthSportItem(long dId, Date date) {
		healthSportItemDao.queryBuilder().where(HealthSportItemDao.Properties.DId.eq(dId),
				HealthSportItemDao.Properties.Date.eq(date)).buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}

	public void clearHealthSportItem() {
		healthSportItemDao.deleteAll();
	}

	// ------------------------------------------------------------ sleep

	public void addHealthSleep(healthSleep sleep) {
		// Sleep follows the sport pattern: insert appends, the get method picks the last match,
		// delete removes all matches for dId and date, and clear empties the table.
		sleepDao.insert(sleep);
	}

	public healthSleep getHealthSleep(long dId, Date date) {
		return last(sleepDao.queryBuilder().where(healthSleepDao.Properties.DId.eq(dId),
				healthSleepDao.Properties.Date.eq(date)).list());
	}

	public List<healthSleep> getAllHealthSleep(long dId) {
		return sleepDao.queryBuilder().where(healthSleepDao.Properties.DId.eq(dId))
				.orderAsc(healthSleepDao.Properties.Date).list();
	}

	public void deleteHealthSleep(long dId, Date date) {
		sleepDao.queryBuilder().where(healthSleepDao.Properties.DId.eq(dId),
				healthSleepDao.Properties.Date.eq(date)).buildDelete().executeDeleteWithoutDetachingEntities();
	}

	public void clearHealthSleep() {
		sleepDao.deleteAll();
	}

	public void addHealthSleepItem(healthSleepItem item) {
		sleepItemDao.insert(item);
	}

	public List<healthSleepItem> getHealthSleepItem(long dId, Date date) {
		return sleepItemDao.queryBuilder().where(healthSleepItemDao.Properties.DId.eq(dId),
				healthSleepItemDao.Properties.Date.eq(date)).list();
	}

	public void deleteHealthSleepItem(long dId, Date date) {
		sleepItemDao.queryBuilder().where(healthSleepItemDao.Properties.DId.eq(dId),
				healthSleepItemDao.Properties.Date.eq(date)).buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}

	public void clearHealthSleepItem() {
		sleepItemDao.deleteAll();
	}

	// ------------------------------------------------------------ heart rate

	public void addHealthRate(HealthHeartRate heartRate) {
		// Heart-rate summaries are appended the same way, so one dId and date can hold several
		// rows.
		healthHeartRateDao.insert(heartRate);
	}

	public HealthHeartRate getHealthRate(long dId, Date date) {
		return last(healthHeartRateDao.queryBuilder().where(HealthHeartRateDao.Properties.DId.eq(dId),
				HealthHeartRateDao.Properties.Date.eq(date)).list());
	}

	public List<HealthHeartRate> getAllHealthHeartRate(long dId) {
		return healthHeartRateDao.queryBuilder().where(HealthHeartRateDao.Properties.DId.eq(dId))
				.orderAsc(HealthHeartRateDao.Properties.Date).list();
	}

	public void deleteHealthHeart(long dId, Date date) {
		healthHeartRateDao.queryBuilder().where(HealthHeartRateDao.Properties.DId.eq(dId),
				HealthHeartRateDao.Properties.Date.eq(date)).buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}

	public void clearHealthHeart() {
		healthHeartRateDao.deleteAll();
	}

	public void addHealthRateItem(HealthHeartRateItem item) {
		healthHeartRateItemDao.insert(item);
	}

	public List<HealthHeartRateItem> getHealthRateItem(long dId, Date date) {
		// Filtered by both device and day, while deleteHealthRateItem below matches on the date
		// alone.
		return healthHeartRateItemDao.queryBuilder().where(HealthHeartRateItemDao.Properties.DId.eq(dId),
				HealthHeartRateItemDao.Properties.Date.eq(date)).list();
	}

	/** Deletes the readings of that day for every device. */
	public void deleteHealthRateItem(Date date) {
		healthHeartRateItemDao.queryBuilder().where(HealthHeartRateItemDao.Properties.Date.eq(date))
				.buildDelete().executeDeleteWithoutDetachingEntities();
	}

	public void clearHealthRateItem() {
		// Empties the readings table for every device.
		healthHeartRateItemDao.deleteAll();
	}
}
