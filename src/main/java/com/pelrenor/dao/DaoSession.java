/*
 * Builds and holds one DAO for each of ten entity types over a single database, all tied to this
 * session. The constructor clones each DAO's DaoConfig from the map it is given and gives the
 * clone an identity scope of the requested type. It then builds the DAO on that clone and
 * registers it under its entity class, so AbstractDaoSession's generic calls can find it. The
 * clones are the state the session shares: clear() empties every one of their scopes, and the
 * getters hand out the same DAO instances for the session's whole life.
 */
package com.pelrenor.dao;

import java.util.Map;

import com.pelrenor.bean.AppLocal;
import com.pelrenor.bean.ChildVideoItem;
import com.pelrenor.bean.CollectData;
import com.pelrenor.bean.Profile;
import com.pelrenor.bean.SingleSceneTemplateModel;
import com.pelrenor.bean.User;
import com.pelrenor.bean.VideoCache;
import com.pelrenor.bean.VideoMenu;
import com.pelrenor.bean.VideoModel;
import com.pelrenor.bean.ZZVideoAlbumModel;
import com.pelrenor.bean.ZZVideoAlbumModelDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * The draft DAO is com.pelrenor.bean.ZZVideoAlbumModelDao (see DaoMaster).
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session clones of the map's configs; each holds this session's identity scope, which
     * clear() empties.
     */
    private final DaoConfig videoModelDaoConfig;
    private final DaoConfig videoMenuDaoConfig;
    private final DaoConfig videoCacheDaoConfig;
    private final DaoConfig zZVideoAlbumModelDaoConfig;
    private final DaoConfig singleSceneTemplateModelDaoConfig;
    private final DaoConfig childVideoItemDaoConfig;
    private final DaoConfig collectDataDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig profileDaoConfig;
    private final DaoConfig appLocalDaoConfig;

    /**
     * Built once in the constructor and returned unchanged by the getters; every one is bound to
     * this session.
     */
    private final VideoModelDao videoModelDao;
    private final VideoMenuDao videoMenuDao;
    private final VideoCacheDao videoCacheDao;
    private final ZZVideoAlbumModelDao zZVideoAlbumModelDao;
    private final SingleSceneTemplateModelDao singleSceneTemplateModelDao;
    private final ChildVideoItemDao childVideoItemDao;
    private final CollectDataDao collectDataDao;
    private final UserDao userDao;
    private final ProfileDao profileDao;
    private final AppLocalDao appLocalDao;

    /**
     * The map must hold a config under each of the ten DAO classes used below; a missing one makes
     * get return null, and the clone call then throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone receives its own identity scope on the next line, so the config in the map,
        // and any other session cloned from it, does not share this session's cached entities.
        videoModelDaoConfig = daoConfigMap.get(VideoModelDao.class).clone();
        // The same scope type applies to all ten configs; this clone-then-init pattern repeats for
        // each DAO below.
        videoModelDaoConfig.initIdentityScope(type);

        videoMenuDaoConfig = daoConfigMap.get(VideoMenuDao.class).clone();
        videoMenuDaoConfig.initIdentityScope(type);

        videoCacheDaoConfig = daoConfigMap.get(VideoCacheDao.class).clone();
        videoCacheDaoConfig.initIdentityScope(type);

        zZVideoAlbumModelDaoConfig = daoConfigMap.get(ZZVideoAlbumModelDao.class).clone();
        zZVideoAlbumModelDaoConfig.initIdentityScope(type);

        singleSceneTemplateModelDaoConfig = daoConfigMap.get(SingleSceneTemplateModelDao.class).clone();
        singleSceneTemplateModelDaoConfig.initIdentityScope(type);

        childVideoItemDaoConfig = daoConfigMap.get(ChildVideoItemDao.class).clone();
        childVideoItemDaoConfig.initIdentityScope(type);

        collectDataDaoConfig = daoConfigMap.get(CollectDataDao.class).clone();
        collectDataDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        profileDaoConfig = daoConfigMap.get(ProfileDao.class).clone();
        profileDaoConfig.initIdentityScope(type);

        appLocalDaoConfig = daoConfigMap.get(AppLocalDao.class).clone();
        appLocalDaoConfig.initIdentityScope(type);

        // DAOs are built only after all configs have their scopes, since each constructor takes
        // its config and this session.
        videoModelDao = new VideoModelDao(videoModelDaoConfig, this);
        videoMenuDao = new VideoMenuDao(videoMenuDaoConfig, this);
        videoCacheDao = new VideoCacheDao(videoCacheDaoConfig, this);
        zZVideoAlbumModelDao = new ZZVideoAlbumModelDao(zZVideoAlbumModelDaoConfig, this);
        singleSceneTemplateModelDao = new SingleSceneTemplateModelDao(singleSceneTemplateModelDaoConfig, this);
        childVideoItemDao = new ChildVideoItemDao(childVideoItemDaoConfig, this);
        collectDataDao = new CollectDataDao(collectDataDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        profileDao = new ProfileDao(profileDaoConfig, this);
        appLocalDao = new AppLocalDao(appLocalDaoConfig, this);

        // Registration maps each entity class to its DAO, so session-level calls given an entity
        // object reach the matching DAO; an entity class not registered here has no DAO in this
        // session.
        registerDao(VideoModel.class, videoModelDao);
        registerDao(VideoMenu.class, videoMenuDao);
        registerDao(VideoCache.class, videoCacheDao);
        registerDao(ZZVideoAlbumModel.class, zZVideoAlbumModelDao);
        registerDao(SingleSceneTemplateModel.class, singleSceneTemplateModelDao);
        registerDao(ChildVideoItem.class, childVideoItemDao);
        registerDao(CollectData.class, collectDataDao);
        registerDao(User.class, userDao);
        registerDao(Profile.class, profileDao);
        registerDao(AppLocal.class, appLocalDao);
    }
    
    /**
     * Empties the cached entities of all ten identity scopes; database rows are untouched, and
     * later loads build new objects from them.
     */
    public void clear() {
        videoModelDaoConfig.clearIdentityScope();
        videoMenuDaoConfig.clearIdentityScope();
        videoCacheDaoConfig.clearIdentityScope();
        zZVideoAlbumModelDaoConfig.clearIdentityScope();
        singleSceneTemplateModelDaoConfig.clearIdentityScope();
        childVideoItemDaoConfig.clearIdentityScope();
        collectDataDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        profileDaoConfig.clearIdentityScope();
        appLocalDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance built in the constructor, so repeated calls share one DAO
     * and its identity scope.
     */
    public VideoModelDao getVideoModelDao() {
        return videoModelDao;
    }

    public VideoMenuDao getVideoMenuDao() {
        return videoMenuDao;
    }

    public VideoCacheDao getVideoCacheDao() {
        return videoCacheDao;
    }

    public ZZVideoAlbumModelDao getZZVideoAlbumModelDao() {
        return zZVideoAlbumModelDao;
    }

    public SingleSceneTemplateModelDao getSingleSceneTemplateModelDao() {
        return singleSceneTemplateModelDao;
    }

    public ChildVideoItemDao getChildVideoItemDao() {
        return childVideoItemDao;
    }

    public CollectDataDao getCollectDataDao() {
        return collectDataDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public ProfileDao getProfileDao() {
        return profileDao;
    }

    public AppLocalDao getAppLocalDao() {
        return appLocalDao;
    }

}
