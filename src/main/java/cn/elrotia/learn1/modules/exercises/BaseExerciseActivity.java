/*
 * Hosts a web exercise page in a WebView and exposes a JavaScript bridge. Through the bridge the
 * page reads device, account and request-signing values, and asks native code to load papers,
 * submit encrypted answers and decrypt responses. onCreate builds the JsBridge before initWebView,
 * which picks the TBS WebView below Lollipop and the system WebView otherwise, attaches matching
 * clients and registers the bridge. Bridge calls that answer the page build a JSON object,
 * serialize it, and on the UI thread load a javascript: URL that calls a named page function with
 * it. File choosers park a callback in a field and open an image picker with request code 1;
 * onActivityResult answers the callback and clears it.
 */
package cn.elrotia.learn1.modules.exercises;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.widget.ProgressBar;

import app.common.util.WebViewHelper;
import app.core.access.AccountStore;
import app.category.ui.CacheSettings;
import app.lib.common.auth.TokenStore;
import common.app.base.cipher.CipherKeys;
import common.app.base.cipher.CipherManager;
import app.util.DeviceUtils;
import app.util.LogUtils;
import app.util.ToastHelper;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;

import codec.digest.util.Digests;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Subclasses supply the ids and hooks below. The base versions return null or false, or do
 * nothing, and those values flow into the JSON payloads the bridge sends to the page.
 */
public class BaseExerciseActivity extends NavSlideQuiteBaseActivity {
    /**
     * Set to this in onCreate. Bridge methods use it for package and device lookups, so they
     * depend on onCreate having run.
     */
    public Context context;
    public ProgressBar progressBar;
    /**
     * Created in onCreate before initWebView registers it. The activity's getBaseUrl and
     * getHeaders delegate to it, so they need onCreate to have run first.
     */
    public JsBridge jsBridge;

    /**
     * Obtained from WebViewHelper.getInstance() in initWebView. After clear() it is null, so
     * loadUrl and every bridge method that posts a script must not run after clear().
     */
    public WebViewHelper webViewHelper;
    @Override
    public int getExtraLayoutId() {
        // Uses the same API test as initWebView. The old layout must hold a TBS WebView with id
        // webview, because initWebView assigns findViewById to that type in its matching branch.
        if(isOldAndroid())
            return R.layout.fragment_exercise_old;

        return R.layout.fragment_exercise;
    }


    /**
     * The null check makes a second call a no-op instead of releasing twice.
     */
    public void clear(){
        if(webViewHelper != null){
            webViewHelper.release();
            webViewHelper = null;
        }
    }

    /**
     * At most one of these is answered per picker result. onActivityResult tests the TBS callback
     * first, then the Uri[] one, then the String[] one.
     */
    public com.tencent.smtt.sdk.ValueCallback<Uri> tbsFileCallback;
    public android.webkit.ValueCallback<Uri[]> fileCallback;
    public android.webkit.ValueCallback<String[]> fileCallbackArray;

    //是否是debug模式
    public boolean debugEnabled = false;

    /**
     * Must run after jsBridge is assigned, because the last step registers it.
     */
    public final void initWebView(){
        webViewHelper = WebViewHelper.getInstance();


        // Both branches look up R.id.webview but as different WebView types, matching the layout
        // chosen by the same isOldAndroid test.
        if(isOldAndroid()){
            WebView webView = findViewById(R.id.webview);

            webViewHelper.setWebView(webView);
            webViewHelper.setWebChromeClient2(new TbsChromeClient());
            webViewHelper.setWebViewClient2(new TbsWebViewClient());
        }else{
            android.webkit.WebView webView = findViewById(R.id.webview);

            webViewHelper.setWebView(webView);

            webViewHelper.setWebChromeClient2(new SystemChromeClient());
            webViewHelper.setWebViewClient2(new SystemWebViewClient());
        }


        webViewHelper.addJsBridge(jsBridge);
    }

    public JSONObject getAnaHeader(){
        return null;
    }

    /**
     * Reads the marks stored under the subclass key and parses them as a JSON object, which the
     * paper and exe payloads send as markList.
     */
    public JSONObject getMarkList(){
        String mark = AccountStore.getExamMark(getExamMarkKey());

        // A missing or empty stored value becomes "{}", so nothing stored yields an empty object
        // rather than a parse of null.
        if(mark == null || "".equals(mark))
            mark = "{}";

        return JSON.parseObject(mark);
    }

