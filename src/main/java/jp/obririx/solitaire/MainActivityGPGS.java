/*
 * Connects the native game layer to Google Play Games and a notification server through static
 * entry points that act on the one instance stored in me and mContext by onCreate, so onCreate
 * must run before any static method is called. On creation it checks Play Services and, when no
 * registration ID is cached for the current app version, registers with GCM on a background
 * thread, reports the ID to the server and caches it. Scores and achievements posted while signed
 * out are appended to private files that onSignInSucceeded replays and deletes. Each resume
 * downloads a news payload and hands its bytes to native code.
 */
package jp.obririx.solitaire;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class MainActivityGPGS extends BaseGameActivity
{
	/**
	 * Both me and mContext hold the same live activity; static helpers use me for starting intents
	 * and cast mContext back to this class to reach the Games API client.
	 */
	private static Activity me = null;
	static Context mContext;
	/**
	 * Resource IDs of leaderboard names; the array index is the board id used by postScore,
	 * showLeaderboard and loadDailyResults. Queued scores store this index as one byte, so the
	 * order must not change while saved files may exist, or replayed scores go to the wrong board.
	 */
	static public int[] leaderBoardIDs = {
		R.string.leaderboard_Draw1WinnableScores,
		R.string.leaderboard_Draw1WinnableTime,
		R.string.leaderboard_Draw1WinnableMoves,
		R.string.leaderboard_Draw1RandomScores,
		R.string.leaderboard_Draw1RandomTime,
		R.string.leaderboard_Draw1RandomMoves,
		R.string.leaderboard_Draw3WinnableScores,
		R.string.leaderboard_Draw3WinnableTime,
		R.string.leaderboard_Draw3WinnableMoves,
		R.string.leaderboard_Draw3RandomScores,
		R.string.leaderboard_Draw3RandomTime,
		R.string.leaderboard_Draw3RandomMoves,
		R.string.leaderboard_DailyChallengeScores,
		R.string.leaderboard_DailyChallengeTime,
		R.string.leaderboard_DailyChallengeMoves
	};

	/**
	 * Resource IDs of achievement names, indexed by the id passed to postAchievement. Queued
	 * achievements store the index as a single byte, so reordering entries would unlock different
	 * achievements on replay.
	 */
	static public int[] achievementIDs = {
		R.string.achievement_FirstWin,
		R.string.achievement_SecondWin,
		R.string.achievement_ThirdWin,
		R.string.achievement_FourthWin,
		R.string.achievement_FifthWin,
		R.string.achievement_TheBigTen,
		R.string.achievement_AWorthyChallenger,
		R.string.achievement_AddictedToWinning,
		R.string.achievement_BronzeClub,
		R.string.achievement_SilverClub,
		R.string.achievement_GoldClub,
		R.string.achievement_PlatinumClub,
		R.string.achievement_FirstGame,
		R.string.achievement_SecondGame,
		R.string.achievement_ThirdGame,
		R.string.achievement_FourthGame,
		R.string.achievement_FifthGame,
		R.string.achievement_BreakingInTheDeck,
		R.string.achievement_Dabbler,
		R.string.achievement_Solitaire50,
		R.string.achievement_SupremeStamina,
		R.string.achievement_SolitaireFanatic,
		R.string.achievement_SolitairePro,
		R.string.achievement_SolitaireVeteran,
		R.string.achievement_ItsJustTheBeginning,
		R.string.achievement_Back2BackWins,
		R.string.achievement_ThreePeater,
		R.string.achievement_LuckyStreak,
		R.string.achievement_JustWarmingUp,
		R.string.achievement_OnAHotStreak,
		R.string.achievement_OnFire,
		R.string.achievement_CantTouchThis,
		R.string.achievement_KingofKings,
		R.string.achievement_NoMistakes,
		R.string.achievement_HintWhatsThat,
		R.string.achievement_YoureANatural,
		R.string.achievement_YouGotTheMoves,
		R.string.achievement_TheSpecialist,
		R.string.achievement_SolitaireNinja,
		R.string.achievement_TheStrategist,
		R.string.achievement_GrandSolitaireMaster,
		R.string.achievement_InAHurry,
		R.string.achievement_QuickFingers,
		R.string.achievement_SpeedyCompletion,
		R.string.achievement_WhatARush,
		R.string.achievement_EatMyDust,
		R.string.achievement_LighteningFast,
		R.string.achievement_PerfectVegasGame,
		R.string.achievement_Points3000,
		R.string.achievement_Points4000,
		R.string.achievement_Points5000,
		R.string.achievement_Points6000,
		R.string.achievement_Points7000,
		R.string.achievement_Points8000,
		R.string.achievement_PettyCash,
		R.string.achievement_HelloBenjaminFranklin,
		R.string.achievement_TwoHundredsAreBetterThanOne,
		R.string.achievement_FatWallet,
		R.string.achievement_PocketsFullofCash,
		R.string.achievement_MoneyBags
	};
	
    SharedPreferences prefs;
    GoogleCloudMessaging gcm;
    Context context;
    String regid;
    /**
     * Base URL of the notification server; notifyDeviceId appends the query string to it.
     */
    String NOTIF_URL = "http://notify-server.example/rdv.php";
    static public boolean finishedLoading;
    static public boolean notificationsEnabled;
    
    /**
     * Preference key for the cached GCM registration ID, kept in the preferences file returned by
     * getGCMPreferences.
     */
    static public final String PROPERTY_REG_ID = "registration_id";
    /**
     * Preference key for the versionCode under which the cached registration ID was stored.
     */
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Request code passed with the Play Services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set first so static calls made from native code during startup find an instance.
        me = this;
        mContext = this;
        
        // The application context outlives this activity and is used for GCM preferences and
        // registration on the background thread.
        context = getApplicationContext();
        
        // Check device for Play Services APK. If check succeeds, proceed with
        //  GCM registration.
        if (checkPlayServices())
        {
            gcm = GoogleCloudMessaging.getInstance(me);
            // Empty when nothing is cached or the cached ID belongs to another versionCode.
            regid = getRegistrationId(context);

            if (regid.isEmpty())
            {
            	// Registration runs off the UI thread because gcm.register and the HTTP report
            	// both block.
            	registerInBackground();
            }
        }

    }
    
    @Override
    public void onResume() 
    {
    	super.onResume();
    	// Forwards every resume to the Valdelix singleton.
    	Valdelix.getInstance().resume();
    	// News is fetched again on every resume, not only at creation.
    	getNews();
    }
    
    
    /*****************************************************/
    /********************** NOTIFS ***********************/
    /*****************************************************/
    
    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() 
    {
        // When this returns false because of a recoverable error, the dialog is shown and onCreate
        // skips GCM setup for this launch; an unrecoverable error closes the activity.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS)
        {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
            {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            else
            {
                finish();
            }
            return false;
        }
        return true;
    }
    
	/**
	 * Any app that handles ACTION_VIEW for the parsed URI receives it; started through me, so it
	 * needs a created activity.
	 */
	public static void openURL(String url)
	{
	    Intent i = new Intent(Intent.ACTION_VIEW);
	    i.setData(Uri.parse(url));
	    me.startActivity(i);
	}
	
	public static String getValidLocale()
	{
		// Delegates to Utilities; the same value is sent as the l parameter to the notification
		// server.
		return Utilities.getValidLocale();
	}
	
	public static String getLang()
	{
		// Returns only the language code of the default locale, such as "en", without a country.
		return Locale.getDefault().getLanguage();
	}
	
    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p>
     * If result is empty, the app needs to register.
     *
     * @return registration ID, or empty string if there is no existing
     *         registration ID.
     */
    private String getRegistrationId(Context context) 
    {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty())
        {
            return "";
        }
        // A registration stored by a different app version is discarded.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion)
        {
            return "";
        }
        return registrationId;
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId registration ID
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit writes synchronously, which is acceptable here because this runs on the AsyncTask
        // thread.
        editor.commit();
    }

    
    /**
     * Registers the application with GCM servers asynchronously.
     * <p>
     * Stores the registration ID and the app versionCode in the application's
     * shared preferences.
     */
    private void registerInBackground() 
    {
        // The regid field is written from the background thread; onPostExecute ignores the
        // returned message.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) 
            {
                String msg = "";
                try {
                    if (gcm == null)
                    {
                        // Normally set by onCreate already; created here from the application
                        // context if not.
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    // Uses the string resource app_id as the GCM sender ID.
                    regid = gcm.register(getString(R.string.app_id));
                    msg = "Device registered, registration ID=" + regid;

                    // Send the registration ID to the notification server.
                    sendRegistrationIdToBackend();

                    // Persist the regID - no need to register again.
                    storeRegistrationId(context, regid);
                } catch (IOException ex)
                {
                    // When registration or the server report fails, storeRegistrationId is
                    // skipped, so preferences stay empty and the next launch registers again.
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) 
            {
            }
        }.execute(null, null, null);
    }


    private SharedPreferences getGCMPreferences(Context context) 
    {
        // The file is named after the class's simple name, so renaming the class would orphan the
        // cached ID and cause a fresh registration.
        return getSharedPreferences(MainActivityGPGS.class.getSimpleName(), Context.MODE_PRIVATE);
    }
    
    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context)
    {
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The versionCode from the manifest is what ties a cached registration to an app
            // build.
            return packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Looking up this app's own package should always succeed, so the checked exception is
            // turned into an unchecked one.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
    
    private void sendRegistrationIdToBackend() throws IOException
    {
    	// Sends whatever registration ID the regid field currently holds.
    	notifyDeviceId(regid);
    }
    
    private void notifyDeviceId(final String devid) throws IOException
    {
    	HttpClient http = new DefaultHttpClient();
    	try
    	{
    		// The device ID and locale are concatenated into the query string as they are,
    		// followed by the fixed ot, p and t values.
    		HttpGet get = new HttpGet(NOTIF_URL + "?di=" + devid + "&ot=Android&l=" + Utilities.getValidLocale() + "&p=jk&t=f");
    		HttpResponse response = http.execute(get);
    		// The body is consumed before the status is inspected so the connection is released
    		// either way.
    		response.getEntity().consumeContent();
    		int replyCode = response.getStatusLine().getStatusCode();
    		if (replyCode != 200)
    		{
    			// A non-200 reply becomes an IOException, which registerInBackground catches, so
    			// the ID is not cached.
    			throw new IOException("Notification server answered " + replyCode);
    		}
    	}
    	finally
    	{
    		// Runs even when execute or the status check throws, releasing the client's
    		// connections.
    		http.getConnectionManager().shutdown();
    	}
    }
    
    /*****************************************************************/
    /************************ SCORE & ACHIEVEMENT ********************/
    /*****************************************************************/

	@Override
	public void onSignInFailed() {
	}
	
	/**
	 * Replays the leaderboards file, made of 5-byte records: one byte of board index followed by a
	 * 4-byte big-endian score, as written by postScore. Reading stops when the next index byte
	 * returns -1 at end of file.
	 */
	void postSavedScores()
	{
	    try
	    {
	    	String fileName = "leaderboards";
		    String filepath = getFilesDir().getPath() + "/" + fileName;
		    File f = new File (filepath);
		    if (f.exists())
		    {
		    	FileInputStream fis = mContext.openFileInput("leaderboards");
		    	int nextBoard = fis.read();
				while (nextBoard != -1)
				{		
		    		byte[] bytes = new byte[4];
				    fis.read(bytes);

		    		int nextScore = 0;
		    		for(int i = 0; i < 4; i++) 
		    		{
		    			// Masking with 0xFF stops bytes of 0x80 and above from sign-extending.
		    			// Example: bytes 00 00 01 2C give 0x12C = 300.
		    			nextScore += (bytes[i] & 0x000000FF) << ((4 - 1 - i) * 8);   
		    		}
		    		// Each stored score goes back through postScore, which submits it when signed
		    		// in.
		    		postScore(nextBoard, nextScore);
		    		nextBoard = fis.read();
				}
				fis.close();
		    }
		    
            String path = getFilesDir().getAbsolutePath();
            
            File file = new File(path,"leaderboards");
            
            // Deletion sits in the same try as the replay, so an exception while reading skips it
            // and the records are tried again at the next sign-in.
            boolean deleted = file.delete();
            Log.d("LEADERBOARD", "Deleted file? " + deleted);
	    }
	    catch (Exception e)
	    {
	    	Log.d("LEADERBOARD", "Error: " + e.getMessage());
	    }
	}
	
	/**
	 * Replays the achievements file, one byte per achievement index, each passed to
	 * postAchievement until read returns -1.
	 */
	void postSavedAchievements()
	{
	    try
	    {
	    	String fileName = "achievements";
		    String filepath = getFilesDir().getPath() + "/" + fileName;
		    File f = new File (filepath);
		    if (f.exists())
		    {
		    	FileInputStream fis = mContext.openFileInput("achievements");
		    	int nextAchievement = fis.read();
		    	
				while (nextAchievement != -1)
				{
					postAchievement(nextAchievement);
					nextAchievement = fis.read();
				}
				fis.close();
		    }
		    
		    Log.d("LEADERBOARD", "Dirp file? " + getFilesDir());
		    String path = getFilesDir().getAbsolutePath();
            File file = new File(path,"achievements");
            // As with scores, an exception during replay skips this delete, keeping the queued
            // entries.
            boolean deleted = file.delete();
            Log.d("LEADERBOARD", "Deleted file? " + deleted);
	    }
	    catch (Exception e)
	    {
	    	Log.d("LEADERBOARD", "Error: " + e.getMessage());
	    }
	}
    
	@Override
	public void onSignInSucceeded()
	{
		// Scores are replayed before achievements; each method catches its own exceptions, so a
		// failure in one does not stop the other.
		postSavedScores();
		postSavedAchievements();
	}
	
	/**
	 * The sign-in flow is posted to the UI thread so native code may call this from any thread.
	 */
	public static void login()
	{
		((MainActivityGPGS)mContext).runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				((MainActivityGPGS)mContext).beginUserInitiatedSignIn();
			};
		});
	}
	
	public static void logout()
	{
		((MainActivityGPGS)mContext).runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				((MainActivityGPGS)mContext).signOut();
			};
		});
	}
	
	/**
	 * Unlike the other helpers, this runs directly on the calling thread.
	 */
	public static boolean isLoggedIn()
	{
		return ((MainActivityGPGS)mContext).isSignedIn();
	}
	
	/**
	 * Opens the Play Games achievements screen with request code 5001, posted to the UI thread.
	 */
	public static void showAchievements()
	{
		((MainActivityGPGS)mContext).runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				((MainActivityGPGS)mContext).startActivityForResult(Games.Achievements.getAchievementsIntent(((MainActivityGPGS)mContext).getApiClient()), 5001);
			};
		});
	}
	
	/**
	 * When signed in, unlocks the achievement at once; otherwise its index is queued for
	 * postSavedAchievements.
	 */
	public static void postAchievement(int id)
	{
		// The name is looked up before the sign-in check, so an index outside achievementIDs
		// throws even when signed out.
		String idName = mContext.getString(achievementIDs[id]);
		if (isLoggedIn())
		{
			Games.Achievements.unlock(((MainActivityGPGS)mContext).getApiClient(), idName);
		}
		else
		{
			try
			{
				// MODE_APPEND lets queued entries build up across calls until sign-in replays
				// them; write(int) stores only the low 8 bits of id.
				FileOutputStream achStream = mContext.openFileOutput("achievements", mContext.MODE_APPEND);
				achStream.write(id);
				achStream.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Both await calls block the calling thread until the Games API answers, so this must not run
	 * on the UI thread.
	 */
	public static String[] loadDailyResults(int id)
	{
		int stringID = leaderBoardIDs[id];
		String name = mContext.getString(stringID);
		
	    // The two zero arguments select the time span and collection, 25 caps the number of rows
	    // and true asks for a fresh load rather than cached data.
	    PendingResult<Leaderboards.LoadScoresResult> result = Games.Leaderboards.loadTopScores(((MainActivityGPGS)mContext).getApiClient(), name, 0, 0, 25, true);

	    Leaderboards.LoadScoresResult resultData = result.await();
	    LeaderboardScoreBuffer resultBuffer = resultData.getScores();
	    
	    PendingResult<Leaderboards.LoadPlayerScoreResult> playerResult = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(((MainActivityGPGS)mContext).getApiClient(), name, 0, 0);

	    Leaderboards.LoadPlayerScoreResult playerScoreResult = playerResult.await();
	    LeaderboardScore playerScore = playerScoreResult.getScore();
	    
	    // First three entries hold the current player's rank, name and score,
	    // followed by one triple per top score.
	    int length = resultBuffer.getCount();
        // Example: 2 top scores give 9 strings, with the player in 0 to 2, the first row in 3 to 5
        // and the second in 6 to 8.
        String[] data = new String[(length*3) + 3];
        // A null score means the player has no entry on this board; empty strings keep the layout
        // fixed.
        if (playerScore == null)
        {
        	data[0] = "";
            data[1] = "";
            data[2] = "";
        }
        else
        {
            data[0] = playerScore.getDisplayRank();
            data[1] = playerScore.getScoreHolder().getDisplayName();
            data[2] = playerScore.getDisplayScore();
        }
        for (int i = 0; i < length; ++i)
        {
            LeaderboardScore tempScore = resultBuffer.get(i);
            Player tempPlayer = tempScore.getScoreHolder();
            
            data[(i+1)*3] = tempScore.getDisplayRank();
            data[((i+1)*3) + 1] = tempPlayer.getDisplayName();
            data[((i+1)*3) + 2] = tempScore.getDisplayScore();
        }

        // The buffer is closed only after every rank, name and score has been copied out as a
        // string.
        resultBuffer.close();
        
        return data;
    
	}
	
	/**
	 * Opens the screen listing all leaderboards with request code 5001, posted to the UI thread.
	 */
	public static void showLeaderboard(final int id)
	{
		((MainActivityGPGS)mContext).runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				((MainActivityGPGS)mContext).startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(((MainActivityGPGS)mContext).getApiClient()), 5001);
			};
		});
	}
	
	/**
	 * When signed in, submits the score to the board at index id; otherwise appends a 5-byte
	 * record for postSavedScores.
	 */
	public static void postScore(int id, int score)
	{
		if (isLoggedIn())
		{
			String idName = mContext.getString(leaderBoardIDs[id]);
			Log.d("LEADERBOARD", "Posting to board " + id + ": " + idName);
			Games.Leaderboards.submitScore(((MainActivityGPGS)mContext).getApiClient(), idName, score);
		}
		else
		{
			try
			{
				FileOutputStream lbStream = mContext.openFileOutput("leaderboards", mContext.MODE_APPEND);
				// Only the low byte of id is written, which is why board indexes must stay below
				// 256.
				lbStream.write(id);
				
				// Score stored big-endian after the board id.
				byte[] bytes = new byte[4];
				
				// The four lines write the score high byte first. Example: 300 is 0x0000012C,
				// stored as 00 00 01 2C.
				bytes[3] = (byte) (score & 0x000000FF);
				bytes[2] = (byte) ((score >> 8) & 0x000000FF); 
				bytes[1] = (byte) ((score >> 16) & 0x000000FF); 
				bytes[0] = (byte) ((score >> 24) & 0x000000FF); 
				
				lbStream.write(bytes);               

				lbStream.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Forwards to the Valdelix singleton.
	 */
	public static void checkValdelixStatus()
	{
		Valdelix.getInstance().getAppListStatus();
	}
	
	public static void initValdelix()
	{
		// Uses mContext, so onCreate must have run first.
		Valdelix.getInstance().init(mContext);
	}
	
	public static void displayValdelixAppList()
	{
		// Passes the activity itself, not the application context, to the Valdelix singleton.
		Valdelix.getInstance().displayAdList(me);
	}

	/**
	 * Only stores the flag passed in.
	 */
	public static void setNotificationsEnabled(boolean enabled)
	{
		notificationsEnabled = enabled;
	}
	
	/*****************************************************/
	/********************** NEWS *************************/
	/*****************************************************/
	
	public native void setNewsFeed(byte[] newsData);
	
	/**
	 * synchronized covers only starting the task; the download itself runs on the AsyncTask
	 * thread.
	 */
	public synchronized void getNews() 
	{
		new AsyncTask<Void, Void , Void>()
		{
			@Override
			protected Void doInBackground(Void... params)
			{
				// Builds a client with a thread-safe connection manager registered for both http
				// on port 80 and https on port 443.
				SchemeRegistry schreg = new SchemeRegistry();
				schreg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				schreg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
				HttpParams httpParams = new BasicHttpParams();
				ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParams, schreg);
				DefaultHttpClient client = new DefaultHttpClient(cm, httpParams);
	
				try  
				{
					HttpGet httpGet = new HttpGet("http://news-server.example/solNews.php");
					// Redirects are followed automatically.
					HttpClientParams.setRedirecting(client.getParams(), true);
					HttpResponse httpResponse = client.execute(httpGet);
					int replyCode = httpResponse.getStatusLine().getStatusCode(); 
					HttpEntity httpEntityResponse = httpResponse.getEntity();
					// The whole body is read before the status is checked, so a non-200 body is
					// read and then discarded.
					final byte[] response = EntityUtils.toByteArray(httpEntityResponse);
					httpEntityResponse.consumeContent();

					if (replyCode == 200 ) 
					{
						// The native setNewsFeed is always called on the UI thread with the raw
						// response bytes.
						me.runOnUiThread(new Runnable() 
						{
							public void run() 
							{
								setNewsFeed(response);
							}
						});
						return null;
					}
				}
				catch (Exception e) 
				{
					e.printStackTrace();
					return null;
				}
				finally 
				{
					// Shuts down the connection manager after both the success and failure paths.
					client.getConnectionManager().shutdown();
				}
				// Reached on a non-200 reply, in which case setNewsFeed is never called.
				return null;
			}
		}.execute();
	}
}
