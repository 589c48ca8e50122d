/*
 * Runs the app's launch sequence. On some Android versions it first asks for the phone-state
 * permission, then checks for an emulator. It then starts four startup steps: an old-app check, an
 * update check, background data loading and a login refresh. Each step reports that it is done by
 * posting MSG_FINISH_DATA_INIT to initHandler. handleMessage counts these in initCount and, after
 * the fourth, goes through MSG_NEXT_ACTION to MSG_NEXT_ACTION_REAL, which shows the first-run
 * guide pager or opens MainActivity and finishes. startTime, set in initData, sets the delay
 * before that last step, and apkPath carries a downloaded update to onActivityResult.
 */
package cn.elrotia.learn1.modules.common;

import analytics.stats.agent.StatsAgent;
import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import app.analytics.EventTracker;
import app.lib.base.adapter.GuidePagerAdapter;
import app.lib.base.device.EmulatorDetector;
import app.asset.WeakHandler;
import app.fullscreen.FullScreenHelper;
import app.lib.common.auth.TokenStore;
import app.util.DeviceUtils;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ToastHelper;
import app.ui.dialog.LoadingDialogFragment;
import app.core.access.AccountStore;
import app.account.AccountApi;
import app.account.AccountRepository;
import app.course.home.CourseStorage;
import app.lib.learn.modules.course.cache.CommonDataCache;
import app.course.remote.CourseRepository;
import app.download.courses.ui.DownloadManager;
import app.category.ui.CacheSettings;
import app.category.ui.CategoryRepository;
import app.category.ui.FileInfoRepository;
import app.category.ui.FirstGuideFragment;
import app.category.ui.LastGuideFragment;
import app.category.ui.SecondGuideFragment;
import app.category.ui.ThirdGuideFragment;
import app.network.ErrorResponse;
import app.network.HttpErrorObserver;
import app.lib.permission.observer.PermissionObserver;
import app.lib.permission.request.PermissionRequester;
import c.a.update.AppUpdater;