    public String getModuleId(){
        return null;
    }

    public String getCourseId(){
        return null;
    }

    public String getPaperId(){
        return null;
    }

    /**
     * Key for the AccountStore mark entries read by getMarkList and changed by addMark and
     * removeMark.
     */
    public String getExamMarkKey(){
        return null;
    }

    /**
     * Sent to the page as "preview" in the paper payload.
     */
    public boolean isPreview(){
        return false;
    }

    /**
     * openOutside uses this prefix to decide which URLs stay inside the WebView.
     */
    public String getBaseUrl(){
        return jsBridge.getBaseUrl();
    }

    public JSONObject getHeaders(){
        return jsBridge.getHeaders();
    }

    /**
     * Hook reached from the page through JsBridge.calcTime. The system WebView calls bridge
     * methods off the UI thread, so overrides should post any view work to the UI thread.
     */
    public void onCalcTime(long time){

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 is the request code used by openImagePicker. On RESULT_OK the picked URI is read
        // from data.getData(). Result codes other than OK and CANCELED deliver nothing, but the
        // callbacks are still cleared below.
        if (requestCode == 1) {
            if(tbsFileCallback != null){
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    tbsFileCallback.onReceiveValue(uri);
                } else if (resultCode == RESULT_CANCELED) {
                    tbsFileCallback.onReceiveValue(null);
                }
            }else if(fileCallback != null){
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();

                    // The Lollipop chooser callback takes an array, so the single pick is wrapped
                    // as a one-element array.
                    fileCallback.onReceiveValue(new Uri[]{uri});
                } else if (resultCode == RESULT_CANCELED) {
                    fileCallback.onReceiveValue(null);
                }
            }else if(fileCallbackArray != null){
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();

                    // Only the URI's path is passed, not the full URI string.
                    fileCallbackArray.onReceiveValue(new String[]{uri.getPath()});
                } else if (resultCode == RESULT_CANCELED) {
                    fileCallbackArray.onReceiveValue(null);
                }
            }

            // Clearing all three stops a later picker result from reaching a stale callback.
            fileCallbackArray = null;
            fileCallback = null;
            tbsFileCallback = null;
        }
    }


    /**
     * JS unmark and mark reach these; the index is stored under getExamMarkKey().
     */
    public void removeMark(int index){
        AccountStore.removeExamMarkKey(getExamMarkKey(), index);
    }

    public void addMark(int index){
        AccountStore.addExamMarkKey(getExamMarkKey(), index);
    }

    /**
     * LOLLIPOP is API 21. Below it the TBS WebView and its clients are used.
     */
    public boolean isOldAndroid() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bridge must exist before initWebView, which registers it with the WebView helper.
        context = this;

        progressBar = findViewById(R.id.pb);

        jsBridge = new JsBridge();

        initWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public class JsBridge{
        @JavascriptInterface
        public String getAppVersionName(){
            return DeviceUtils.getVersionName(context);
        }

        @JavascriptInterface
        public String getAppVersion(){
            return String.valueOf(DeviceUtils.getVersionCode(context));
        }

        @JavascriptInterface
        public String getAppId(){
            return String.valueOf(DeviceUtils.getAppId(BaseExerciseActivity.this));
        }

        @JavascriptInterface
        public String getToken(){
            return TokenStore.getToken();
        }

        @JavascriptInterface
        public String getTime(){
            // Server time from CacheSettings, as a decimal string. Each call reads it again, so
            // getSysMd5 and getHeaders can sign different times.
            return String.valueOf(CacheSettings.getServerTime());
        }

        @JavascriptInterface
        public String getUUID(){
            return DeviceUtils.getUniqueId(BaseExerciseActivity.this);
        }

        @JavascriptInterface
        public String getModel(){
            String model = null;

            // Encodes the model as UTF-8 URL form, so a space becomes '+' and non-ASCII bytes
            // become %XX escapes. If encoding throws, null is returned.
            try{
                model = URLEncoder.encode(DeviceUtils.getModel(), "UTF-8");

            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }

            return model;
        }

        @JavascriptInterface
        public int getUserId(){
            return AccountStore.getUserId();
        }

        @JavascriptInterface
        public String getDeviceType(){
            // A fixed value, sent under key "p" in getHeaders.
            return "1";
        }
        @JavascriptInterface
        public String getSdk(){
            return String.valueOf(DeviceUtils.getSdkVersion());
        }

        @JavascriptInterface
        public String getSysMd5(){
            // Signs a fresh time and device id with the same salt that getHeaders uses for its "c"
            // value.
            return sign(getTime(), getUUID(), "<SIGN_SALT>");
        }

        @JavascriptInterface
        public String getBaseUrl(){
            // A constant. openOutside keeps URLs with this prefix in the WebView.
            return "https://exercise.learn.example/";
        }

        @JavascriptInterface
        public JSONObject getHeaders(){
            // The values are gathered once, so the signature in "c" is computed from exactly the
            // "d" time and "u" device id sent beside it, not from a second getTime() call.
            JSONObject headers = new JSONObject();
            String appId = getAppId();
            String v = getAppVersion();
            String sv = getAppVersionName();
            String m = getModel();
            String s = getSdk();
            String u = getUUID();
            String d = getTime();
            String c = sign(d, u, "<SIGN_SALT>");
            String h = getChannel();

            headers.put("t", getToken());
            headers.put("a", appId);
            headers.put("v", v);
            headers.put("n", sv);
            headers.put("p", getDeviceType());
            headers.put("m", m);
            headers.put("s", s);
            headers.put("u", u);
            headers.put("d", d);
            headers.put("c", c);
            headers.put("h", h);

            headers.put("Accept", "application/json");

            return headers;
        }

        @JavascriptInterface
        public String getChannel(){
            // Reads the UMENG_CHANNEL meta-data entry. With no meta-data bundle, metaData is null,
            // and the caught NullPointerException yields "debug". With a bundle that lacks the
            // key, String.valueOf(null) yields the string "null".
            ApplicationInfo appInfo = null;
            String channelID = "debug";
            try {
                appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                return String.valueOf(appInfo.metaData.get("UMENG_CHANNEL"));
            }
            catch (NullPointerException npe) {
                if(debugEnabled)
                    LogUtils.logError("Failed to load meta-data, NullPointer: " + npe.getMessage());
                return channelID;
            }
            catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return channelID;
        }

        @JavascriptInterface
        public void openGallery(int index) {
        }

        @JavascriptInterface
        public void calcTime(long time){
            // Forwards the page's time value to the subclass hook.
            onCalcTime(time);
        }



        @JavascriptInterface
        public void encryptUsrAnswer(String uAns){
            // Encrypts the module answer with the shared CipherManager, then reuses
            // submitEncryptAnswer to send it back to the page with the module context.
            String encryptAnswer = CipherManager.getInstance().encrypt(uAns);

            submitEncryptAnswer(encryptAnswer);
        }


        @JavascriptInterface
        public void paper(){
            // Payload for loadPaper. fastjson's default serialization drops null values, so with
            // the base getters courseId and paperId are simply absent.
            JSONObject paperParams = new JSONObject();
            paperParams.put("headers", getHeaders());
            paperParams.put("baseUrl", getBaseUrl());
            paperParams.put("courseId", getCourseId());
            paperParams.put("paperId", getPaperId());
            paperParams.put("userId", getUserId());
            paperParams.put("markList", getMarkList());
            paperParams.put("key", CipherKeys.getKey());
            paperParams.put("preview", isPreview());
            // Serialized before posting, so the Runnable captures only a final string. WebView
            // loads must run on the UI thread, hence runOnUiThread. The page function receives the
            // JSON as a single-quoted string.
            final String paperParamsStr = paperParams.toJSONString();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webViewHelper.loadUrl2("javascript:loadPaper('"+paperParamsStr+"');");
                }
            });
        }

        @JavascriptInterface
        public void paperana(){
            // Analysis variant: it omits markList and preview, and adds anaheader from
            // getAnaHeader, which is null in the base class and so left out.
            JSONObject paperParams = new JSONObject();
            paperParams.put("headers", getHeaders());
            paperParams.put("baseUrl", getBaseUrl());
            paperParams.put("courseId", getCourseId());
            paperParams.put("paperId", getPaperId());
            paperParams.put("userId", getUserId());
            paperParams.put("key", CipherKeys.getKey());
            paperParams.put("anaheader", getAnaHeader());
            final String paperParamsStr = paperParams.toJSONString();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webViewHelper.loadUrl2("javascript:loadPaperAna('"+paperParamsStr+"');");
                }
            });
        }

        @JavascriptInterface
        public void exe(){
            // Module exercise variant: it sends moduleId instead of paperId and calls loadExe.
            JSONObject paperParams = new JSONObject();
            paperParams.put("headers", getHeaders());
            paperParams.put("baseUrl", getBaseUrl());
            paperParams.put("courseId", getCourseId());
            paperParams.put("moduleId", getModuleId());
            paperParams.put("userId", getUserId());
            paperParams.put("markList", getMarkList());
            paperParams.put("key", CipherKeys.getKey());
            final String paperParamsStr = paperParams.toJSONString();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webViewHelper.loadUrl2("javascript:loadExe('"+paperParamsStr+"');");
                }
            });
        }

        @JavascriptInterface
        public void getUploadImgParams(){
            // Carries only the headers and base URL the page needs for its own image upload
            // request.
            JSONObject references = new JSONObject();
            references.put("headers", getHeaders());
            references.put("baseUrl", getBaseUrl());
            final String referenceStr = references.toJSONString();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webViewHelper.loadUrl2("javascript:uploadImgParam('"+referenceStr+"');");
                }
            });
        }

        @JavascriptInterface
        public String getCourseId(){
            // The qualified call is required. An unqualified getCourseId() here would resolve to
            // this bridge method and recurse.
            return BaseExerciseActivity.this.getCourseId();
        }

        @JavascriptInterface
        public String getModuleId(){
            return BaseExerciseActivity.this.getModuleId();
        }


        @JavascriptInterface
        public String getPaperId(){
            return BaseExerciseActivity.this.getPaperId();
        }

        @JavascriptInterface
        public void mark(int index){
            addMark(index);
        }

        @JavascriptInterface
        public void unmark(int index){
            removeMark(index);
        }

        @JavascriptInterface
        public void submitPaperAnswer(String uAns){
            // Paper counterpart of encryptUsrAnswer; the result goes to submitEncryptPaperAnswer
            // with paperId instead of moduleId.
            String encryptAnswer = CipherManager.getInstance().encrypt(uAns);

            submitEncryptAnswerPaper(encryptAnswer);
        }

        @JavascriptInterface
        public void submitEncryptAnswerPaper(String encryptAnswer){
            JSONObject paperParams = new JSONObject();
            paperParams.put("encryptAnswer", encryptAnswer);
            paperParams.put("headers", getHeaders());
            paperParams.put("baseUrl", getBaseUrl());
            paperParams.put("courseId", getCourseId());
            paperParams.put("paperId", getPaperId());
            paperParams.put("userId", getUserId());
            paperParams.put("key", CipherKeys.getKey());
            final String paperParamsStr = paperParams.toJSONString();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webViewHelper.loadUrl2("javascript:submitEncryptPaperAnswer('"+paperParamsStr+"');");
                }
            });
        }

        @JavascriptInterface
        public void submitEncryptAnswer(String encryptAnswer){
            JSONObject paperParams = new JSONObject();
            paperParams.put("encryptAnswer", encryptAnswer);
            paperParams.put("headers", getHeaders());
            paperParams.put("baseUrl", getBaseUrl());
            paperParams.put("courseId", getCourseId());
            paperParams.put("moduleId", getModuleId());
            paperParams.put("userId", getUserId());
            paperParams.put("key", CipherKeys.getKey());
            final String paperParamsStr = paperParams.toJSONString();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webViewHelper.loadUrl2("javascript:submitEncryptAnswer('"+paperParamsStr+"');");
                }
            });
        }

        @JavascriptInterface
        public void toast(String msg){
            ToastHelper.showShort(BaseExerciseActivity.this, msg);
        }

        @JavascriptInterface
        public void errorLog(String log){
            // Decryption runs on every call, but the result is logged only when debugEnabled is
            // set.
            String logStr = CipherManager.getInstance().decrypt(log);
            if(debugEnabled)
                LogUtils.logError(logStr);
        }

        @JavascriptInterface
        public void nativeLog(String log){
            if(debugEnabled)
                LogUtils.logDebug(log);
        }


        @JavascriptInterface
        public void showDialog(final String msg){
            // Bridge calls may arrive off the UI thread, so the inherited dialog methods are
            // posted to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog(msg);
                }
            });
        }

        @JavascriptInterface
        public void dismissDialog(){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            });

        }

        @JavascriptInterface
        public String invokeJavaMethod(String name){
            // Returns the subclass's invokeMethod result to the page synchronously; the base class
            // returns null.
            return invokeMethod(name);
        }

        @JavascriptInterface
        public void decryptResponse(String rStr, final String funcName){
            // Decrypts the string, then calls the page function funcName with the decrypted text
            // as a JSON string literal. For example, funcName onData with plaintext {"a":1} loads
            // javascript:onData("{\"a\":1}").
            final String decryptResponse = CipherManager.getInstance().decrypt(rStr);

            if(debugEnabled){
                LogUtils.logDebug("decrypt response" + rStr);
                LogUtils.logDebug("decrypt response"+decryptResponse);
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webViewHelper.loadUrl2("javascript:" + funcName+"("+JSON.toJSONString(decryptResponse)+")");
                }
            });
        }

        @JavascriptInterface
        public void paperFinish() {
            // Forwards to the subclass hook below.
            onPaperFinish();
        }
    }

    public void onPaperFinish(){

    }

    public String invokeMethod(String name){


        return null;
    }

    // Request signature: digest over time, device id and salt
    public final String sign(String time, String uid, String extra){
        // No separator is inserted, so argument order matters. Time "100" and uid "ab" give a
        // digest of "100ab" followed by the extra string.
        String str = time + uid + extra;

        return Digests.digest(str);
    }

    public final void openImagePicker(){
        // Request code 1 ties the result to the branch in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        intent.setType("image/*");

        startActivityForResult(intent, 1);
    }

    public class TbsChromeClient extends com.tencent.smtt.sdk.WebChromeClient {

        @Override
        public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
            // A value of 100 hides the bar; any lower value shows it and sets the progress.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType, String captureType) {
            // The accept and capture types are ignored; the picker opened is for images.
            tbsFileCallback = uploadMsg;

            openImagePicker();
        }
    }

    public class SystemChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView webView, android.webkit.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true takes ownership of the callback, which onActivityResult answers once
            // the picker returns.
            fileCallback = filePathCallback;

            openImagePicker();

            return true;
        }
    }

    public class TbsWebViewClient extends com.tencent.smtt.sdk.WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Returning true stops the WebView's default handling. In-app URLs are loaded
            // explicitly, and the rest go to openOutside's external intent.
            if (!openOutside(s)) {
                webView.loadUrl(s);
            }

            return true;
        }
    }

    public class SystemWebViewClient extends android.webkit.WebViewClient{

        @Override
        public void onPageFinished(android.webkit.WebView webView, String s) {
            super.onPageFinished(webView, s);
        }

        @Override
        public void onPageStarted(android.webkit.WebView webview, java.lang.String url, android.graphics.Bitmap favicon){
            super.onPageStarted(webview, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView loadUrl, String s) {
            if (!openOutside(s)) {
                loadUrl.loadUrl(s);
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, WebResourceRequest webResourceRequest) {
            // From API 21 the request URL goes through the same openOutside check. Below it, false
            // leaves loading to the WebView.
            if (Build.VERSION.SDK_INT >= 21) {
                if (!openOutside(webResourceRequest.getUrl().toString())) {
                    webView.loadUrl(webResourceRequest.getUrl().toString());
                }
                return true;
            }

            return false;
        }



    }

    public void loadUrl(String url){
        webViewHelper.loadUrl2(url);
    }

    /** 题目页外的链接交给浏览器打开，带桥的 WebView 只加载应用自己的页面 */
    public boolean openOutside(String url){
        // For example, getBaseUrl() + "paper.html" or an asset page returns false and stays
        // in-app. Any other URL is sent to ACTION_VIEW and returns true.
        if (url.startsWith(getBaseUrl()) || url.startsWith("file:///android_asset/")) {
            return false;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }
}
