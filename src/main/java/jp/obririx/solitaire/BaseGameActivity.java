/*
 * Keeps a single GoogleApiClient for the activity's Play Games sign-in. beginUserInitiatedSignIn
 * calls connect, checks isConnected straight away and calls the subclass's onSignInSucceeded or
 * onSignInFailed within the same call. signOut only disconnects and calls neither.
 */
package jp.obririx.solitaire;

import com.google.android.gms.common.api.GoogleApiClient;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Holds the Play Games connection of the game activity and tells it how signing in went.
 */
public abstract class BaseGameActivity extends Cocos2dxActivity {

	private final GoogleApiClient mClient = new GoogleApiClient();

	public GoogleApiClient getApiClient() {
		return mClient;
	}

	public boolean isSignedIn() {
		return mClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		mClient.connect();
		if (mClient.isConnected()) {
			onSignInSucceeded();
		} else {
			onSignInFailed();
		}
	}

	public void signOut() {
		mClient.disconnect();
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
