package jp.valdelix.sdk.recommend;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewGroup;

import java.io.Serializable;

import jp.valdelix.sdk.common.ValdelixConsts;
import jp.valdelix.sdk.common.ValdelixListenerContainer;
import jp.valdelix.sdk.common.ValdelixWebViewListener;
import jp.valdelix.sdk.common.ValdelixWebViewListener2;
import jp.valdelix.sdk.common.network.ValdelixNetworkHandler;
import jp.valdelix.sdk.common.util.Utils;

/**
 * Every public entry point is static and goes through the shared coreInstance; the singleton
 * instance holds no state of its own.
 */
public class RecommendNetwork implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// シングルトン
	private static final RecommendNetwork instance = new RecommendNetwork();
	/**
	 * Created with the class and shared by every static call below, so all callers act on the same
	 * core state.
	 */
	private static RecommendNetworkCore coreInstance = new RecommendNetworkCore();
	
	public static RecommendNetwork getInstance(){
		return instance;
	}
	
	private RecommendNetwork(){
	}
	
	/**
	 * 連携アプリ.一覧画面を開きます。
	 * 
	 * @param activity
	 * @param adLocation 広告枠を区別するためのアプリ設置場所名（[A-Za-z0-9_]:50文字以内）
	 * @param webViewListener 詳細画面イベントリスナ
	 */
	@Deprecated
	static public void openAppList(Activity activity, String adLocation, ValdelixWebViewListener webViewListener) {
		// The deprecated overload has no request code and always opens the LIST model, whatever
		// the location.
		ValdelixListenerContainer container = new ValdelixListenerContainer(null, null, adLocation, webViewListener);
		if (Utils.initCheck(container)) {
			// The vertical alignment is fixed to MIDDLE for full-screen lists; only openAdArea
			// lets the caller choose it.
			coreInstance.openAdScreen(activity, ValdelixConsts.AdModel.LIST, adLocation, ValdelixConsts.AdVerticalAlign.MIDDLE, container);
		}
	}
	
	/**
	 * 連携広告OfferWallまたは一覧画面を開きます。
	 * 
	 * @param activity
	 * @param model 広告種別(OFFERWALL,カスタム広告は非対応)
	 * @param adLocation 広告枠を区別するためのアプリ設置場所名（[A-Za-z0-9_]:50文字以内）
	 * @param webViewListener 詳細画面イベントリスナ
	 */
	static public void openAdScreen(Activity activity, ValdelixConsts.AdModel model, String adLocation, ValdelixWebViewListener webViewListener) {
		ValdelixListenerContainer container = new ValdelixListenerContainer(null, model, adLocation, webViewListener);
		if (Utils.initCheck(null, container)) {
			coreInstance.openAdScreen(activity, model, adLocation, ValdelixConsts.AdVerticalAlign.MIDDLE, container);
		}
	}
	
	/**
	 * 連携広告OfferWallまたは一覧画面を開きます。
	 * 
	 * @param activity
	 * @param adRequestCode リクエストコード
	 * @param model 広告種別(OFFERWALL,カスタム広告は非対応)
	 * @param adLocation 広告枠を区別するためのアプリ設置場所名（[A-Za-z0-9_]:50文字以内）
	 * @param webViewListener 詳細画面イベントリスナ
	 */
	static public void openAdScreen(Activity activity, String adRequestCode, ValdelixConsts.AdModel model, String adLocation, ValdelixWebViewListener2 webViewListener) {
		// Same as the overload above, except that the request code and the listener-2 type are
		// carried in the container.
		ValdelixListenerContainer container = new ValdelixListenerContainer(adRequestCode, model, adLocation, webViewListener);
		if (Utils.initCheck(null, container)) {
			coreInstance.openAdScreen(activity, model, adLocation, ValdelixConsts.AdVerticalAlign.MIDDLE, container);
		}
	}
	
	/**
	 * 連携広告バナーを表示致します
	 * 
	 * @param activity
	 * @param parent
	 * @param margin
	 * @param model 広告種別
	 * @param adLocation 広告枠を区別するためのアプリ設置場所名（[A-Za-z0-9_]:50文字以内）
	 * @param vAlign
	 * @param webViewListener 画面の開閉イベントリスナ
	 */
	@Deprecated
	static public void openAdArea(Activity activity, ViewGroup parent, Rect margin, ValdelixConsts.AdModel model, String adLocation, ValdelixConsts.AdVerticalAlign vAlign, ValdelixWebViewListener webViewListener) {
		ValdelixListenerContainer container = new ValdelixListenerContainer(null, model, adLocation, webViewListener);
		// The Android version is checked before initCheck, so on unsupported versions nothing is
		// opened and initCheck is never reached.
		if (Utils.isSupportedAndroidVersion() && Utils.initCheck(container)) {
			coreInstance.openAdAreaNative(activity, parent, margin, model, adLocation, vAlign, container);
		}
	}
	
	/**
	 * 連携広告バナーを表示致します
	 * 
	 * @param activity
	 * @param parent 
	 * @param margin
	 * @param adRequestCode 
	 * @param model 広告種別
	 * @param adLocation 広告枠を区別するためのアプリ設置場所名（[A-Za-z0-9_]:50文字以内）
	 * @param vAlign 
	 * @param webViewListener 画面の開閉イベントリスナ
	 */
	static public void openAdArea(Activity activity, ViewGroup parent, String adRequestCode, Rect margin, ValdelixConsts.AdModel model, String adLocation, ValdelixConsts.AdVerticalAlign vAlign, ValdelixWebViewListener2 webViewListener) {
		ValdelixListenerContainer container = new ValdelixListenerContainer(adRequestCode, model, adLocation, webViewListener);
		if (Utils.isSupportedAndroidVersion() && Utils.initCheck(container)) {
			coreInstance.openAdAreaNative(activity, parent, margin, model, adLocation, vAlign, container);
		}
	}
	
	/**
	 * 連携広告バナーを削除します
	 * @param activity
	 * @param parent
	 */
	static public void closeAdArea(Activity activity, ViewGroup parent) {
		// With no listener to hand over, a failed check here has no one to report to.
		if (Utils.initCheck()) {
			coreInstance.closeAdArea(activity, parent);
			// Both removal calls run, so a banner in parent is removed whichever of the two open
			// paths created it.
			coreInstance.closeAdAreaNative(activity, parent);
		}
	}
	
	/**
	 * 連携広告バナーの表示・非表示を切り替えます
	 * @param activity
	 * @param parent
	 * @param isVisible 表示する場合は true、非表示にする場合はfalse
	 */
	static public void setAdAreaVisible(Activity activity, ViewGroup parent, boolean isVisible) {
		if (Utils.initCheck()) {
			coreInstance.setAdAreaVisible(activity, parent, isVisible);
		}
	}
	
	/**
	 * 連携広告をInterstitial/OfferWall風に表示させることができます。
	 * 
	 * @param activity
	 * @param adLocationTag 広告枠を区別するためのアプリ設置場所名（[A-Za-z0-9_]:50文字以内）
	 * @param webViewListener 画面の開閉イベントリスナ
	 */
	@Deprecated
	static public void openInterstitial(Activity activity, String adLocationTag, ValdelixWebViewListener webViewListener) {
		ValdelixListenerContainer container = new ValdelixListenerContainer(null, null, adLocationTag, webViewListener);
		if (Utils.isSupportedAndroidVersion() && Utils.initCheck(container)) {
			// Both interstitial overloads pass the same fixed value 50 to the core.
			coreInstance.openInterstitialNative(activity, adLocationTag, 50, container);
		}
	}
	
	/**
	 * 連携広告をInterstitial/OfferWall風に表示させることができます。
	 * 
	 * @param activity
	 * @param adLocationTag 広告枠を区別するためのアプリ設置場所名（[A-Za-z0-9_]:50文字以内）
	 * @param webViewListener 画面の開閉イベントリスナ
	 */
	static public void openInterstitial(Activity activity, String adLocationTag, ValdelixWebViewListener2 webViewListener) {
		ValdelixListenerContainer container = new ValdelixListenerContainer(null, null, adLocationTag, webViewListener);
		if (Utils.isSupportedAndroidVersion() && Utils.initCheck(container)) {
			coreInstance.openInterstitialNative(activity, adLocationTag, 50, container);
		}
	}
	
	/**
	 * 連携広告アプリが存在するかどうかを取得します
	 * 
	 * @param handler
	 */
	static public void getAppListStatus(ValdelixNetworkHandler handler) {
		if (Utils.initCheck(handler)) {
			// getAdStatus runs initCheck again on the same handler before it reaches the core.
			getAdStatus(ValdelixConsts.AdModel.LIST, handler);
		}
	}
	
	/**
	 * 連携広告アプリを取得します
	 * 
	 * @param	model 広告種別
	 * @param	handler
	 */
	static public void getAdStatus(ValdelixConsts.AdModel model, ValdelixNetworkHandler handler) {
		if (Utils.initCheck(handler)) {
			coreInstance.getAdStatus(model, handler);
		}
	}
	
	/**
	 * 連携広告アプリの取得キャッシュを削除します
	 * 最新の連携広告アプリを取得したい場合などにお使い下さい
	 */
	static public void clearAdStatusCache() {
		if (Utils.initCheck()) {
			coreInstance.clearAdStatusCache();
		}
	}
	
	/**
	 * 連携アプリがインストールされているかをチェックします。
	 * 
	 * @param	packageName インストールするかチェックするアプリケーションのパッケージ名
	 * @return	boolean 連携アプリが既にインストールされていた場合にtrue、未イントールの場合にfalseを返します。
	 */
	static public boolean isInstalledAppli(String packageName) {
		
		// Returns false when initCheck fails, so false means either "not installed" or "SDK not
		// initialised".
		return (!Utils.initCheck()) ? false : coreInstance.isInstalledAppli(packageName);
	}
	
	/**
	 * 連携広告の未読数を取得します。取得成功時にListenerにIntegerが返ります。
	 * 
	 * @param model 広告種別(OFFERWALLは非対応)
	 * @param adLocation 広告枠を区別するためのアプリ設置場所名（[A-Za-z0-9_]:50文字以内）
	 * @param handler レスポンスコールバック。正常時にIntegerが返ります。
	 */
	static public void getUnreadCount(ValdelixConsts.AdModel model, String adLocation, ValdelixNetworkHandler handler) {
		if (Utils.initCheck(handler)) {
			coreInstance.getUnreadCount(model, adLocation, handler);
		}
	}
	
	/**
	 * 連携広告ネイティブキャッシュのインスタンスを生成します。
	 * @param handler
	 */
	static public void makeNativeAdDataCache(ValdelixNetworkHandler handler) {
		if (Utils.initCheck(handler)) {
			// The handler is used only for the init check; the core call takes no handler and
			// reports nothing back to it.
			coreInstance.makeNativeAdDataCache();
		}
	}
	
	/**
	 * 連携広告の表示状態を取得します
	 * @param model 広告種別
	 * @param adLocation
	 * @param handler
	 */
	static public void getAdDisplayStatus(ValdelixConsts.AdModel model, String adLocation, ValdelixNetworkHandler handler) {
		if (Utils.initCheck(handler)) {
			coreInstance.getAdDisplayStatus(model, adLocation, handler);
		}
	}
	
	
	/**
	 * 自社広告変更の表示イベントを送信します。
	 * 表示のイベントはWebViewが画面を表示させたときに送信する必要があります。
	 * @param adLocation
	 * @param appli_id_to
	 * @param creative_id
	 */
	static public void showOwnAd(String adLocation, String appli_id_to, String creative_id) {
		// Unlike the other entry points, this goes straight to the core with no initCheck and no
		// version check.
		coreInstance.showOwnAd(adLocation, appli_id_to, creative_id);
	}
	
	/**
	 * 自社広告クリックを送信します。
	 * クリックのイベントはImageがクリックされたときに遷移前の画面で送信します。
	 * @param activity
	 * @param adLocation	ADLocation
	 * @param appli_id_to
	 * @param creative_id
	 * @param webViewListener
	 */
	static public void touchOwnAd(Activity activity, String adLocation, String appli_id_to, String creative_id, ValdelixWebViewListener2 webViewListener) {
		ValdelixListenerContainer container = new ValdelixListenerContainer(null, null, adLocation, webViewListener);
		
		if (Utils.isSupportedAndroidVersion() && Utils.initCheck(container)) {
			coreInstance.touchOwnAd(activity, adLocation, appli_id_to, creative_id, container);
		}
	}
	
	public static class AdDisplayStatus {
		private int		banner_display_status = 0;
		private int		unread_count = 0;
		
		/**
		 * Package-private, so only code in this package creates instances; both fields start at 0.
		 */
		AdDisplayStatus() {};
		
		/**
		 * 
		 * @return banner_display_status  広告の表示ステータス（0：表示OFF 1：表示ON）
		 */
		public int getBannerDisplayStatus() {
			return banner_display_status;
		}
		
		public void setBannerDisplayStatus(int _banner_display_status) {
			banner_display_status = _banner_display_status;
		}
		
		/**
		 * 
		 * @return unread_count  広告の未読数
		 */
		public int getUnreadCount() {
			return unread_count;
		}
		
		public void setUnreadCount(int _unread_count) {
			unread_count = _unread_count;
		}
	}
}