import cn.elrotia.common.base.BaseActivity;
import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.common.pager.CirclePageIndicator;
import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.MyApplication;
import cn.elrotia.learn1.base.MyIntentService;
import cn.elrotia.learn1.modules.account.LoginActivity;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.bokecc.sdk.mobile.util.HttpUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SplashActivity extends BaseActivity implements WeakHandler.MessageListener, ActivityCompat.OnRequestPermissionsResultCallback {
  /**
   * Count of MSG_FINISH_DATA_INIT messages handled so far. Navigation begins once it reaches four,
   * and it is never reset.
   */
  public int initCount = 0;
  /**
   * Every startup step reports back through this handler, which hands messages to handleMessage
   * through the MessageListener interface.
   */
  public WeakHandler initHandler = new WeakHandler(this);
  /**
   * Set when initData starts and read in MSG_NEXT_ACTION to compute how long initialization took.
   */
  public long startTime;
  /**
   * Path of the downloaded update, stored by onDownloadComplete2 and passed to
   * AppUpdater.installIfAllowed once install permission is granted.
   */
  public String apkPath;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setProgressDialogFragment(new LoadingDialogFragment());
    setContentView(R.layout.activity_splash);
    if (Build.VERSION.SDK_INT >= 21) {
      Window window = this.getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(R.color.primary_color);
    }
    Intent intent = getIntent();
    Uri data = intent.getData();
    if (null != data) {
      // 解析 type 参数, 结果未使用
      String query = data.getQuery();
      if (query != null) {
        try {
          Integer.valueOf(query.replace("type=",""));
        } catch (NumberFormatException ignored) {
        }
      }
    }

    // On API 23 up to API 28, initialization waits for READ_PHONE_STATE. If it is denied, only a
    // toast is shown and initData never runs, so the splash screen stays open.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      PermissionRequester.from(this).request(Manifest.permission.READ_PHONE_STATE).subscribe(new PermissionObserver<Boolean>() {
        @Override public void onNext(Boolean granted) {
          super.onNext(granted);
          if (granted) {
            initData();
          } else {
            ToastHelper.showLong(SplashActivity.this, "应用没有权限启动, 请授予电话权限给应用");
          }
        }
      });
    } else {
      initData();
    }
  }

  /**
   * The emulator check runs first. A non-empty report shows the unsupported-device dialog and
   * returns before any step is started, so initCount never moves and no navigation happens.
   */
  public void initData() {
    startTime = System.currentTimeMillis();
    HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.CLOSE;//关闭ccsdk日志
    String emulatorReport = getEmulatorReport();
    if (!TextUtils.isEmpty(emulatorReport)) {
      showUnsupportedDevice(emulatorReport);
      return;
    }
    checkOldAppInstalled();
    checkForUpdate();//检查版本更新
    initAppServices();//初始化数据
    checkLoginAndSync();//检查登录
  }

  /**
   * The requests below are subscribed without being awaited, and the completion message at the end
   * is posted at once. This step therefore counts as finished before any of its data arrives.
   */
  public final void initAppServices() {
    // 加载公共数据
    CommonDataCache.getInstance();
    // 每次启动应用时, 更新一次服务器时间
    FileInfoRepository.getInstance()
        .loadServerTime()
        .observeOn(Schedulers.io())
        .subscribeOn(Schedulers.io())
        .subscribe();
    new CourseRepository()
        .loadCachedToken()
        .observeOn(Schedulers.io())
        .subscribeOn(Schedulers.io())
        .subscribe();
    // The children of the returned category are stored as JSON text through CourseStorage. On an
    // error the HttpErrorObserver handles it and nothing is saved.
    new CourseRepository()
        .fetchCourseInfo(6)
        .subscribe(new HttpErrorObserver<CourseService.CategoryCourses>() {
          @Override public void onNext(CourseService.CategoryCourses categoryCourses) {
            CourseStorage.saveTeacherCourses(JSON.toJSONString(categoryCourses.children));
          }
        });

    new CourseRepository()
        .fetchCourseInfo(9)
        .subscribe(new HttpErrorObserver<CourseService.CategoryCourses>() {
          @Override public void onNext(CourseService.CategoryCourses categoryCourses) {
            CourseStorage.saveSecurityCourses(JSON.toJSONString(categoryCourses.children));
          }
        });

    // The message list is requested only for a logged-in account.
    if (AccountStore.isLoggedIn()) {
      new CourseRepository()
          .listMessages()
          .subscribe(new HttpErrorObserver<List<CourseService.CourseUrl>>() {
            @Override public void onNext(List<CourseService.CourseUrl> courseUrls) {
              CourseStorage.saveCourseUrls(JSON.toJSONString(courseUrls));
            }
          });
    }

    DownloadManager.getInstance().onNetworkChanged(this);
    MyIntentService.startFilesUpgrade(this);

    initHandler.sendEmptyMessage(MSG_FINISH_DATA_INIT);
  }

  /**
   * Hides the system bars again each time the window regains focus, for example after a dialog
   * closes.
   */
  @Override public void onWindowFocusChanged(boolean hasFocus) {
    if (hasFocus) {
      FullScreenHelper fullscreenHelper =
          new FullScreenHelper(this, 3, 2);
      fullscreenHelper.hide();
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // On API 26 and up, result 101 decides the update step. If installs are still not allowed, the
    // step counts as finished and startup goes on without installing. Otherwise the APK at apkPath
    // is installed.
    if (requestCode == 101
        && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (!getPackageManager().canRequestPackageInstalls()) {
        initHandler.sendEmptyMessage(MSG_FINISH_DATA_INIT);
      } else {
        AppUpdater.installIfAllowed(this, apkPath);
      }
    }
  }

  public final void checkForUpdate() {
    // Without a network the update step counts as finished at once.
    if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
      initHandler.sendEmptyMessage(MSG_FINISH_DATA_INIT);
      return;
    }

    AppUpdater.checkForUpdate(this, new AppUpdater.UpdateListener() {
      @Override public void onDownloadStart() {
        showProgressDialog(R.string.checking_app_update_message);
      }

      // Only records the path and closes the progress dialog. No completion message is posted
      // here, unlike onNoUpdate, onCancel and onDownloadFail.
      @Override public void onDownloadComplete2(String apkPath) {
        SplashActivity.this.apkPath = apkPath;
        dismissProgressDialog();
      }

      @Override public void onDownloadStop() {
        dismissProgressDialog();
      }

      @Override
      public void onDownloadProgress(int donePercent, long downloadedSize, long totalSize) {
        // Called repeatedly during the download, so the same progress dialog shows the current
        // percentage.
        showProgressDialog("正在更新应用 " + donePercent +"%");
      }

      @Override public void onDownloadFail(Throwable throwable, String message) {
        dismissProgressDialog();
        ToastHelper.showLong(SplashActivity.this, "应用下载失败, 请稍后重试.");
        initHandler.sendEmptyMessage(MSG_FINISH_DATA_INIT);
      }

      @Override public void onNoUpdate() {
        initHandler.sendEmptyMessage(MSG_FINISH_DATA_INIT);
      }

      @Override public void onCancel() {
        initHandler.sendEmptyMessage(MSG_FINISH_DATA_INIT);
      }

      @Override public Dialog createDialog() {
        return null;
      }
    });
  }

  /**
   * Chooses how to refresh the session from the gap between the stored login time and the cached
   * server time. For example, a gap of 3 days triggers a re-login that is not soft, 10 days
   * triggers a soft re-login (over a week), and 5 hours reuses the stored token.
   */
  public final void checkLoginAndSync() {
    if (MyApplication.getApp().isLogined()) {
      reportUserAnalytics();

      long loginTime = AccountStore.getLoginTime();
      long serverTime = CacheSettings.getServerTime();
      long diff = serverTime - loginTime;
      // When both times are equal, diff is 0, so the login is never soft.
      if (loginTime == serverTime) {
        loginAndLoadUser(AccountStore.getAccount(), AccountStore.getPassword(), diff > DateUtils.WEEK_IN_MILLIS);
      } else if (diff > DateUtils.DAY_IN_MILLIS) {
        // 如果超过了1天, 则更新一次用户的token
        loginAndLoadUser( AccountStore.getAccount(), AccountStore.getPassword(), diff > DateUtils.WEEK_IN_MILLIS);
      } else {
        // Within a day the saved token is reused without a network call, and the step is counted
        // as done.
        TokenStore.saveToken(AccountStore.getToken());
        initHandler.sendEmptyMessage(MSG_FINISH_DATA_INIT);
      }
    } else {
      // A user who is not logged in finishes this step immediately.
      initHandler.sendEmptyMessage(MSG_FINISH_DATA_INIT);
    }
  }

  /**
   * When isSoftLogin is true, having no network or any login failure marks the user logged out.
   * Otherwise only a SecurityException does.
   */
  public final void loginAndLoadUser(String username, String password, boolean isSoftLogin) {
    if (!NetworkUtils.isNetworkConnected(this)) {// 没有网络直连进入主界面;
      if (isSoftLogin) AccountStore.setLoggedIn(false);
      initHandler.sendEmptyMessage(MSG_FINISH_DATA_INIT);
      return;
    }

    // Skips the progress dialog when the activity is already finishing.
    if (!isFinishing()) {
      showProgressDialog(R.string.progress_message_login);
    }
    AccountRepository.getInstance().requestLogin(username, password)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new HttpErrorObserver<AccountApi.LoginResponse>() {
          @Override public void onNext(AccountApi.LoginResponse loginResponse) {
            // 保存用户信息
            AccountStore.saveLoginTime();
            TokenStore.saveToken(loginResponse.token);

            // Local broadcast so other components can pick up the new token. The token is also
            // kept in both TokenStore and AccountStore.
            Intent intent = new Intent("action.TOKEN_UPDATED");
            intent.putExtra("extra.token", loginResponse.token);
            LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(intent);

            AccountStore.setToken(loginResponse.token);
            MyIntentService.startLogin(BaseApplication.getContext());
          }

          // onComplete and onError both post the completion message, so the login step is counted
          // whichever way the request ends.
          @Override public void onComplete() {
            initHandler.sendEmptyMessage(MSG_FINISH_DATA_INIT);
            dismissProgressDialog();
          }

          @Override public void onError(Throwable throwable) {
            super.onError(throwable);
            if (isSoftLogin || (throwable instanceof SecurityException)) {
              AccountStore.setLoggedIn(false);
            }
            initHandler.sendEmptyMessage(MSG_FINISH_DATA_INIT);
            dismissProgressDialog();
          }

          @Override public void showError(int status, @NonNull ErrorResponse err) {
            super.showError(status, err);
            // For this one error code, the message is shown, the user is logged out, the login
            // screen opens and this activity closes.
            if (err.error.equals("x100001")) {
              ToastHelper.showShort(SplashActivity.this, err.msg);
              AccountStore.setLoggedIn(false);
              LoginActivity.start(SplashActivity.this);
              SplashActivity.this.exitWithAnimation();
            }
          }
        });
  }

  /**
   * Returns true only on the first run, when the guide pager is inflated. The caller then stays on
   * this screen instead of opening MainActivity.
   */
  public final boolean showGuidePages() {
    int lastVersionCode = CacheSettings.getCommonVersionCode();
    int versionCode = DeviceUtils.getVersionCode(getApplicationContext());
    // A stored value of -1 is treated as no recorded version. Later runs only update the stored
    // code on an upgrade and skip the guide.
    if (lastVersionCode != -1) {
      if (versionCode > lastVersionCode) {
        CacheSettings.setCommonVersionCode(versionCode);
      }
      return false;
    }
    CacheSettings.setCommonVersionCode(versionCode);

    ViewStub viewStub = findViewById(R.id.splash_guide_view_stub);
    viewStub.inflate();

    ViewPager pager = findViewById(R.id.splash_guide_view_pager);
    final List<Fragment> pages = new ArrayList<>();
    pages.add(FirstGuideFragment.newInstance());
    pages.add(SecondGuideFragment.newInstance());
    // The third page is left out when isInno is true, giving three pages instead of four.
    if (!MyApplication.getApp().isInno())
      pages.add(ThirdGuideFragment.newInstance());
    pages.add(LastGuideFragment.newInstance());
    pager.setAdapter(
        new GuidePagerAdapter(this.getSupportFragmentManager(), pages));

    final CirclePageIndicator indicator = findViewById(R.id.splash_guide_indicator);
    indicator.setViewPager(pager);
    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      // The indicator is hidden on the last page only. With four pages, that is position 3.
      @Override public void onPageSelected(int position) {
        if (position == pages.size() - 1) {
          indicator.setVisibility(View.INVISIBLE);
        } else {
          indicator.setVisibility(View.VISIBLE);
        }
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });

    return true;
  }

  public final void exitWithAnimation() {
    overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    finish();
  }

  /**
   * Drives the step counting and the final navigation described by the three message codes below.
   */
  @Override public void handleMessage(Message msg) {
    switch (msg.what) {
      case MSG_FINISH_DATA_INIT:
        initCount++;
        LogUtils.logDebug("MSG_FINISH_DATA_INIT: " + initCount);
        if (initCount >= 4) {
          initHandler.sendEmptyMessage(MSG_NEXT_ACTION);
        }
        break;
      case MSG_NEXT_ACTION:
        // If the steps finished 1200 ms after startTime, the real action is posted 1200 ms later.
        // If they took 6000 ms, or the elapsed time is not positive, it is posted at once.
        long duration = System.currentTimeMillis() - startTime;
        if (duration < MSG_NEXT_ACTION_TIMEOUT && duration > 0) {
          initHandler.sendEmptyMessageDelayed(MSG_NEXT_ACTION_REAL, duration);
        } else {
          initHandler.sendEmptyMessage(MSG_NEXT_ACTION_REAL);
        }
        break;
      case MSG_NEXT_ACTION_REAL:
        // When the guide is not shown, MainActivity receives the category codes found in the
        // cached lock message, and this activity closes with the zoom transition.
        if (!showGuidePages()) {
          String lockMessage = CacheSettings.getLockMessage();
          ArrayList<String> categoryCodes = new CategoryRepository().findIncludedCategoryCodes(lockMessage);
          MainActivity.start(SplashActivity.this, categoryCodes, lockMessage);
          exitWithAnimation();
        }
    }
  }

  /**
   * A step finished; navigation can start; navigation runs now.
   */
  private static final int MSG_FINISH_DATA_INIT = 0;
  private static final int MSG_NEXT_ACTION = 1;
  private static final int MSG_NEXT_ACTION_REAL = 2;
  /**
   * Upper bound in milliseconds for the extra delay before navigation.
   */
  private static final int MSG_NEXT_ACTION_TIMEOUT = 5000;

  /**
   * Runs the detector checks in a fixed order and returns a description of the first one that
   * matches. It returns null when none match, which initData treats as a supported device.
   */
  public final String getEmulatorReport() {
    EmulatorDetector detector = new EmulatorDetector();
    if (detector.hasBuildSignature()) {
      return "Brand: " + Build.BRAND + "\n" +
          "Device: " + Build.DEVICE + "\n" +
          "Hardware: " + Build.HARDWARE + "\n" +
          "Product: " + Build.PRODUCT + "\n" +
          "Serial: " + Build.SERIAL + "\n" +
          "Model: " + Build.MODEL + "\n";
    } else if (detector.hasImsi(this)) {
      return "getImsi: " + detector.getImsi(this);
    } else if (detector.hasPhoneNumber(this)) {
      return "getPhoneNumber: " + detector.getPhoneNumber(this);
    } else if (detector.hasSerialNumber(this)) {
      return "getSerialNumber: " + detector.getSerialNumber(this);
    } else if (detector.hasPipes()) {
      return "hasPipes: " + detector.getPipes();
    } else if (detector.hasGenyFiles()) {
      return "hasGenyFiles: " + detector.getGenyFiles();
    } else if (detector.hasQemuDrivers()) {
      return "hasQEmuDrivers: " + detector.getQemuDrivers();
    } else if (detector.hasQemuProps(this)) {
      return "hasQEmuProps: " + detector.getQemuProps(this);
    } else if (detector.hasOperatorName(this)) {
      return "operatorNameAndroid: " + detector.getOperatorName(this);
    }
    return null;
  }

  /**
   * If a package with this exact name is installed, a dialog that cannot be cancelled is shown and
   * its OK button closes the app. No completion message is posted in that case, so initCount stays
   * below four.
   */
  public final void checkOldAppInstalled() {
    LogUtils.logDebug("hasOldApp");
    List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);
    for (int i = 0; i < packageInfos.size(); i++) {
      String packageName = packageInfos.get(i).packageName;
      if (packageName.equals("cn.elrotia.learn")) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content(R.string.old_app_installed_message);
        builder.canceledOnTouchOutside(false);
        builder.cancelable(false);
        builder.positiveText(R.string.ok);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            dialog.dismiss();
            SplashActivity.this.finish();
          }
        });
        builder.show();
        return;
      }
    }
    initHandler.sendEmptyMessage(MSG_FINISH_DATA_INIT);
  }

  /**
   * The error report is sent when the dialog appears, and the only way out is the OK button, which
   * finishes the activity.
   */
  public final void showUnsupportedDevice(String emulatorReport) {
    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
    builder.content("非常抱歉，该机型暂不支持安装，请联系管理员！");
    builder.canceledOnTouchOutside(false);
    builder.cancelable(false);
    builder.positiveText(R.string.ok);
    builder.showListener(new DialogInterface.OnShowListener() {
      @Override public void onShow(DialogInterface dialog) {
        StatsAgent.reportError(SplashActivity.this, "模拟器安装退出异常:" + emulatorReport);
      }
    });
    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
      @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        dialog.dismiss();
        SplashActivity.this.finish();
      }
    });
    builder.show();
  }

  /**
   * Identifies the current user to the event tracker, keyed by the user id as a string, with the
   * account name and id as properties.
   */
  public final void reportUserAnalytics() {
    String uid = String.valueOf(AccountStore.getUserId());
    String account = AccountStore.getAccount();
    HashMap<String, Object> params = new HashMap<>();
    params.put("name", account);
    params.put("用户ID", uid);
    EventTracker.getInstance().identify(getApplicationContext(), uid, params);
  }
}
