/*
 * Builds a DAO for each of the 24 entities over one database and hands them out through getters.
 * The constructor takes the configs DaoMaster registered, clones each one and sets its identity
 * scope to the requested type. It then creates the DAO on that clone and registers it under its
 * entity class. Cloning keeps the scope private, so two sessions from the same DaoMaster never
 * share cached entities. DBHelper takes its DAOs from these getters once, so it sees whatever
 * scope its session was built with.
 */
package com.solmeza.multi.nativedatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity of the schema.
 */
public class DaoSession extends AbstractDaoSession {

	/**
	 * One cloned config per DAO; each carries this session's identity scope and is given to
	 * exactly one DAO below.
	 */
	private final DaoConfig activityDataDaoConfig;
	private final DaoConfig alarmNotifyDaoConfig;
	private final DaoConfig antilostInfosDaoConfig;
	private final DaoConfig basicInfosDaoConfig;
	private final DaoConfig displayModeDaoConfig;
	private final DaoConfig doNotDisturbDaoConfig;
	private final DaoConfig findPhoneOnOffDaoConfig;
	private final DaoConfig handParamDaoConfig;
	private final DaoConfig healthHeartRateDaoConfig;
	private final DaoConfig healthHeartRateItemDaoConfig;
	private final DaoConfig healthSleepDaoConfig;
	private final DaoConfig healthSleepItemDaoConfig;
	private final DaoConfig healthSportDaoConfig;
	private final DaoConfig healthSportItemDaoConfig;
	private final DaoConfig heartRateIntervalDaoConfig;
	private final DaoConfig heartRateModeDaoConfig;
	private final DaoConfig longSitDaoConfig;
	private final DaoConfig musicOnoffDaoConfig;
	private final DaoConfig noticeOnOffDaoConfig;
	private final DaoConfig realTimeHealthDataDaoConfig;
	private final DaoConfig unitsDaoConfig;
	private final DaoConfig upHandGestrueDaoConfig;
	private final DaoConfig userDeivceDaoConfig;
	private final DaoConfig userinfosDaoConfig;

	/**
	 * Final and set once in the constructor, so each getter returns the same DAO instance for the
	 * life of the session.
	 */
	private final ActivityDataDao activityDataDao;
	private final AlarmNotifyDao alarmNotifyDao;
	private final AntilostInfosDao antilostInfosDao;
	private final BasicInfosDao basicInfosDao;
	private final DisplayModeDao displayModeDao;
	private final DoNotDisturbDao doNotDisturbDao;
	private final FindPhoneOnOffDao findPhoneOnOffDao;
	private final HandParamDao handParamDao;
	private final HealthHeartRateDao healthHeartRateDao;
	private final HealthHeartRateItemDao healthHeartRateItemDao;
	private final healthSleepDao healthSleepDao;
	private final healthSleepItemDao healthSleepItemDao;
	private final HealthSportDao healthSportDao;
	private final HealthSportItemDao healthSportItemDao;
	private final HeartRateIntervalDao heartRateIntervalDao;
	private final HeartRateModeDao heartRateModeDao;
	private final LongSitDao longSitDao;
	private final MusicOnoffDao musicOnoffDao;
	private final NoticeOnOffDao noticeOnOffDao;
	private final RealTimeHealthDataDao realTimeHealthDataDao;
	private final UnitsDao unitsDao;
	private final UpHandGestrueDao upHandGestrueDao;
	private final UserDeivceDao userDeivceDao;
	private final UserinfosDao userinfosDao;

