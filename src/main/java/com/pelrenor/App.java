package com.pelrenor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.kongzue.dialogx.DialogX;
import com.pelrenor.dao.DaoMaster;
import com.pelrenor.dao.DaoSession;
import com.pelrenor.dao.DraftDbMigrations;
import com.pelrenor.proxy.AppConfig;
import com.pelrenor.view.CustomFooterView;
import com.pelrenor.view.CustomHeaderView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.styletransferncnn.StyleTransferNcnn;
import com.umeng.commonsdk.UMConfigure;

import org.greenrobot.greendao.database.Database;

/**
 * The application: holds the database session, the WeChat API, the VIP flag and the matting
 * engine, and keeps the privacy consent.
 */
public class App extends Application {

    public static App instance;
    public static final Companion Companion = new Companion();

    private static final String DB_NAME = "videoAlbum.db";
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String UMENG_CHANNEL = "official";
    // Raise when the privacy policy changes, so the consent dialog is shown again.
    private static final int PRIVACY_POLICY_VERSION = 1;
    private static final String PRIVACY_PREFS = "privacyPolicy";
    private static final String PRIVACY_ACCEPTED_VERSION = "acceptedVersion";

    private DaoSession daoSession;
    private IWXAPI api;
    private StyleTransferNcnn styletransferncnn;
    private boolean isInVip;

    public static App getInstance() {
        return instance;
    }

    /** Java callers reach the instance as App.Companion.getInstance(). */
    public static final class Companion {
        private Companion() {
        }

        public App getInstance() {
            return instance;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Every storage path depends on this.
        AppConfig.Companion.init(this);
        DbOpenHelper helper = new DbOpenHelper(this, DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        api = WXAPIFactory.createWXAPI(this, AppConfig.Companion.getAPP_ID(), true);
        api.registerApp(AppConfig.Companion.getAPP_ID());
        DialogX.init(this);
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new RefreshHeaderWrapper(new CustomHeaderView(context)));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new CustomFooterView(context));
        styletransferncnn = new StyleTransferNcnn();
        // Umeng collects nothing before consent; after consent it is started on every launch.
        UMConfigure.preInit(this, UMENG_APP_KEY, UMENG_CHANNEL);
        if (hasAcceptedCurrentPrivacyPolicy(this)) {
            initPrivacyAuthorizedSdks();
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /** Held for this run only: false from start, then what setIsInVip last set. */
    public boolean getIsInVip() {
        return isInVip;
    }

    public void setIsInVip(boolean isInVip) {
        this.isInVip = isInVip;
    }

    /** Exports and previews carry the watermark for users who are not VIP. */
    public boolean shouldShowWatermark() {
        return !getIsInVip();
    }

    public IWXAPI getApi() {
        return api;
    }

    public StyleTransferNcnn getStyletransferncnn() {
        return styletransferncnn;
    }

    /** Starts the SDKs that may only run after the privacy policy is accepted. */
    public void initPrivacyAuthorizedSdks() {
        UMConfigure.submitPolicyGrantResult(this, true);
        UMConfigure.init(this, UMENG_APP_KEY, UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static boolean hasAcceptedCurrentPrivacyPolicy(Context context) {
        return privacyPrefs(context).getInt(PRIVACY_ACCEPTED_VERSION, 0) == PRIVACY_POLICY_VERSION;
    }

    public static void recordPrivacyConsent(Context context) {
        privacyPrefs(context).edit().putInt(PRIVACY_ACCEPTED_VERSION, PRIVACY_POLICY_VERSION).apply();
    }

    private static SharedPreferences privacyPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PRIVACY_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Upgrades run the draft table's column migrations, then create any table the old schema
     * lacked; existing rows are kept.
     */
    static class DbOpenHelper extends DaoMaster.OpenHelper {
        DbOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            for (String statement : DraftDbMigrations.statementsFor(oldVersion)) {
                db.execSQL(statement);
            }
            DaoMaster.createAllTables(db, true);
        }
    }
}
