/*
 * A native game activity that, on each resume, resumes the Valdelix singleton, initializes the
 * games client for achievements and leaderboards, and fetches a news feed. The feed request runs
 * on a background task, and a 200 response body is handed to native setNewsFeed on the UI thread.
 * Its static methods serve native callers for opening a URL, reading locale and language, and
 * driving Valdelix. These methods rely on the static me and mContext, which onCreate sets, so they
 * work only after an instance has been created.
 */
package jp.obririx.solitaire;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.overlay.PopUpLocation;

import java.util.EnumSet;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivityGC extends Cocos2dxActivity{
	
	/**
	 * Null until the callback reports the service ready; onServiceNotReady leaves it unchanged.
	 */
	AmazonGamesClient agsClient;
	Context context;
	private static Context mContext;
	/**
	 * The most recently created instance; openURL, displayValdelixAppList and getNews start
	 * activities or post UI work through it.
	 */
	static private Activity me=null;
	SharedPreferences prefs;
	
	
	
	AmazonGamesCallback callback = new AmazonGamesCallback() {
        @Override
        public void onServiceNotReady(AmazonGamesStatus status) {
        }

        @Override
        public void onServiceReady(AmazonGamesClient amazonGamesClient) {
            // Your client is returned here
            amazonGamesClient.setPopUpLocation(PopUpLocation.TOP_CENTER);
            agsClient = amazonGamesClient;
        }

    };
    
    EnumSet<AmazonGamesFeature> myGameFeatures = EnumSet.of(AmazonGamesFeature.Achievements,
    AmazonGamesFeature.Leaderboards);
    
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
		    // Loads the JNI library before super.onCreate runs the native activity setup.
		    System.loadLibrary("AmazonGamesJni"); 
	        super.onCreate(savedInstanceState);
	        me = this;
	        this.context = getApplicationContext();
	        mContext = this;
	    }

	 
   
    
   @Override
    public void onResume() {
    	super.onResume();
    	
    	Valdelix.getInstance().resume();
    	// Runs on every resume, so each ready callback replaces agsClient with the client it
    	// returns.
    	AmazonGamesClient.initialize(this, callback, myGameFeatures);
    	// Each resume issues a new request.
    	getNews();
    	
    }
   
   /**
    * Opens the URL with whatever app handles ACTION_VIEW for the parsed URI, started from me.
    */
   public static void openURL(String url) {
       Intent i = new Intent(Intent.ACTION_VIEW);
       i.setData(Uri.parse(url));
       me.startActivity(i);
   }
   
   public static String getValidLocale(){
	    return Utilities.getValidLocale();
   }
   
   public static String getLang(){
	   // Returns the language code in lowercase, e.g. "ja" or "en".
	   return Locale.getDefault().getLanguage();
   }

   public static void checkValdelixStatus(){
	   Valdelix.getInstance().getAppListStatus();
   }

   public static void initValdelix(){
	   Valdelix.getInstance().init(mContext);
   }
   
   public static void displayValdelixAppList(){
	   Valdelix.getInstance().displayAdList(me);
   }

   /**
    * synchronized guards only the task launch; the request itself runs on the AsyncTask thread, so
    * overlapping calls can run concurrent requests.
    */
   public synchronized void getNews(){
		new AsyncTask<Void, Void, Void>(){
			@Override
			protected Void doInBackground(Void... params){
				// Each call builds its own registry, connection manager and client, and the
				// finally block shuts them down.
				SchemeRegistry schreg = new SchemeRegistry();
				schreg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				schreg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443 ));
				HttpParams httpParams = new BasicHttpParams();
				ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(httpParams, schreg);
				
				final DefaultHttpClient local_httpClient = new DefaultHttpClient(cm, httpParams);
				try{
					HttpGet httpGet = new HttpGet("http://news-server.example/solNews.php");
					HttpClientParams.setRedirecting(local_httpClient.getParams(), true);
					HttpResponse httpResponse = local_httpClient.execute(httpGet);
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					HttpEntity entity = httpResponse.getEntity();
					// The whole body is read into memory before the status is checked.
					final byte[] response = EntityUtils.toByteArray(entity);
					
					entity.consumeContent();
					// For any status other than 200, or any exception, setNewsFeed is not called.
					if(statusCode==200){
						// Delivers the bytes to the native method on the UI thread, not the
						// background thread.
						me.runOnUiThread(new Runnable(){
						@Override
						public void run(){
								//grab the string
								setNewsFeed(response);
							}
						});
					}
					
				}catch (Exception e){
					e.printStackTrace();
				}  finally {
		            // Runs on success and on failure, releasing this call's connections.
		            local_httpClient.getConnectionManager().shutdown();
		        }
			return null;
			}
		}.execute();
	}



   public native void setNewsFeed(byte[] newsFeed);
   
    

}