	/**
	 * daoConfigMap must hold an entry for every DAO class used here; a missing one makes get
	 * return null and clone throw NullPointerException.
	 */
	public DaoSession(Database db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// Cloning before initIdentityScope sets the scope on this session's copy, so the shared
		// config in the map stays unscoped for the next session.
		activityDataDaoConfig = daoConfigMap.get(ActivityDataDao.class).clone();
		// With IdentityScopeType.Session this gives the DAO a fresh cache of its own; with None no
		// cache is kept and every load reads the row from the database.
		activityDataDaoConfig.initIdentityScope(type);
		alarmNotifyDaoConfig = daoConfigMap.get(AlarmNotifyDao.class).clone();
		alarmNotifyDaoConfig.initIdentityScope(type);
		antilostInfosDaoConfig = daoConfigMap.get(AntilostInfosDao.class).clone();
		antilostInfosDaoConfig.initIdentityScope(type);
		basicInfosDaoConfig = daoConfigMap.get(BasicInfosDao.class).clone();
		basicInfosDaoConfig.initIdentityScope(type);
		displayModeDaoConfig = daoConfigMap.get(DisplayModeDao.class).clone();
		displayModeDaoConfig.initIdentityScope(type);
		doNotDisturbDaoConfig = daoConfigMap.get(DoNotDisturbDao.class).clone();
		doNotDisturbDaoConfig.initIdentityScope(type);
		findPhoneOnOffDaoConfig = daoConfigMap.get(FindPhoneOnOffDao.class).clone();
		findPhoneOnOffDaoConfig.initIdentityScope(type);
		handParamDaoConfig = daoConfigMap.get(HandParamDao.class).clone();
		handParamDaoConfig.initIdentityScope(type);
		healthHeartRateDaoConfig = daoConfigMap.get(HealthHeartRateDao.class).clone();
		healthHeartRateDaoConfig.initIdentityScope(type);
		healthHeartRateItemDaoConfig = daoConfigMap.get(HealthHeartRateItemDao.class).clone();
		healthHeartRateItemDaoConfig.initIdentityScope(type);
		healthSleepDaoConfig = daoConfigMap.get(healthSleepDao.class).clone();
		healthSleepDaoConfig.initIdentityScope(type);
		healthSleepItemDaoConfig = daoConfigMap.get(healthSleepItemDao.class).clone();
		healthSleepItemDaoConfig.initIdentityScope(type);
		healthSportDaoConfig = daoConfigMap.get(HealthSportDao.class).clone();
		healthSportDaoConfig.initIdentityScope(type);
		healthSportItemDaoConfig = daoConfigMap.get(HealthSportItemDao.class).clone();
		healthSportItemDaoConfig.initIdentityScope(type);
		heartRateIntervalDaoConfig = daoConfigMap.get(HeartRateIntervalDao.class).clone();
		heartRateIntervalDaoConfig.initIdentityScope(type);
		heartRateModeDaoConfig = daoConfigMap.get(HeartRateModeDao.class).clone();
		heartRateModeDaoConfig.initIdentityScope(type);
		longSitDaoConfig = daoConfigMap.get(LongSitDao.class).clone();
		longSitDaoConfig.initIdentityScope(type);
		musicOnoffDaoConfig = daoConfigMap.get(MusicOnoffDao.class).clone();
		musicOnoffDaoConfig.initIdentityScope(type);
		noticeOnOffDaoConfig = daoConfigMap.get(NoticeOnOffDao.class).clone();
		noticeOnOffDaoConfig.initIdentityScope(type);
		realTimeHealthDataDaoConfig = daoConfigMap.get(RealTimeHealthDataDao.class).clone();
		realTimeHealthDataDaoConfig.initIdentityScope(type);
		unitsDaoConfig = daoConfigMap.get(UnitsDao.class).clone();
		unitsDaoConfig.initIdentityScope(type);
		upHandGestrueDaoConfig = daoConfigMap.get(UpHandGestrueDao.class).clone();
		upHandGestrueDaoConfig.initIdentityScope(type);
		userDeivceDaoConfig = daoConfigMap.get(UserDeivceDao.class).clone();
		userDeivceDaoConfig.initIdentityScope(type);
		userinfosDaoConfig = daoConfigMap.get(UserinfosDao.class).clone();
		userinfosDaoConfig.initIdentityScope(type);

		// Each DAO takes its own scoped config and this session, so its config lines above must
		// run first.
		activityDataDao = new ActivityDataDao(activityDataDaoConfig, this);
		alarmNotifyDao = new AlarmNotifyDao(alarmNotifyDaoConfig, this);
		antilostInfosDao = new AntilostInfosDao(antilostInfosDaoConfig, this);
		basicInfosDao = new BasicInfosDao(basicInfosDaoConfig, this);
		displayModeDao = new DisplayModeDao(displayModeDaoConfig, this);
		doNotDisturbDao = new DoNotDisturbDao(doNotDisturbDaoConfig, this);
		findPhoneOnOffDao = new FindPhoneOnOffDao(findPhoneOnOffDaoConfig, this);
		handParamDao = new HandParamDao(handParamDaoConfig, this);
		healthHeartRateDao = new HealthHeartRateDao(healthHeartRateDaoConfig, this);
		healthHeartRateItemDao = new HealthHeartRateItemDao(healthHeartRateItemDaoConfig, this);
		healthSleepDao = new healthSleepDao(healthSleepDaoConfig, this);
		healthSleepItemDao = new healthSleepItemDao(healthSleepItemDaoConfig, this);
		healthSportDao = new HealthSportDao(healthSportDaoConfig, this);
		healthSportItemDao = new HealthSportItemDao(healthSportItemDaoConfig, this);
		heartRateIntervalDao = new HeartRateIntervalDao(heartRateIntervalDaoConfig, this);
		heartRateModeDao = new HeartRateModeDao(heartRateModeDaoConfig, this);
		longSitDao = new LongSitDao(longSitDaoConfig, this);
		musicOnoffDao = new MusicOnoffDao(musicOnoffDaoConfig, this);
		noticeOnOffDao = new NoticeOnOffDao(noticeOnOffDaoConfig, this);
		realTimeHealthDataDao = new RealTimeHealthDataDao(realTimeHealthDataDaoConfig, this);
		unitsDao = new UnitsDao(unitsDaoConfig, this);
		upHandGestrueDao = new UpHandGestrueDao(upHandGestrueDaoConfig, this);
		userDeivceDao = new UserDeivceDao(userDeivceDaoConfig, this);
		userinfosDao = new UserinfosDao(userinfosDaoConfig, this);

		// Registering by entity class lets the AbstractDaoSession methods that take an entity or a
		// class, such as insert or load, reach the right DAO. An entity left out here could still
		// use its DAO directly, but not through those methods.
		registerDao(ActivityData.class, activityDataDao);
		registerDao(AlarmNotify.class, alarmNotifyDao);
		registerDao(AntilostInfos.class, antilostInfosDao);
		registerDao(BasicInfos.class, basicInfosDao);
		registerDao(DisplayMode.class, displayModeDao);
		registerDao(DoNotDisturb.class, doNotDisturbDao);
		registerDao(FindPhoneOnOff.class, findPhoneOnOffDao);
		registerDao(HandParam.class, handParamDao);
		registerDao(HealthHeartRate.class, healthHeartRateDao);
		registerDao(HealthHeartRateItem.class, healthHeartRateItemDao);
		registerDao(healthSleep.class, healthSleepDao);
		registerDao(healthSleepItem.class, healthSleepItemDao);
		registerDao(HealthSport.class, healthSportDao);
		registerDao(HealthSportItem.class, healthSportItemDao);
		registerDao(HeartRateInterval.class, heartRateIntervalDao);
		registerDao(HeartRateMode.class, heartRateModeDao);
		registerDao(LongSit.class, longSitDao);
		registerDao(MusicOnoff.class, musicOnoffDao);
		registerDao(NoticeOnOff.class, noticeOnOffDao);
		registerDao(RealTimeHealthData.class, realTimeHealthDataDao);
		registerDao(Units.class, unitsDao);
		registerDao(UpHandGestrue.class, upHandGestrueDao);
		registerDao(UserDeivce.class, userDeivceDao);
		registerDao(Userinfos.class, userinfosDao);
	}

	/**
	 * The getters create nothing and only return fields; DBHelper's constructor calls each of them
	 * once.
	 */
	public ActivityDataDao getActivityDataDao() {
		return activityDataDao;
	}

	public AlarmNotifyDao getAlarmNotifyDao() {
		return alarmNotifyDao;
	}

	/**
	 * DBHelper reads and replaces antilost settings here, one row per key.
	 */
	public AntilostInfosDao getAntilostInfosDao() {
		return antilostInfosDao;
	}

	public BasicInfosDao getBasicInfosDao() {
		return basicInfosDao;
	}

	public DisplayModeDao getDisplayModeDao() {
		return displayModeDao;
	}

	public DoNotDisturbDao getDoNotDisturbDao() {
		return doNotDisturbDao;
	}

	public FindPhoneOnOffDao getFindPhoneOnOffDao() {
		return findPhoneOnOffDao;
	}

	public HandParamDao getHandParamDao() {
		return handParamDao;
	}

	/**
	 * Heart-rate summaries; DBHelper appends them with insert and finds them by dId and date.
	 */
	public HealthHeartRateDao getHealthHeartRateDao() {
		return healthHeartRateDao;
	}

	public HealthHeartRateItemDao getHealthHeartRateItemDao() {
		return healthHeartRateItemDao;
	}

	public healthSleepDao getHealthSleepDao() {
		return healthSleepDao;
	}

	public healthSleepItemDao getHealthSleepItemDao() {
		return healthSleepItemDao;
	}

	/**
	 * Sport summaries are appended through this DAO, so one dId and date can hold several rows.
	 */
	public HealthSportDao getHealthSportDao() {
		return healthSportDao;
	}

	public HealthSportItemDao getHealthSportItemDao() {
		return healthSportItemDao;
	}

	public HeartRateIntervalDao getHeartRateIntervalDao() {
		return heartRateIntervalDao;
	}

	public HeartRateModeDao getHeartRateModeDao() {
		return heartRateModeDao;
	}

	public LongSitDao getLongSitDao() {
		return longSitDao;
	}

	public MusicOnoffDao getMusicOnoffDao() {
		return musicOnoffDao;
	}

	public NoticeOnOffDao getNoticeOnOffDao() {
		return noticeOnOffDao;
	}

	/**
	 * DBHelper keeps one real-time row per key through this DAO and overwrites it on each save.
	 */
	public RealTimeHealthDataDao getRealTimeHealthDataDao() {
		return realTimeHealthDataDao;
	}

	public UnitsDao getUnitsDao() {
		return unitsDao;
	}

	public UpHandGestrueDao getUpHandGestrueDao() {
		return upHandGestrueDao;
	}

	/**
	 * DBHelper queries devices through this DAO by UserId and by MacAddress rather than by key.
	 */
	public UserDeivceDao getUserDeivceDao() {
		return userDeivceDao;
	}

	public UserinfosDao getUserinfosDao() {
		return userinfosDao;
	}
}
