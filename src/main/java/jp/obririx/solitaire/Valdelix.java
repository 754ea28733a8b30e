/*
 * Singleton wrapper over the Valdelix SDK that tracks a status code and an unread count and pushes
 * both to native code through updateJNI. getAppListStatus retries init until it succeeds, then
 * queries the app list status and, on any Integer result, chains to getUnreadCount. getUnreadCount
 * reports the final status and count, then calls fireCallbackJNI. refresh resets the native state,
 * and displayAdList reports open failures on the GL thread. The status and count fields are shared
 * by every callback.
 */
package jp.obririx.solitaire;

import android.app.Activity;
import android.content.Context;

import jp.valdelix.sdk.valdelix.ValdelixNetwork;
import jp.valdelix.sdk.common.ValdelixConsts;
import jp.valdelix.sdk.common.ValdelixProvider;
import jp.valdelix.sdk.common.ValdelixWebViewListener;
import jp.valdelix.sdk.common.network.ValdelixNetworkHandler;
import jp.valdelix.sdk.recommend.RecommendNetwork;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Valdelix extends ValdelixProvider {
	
    public static final int STATUS_NOT_CONNECTED = 0;
    public static final int STATUS_READY = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_INIT_ERROR = 3;     //not used
    public static final int STATUS_REFRESH = 4;

    /**
     * triggerError reports only while this is true and then clears it, so each setting produces at
     * most one adListErrorJNI call.
     */
    public static boolean callError = false;

    /**
     * Created lazily by getInstance, without synchronization.
     */
    private static Valdelix instance = null;

    /**
     * Kept so getAppListStatus can retry init; if init was never called, the retry passes null.
     */
    Context initContext = null;
    private int status;
    private int count;
    private boolean initSuccess = false;

    public static Valdelix getInstance() {
        if( instance == null ) {
            instance = new Valdelix();
        }
        return instance;
    }

    public void init( Context context ) {
        initContext = context;
        initSuccess = ValdelixNetwork.init( context );
    }

    public void resume() {
        ValdelixNetwork.resume();
    }

    public void getAppListStatus() {
        
        // Until initSuccess is true, this only tries the init again and sends no status request.
        if( ! initSuccess ) {
            init( initContext );
        }
        else {

            RecommendNetwork.getAppListStatus( new ValdelixNetworkHandler(){
                public void onSuccess(Object object) {
                    if (object instanceof Integer) {
                        // Any value other than 1 gives STATUS_ERROR, e.g. 0 yields status 2. The
                        // current count is sent, and the unread count is requested either way.
                        status = STATUS_ERROR;
                        if( ((Integer)object).intValue() == 1 ) {
                            status = STATUS_READY;
                        }
                        updateJNI( status, count );
                        getUnreadCount();
                    }
                }

                // A failure here reports the unchanged count and does not call fireCallbackJNI.
                public void onFailure(Throwable error) {
                    status = STATUS_ERROR;
                    updateJNI( status, count );
                }
            });
        }
    }

    public void getUnreadCount() {
        RecommendNetwork.getUnreadCount( ValdelixConsts.AdModel.LIST, "ADL_TOP", new ValdelixNetworkHandler() {
            @Override
            public void onSuccess(Object object) {
            	// Non-Integer results change nothing and fire no callback.
            	if (object instanceof Integer) {
	                status = STATUS_READY;
	                count = ((Integer)object).intValue();
	                updateJNI( status, count );
	                fireCallbackJNI();
            	}
            }

            @Override
            public void onFailure(Throwable error) {
                status = STATUS_ERROR;
                // Failure zeroes the count, so native code sees status 2 with count 0, and the
                // callback still fires.
                count = 0;
                updateJNI( status, count );
                fireCallbackJNI();
            }
        });
    }

    public void refresh() {
        // Resets native state to status 4 with count 0 without contacting the network.
        status = STATUS_REFRESH;
        count = 0;
        updateJNI( status, count );
    }

    public void displayAdList( Activity parent ) {
        RecommendNetwork.openAppList( parent, "ADL_TOP", new ValdelixWebViewListener() {
            public void OnOpened() {
            }

            public void OnClosed() {
            }

            public void OnFailedOpen(Throwable e) {
                // Native code is notified on the GL thread rather than the thread that delivered
                // the failure.
                Cocos2dxHelper.runOnGLThread( new Runnable() {
                    @Override
                    public void run() {
                        adListErrorJNI();
                    }
                } );
            }

            public void OnClosedWithError(int code, String message) {
            }
        });
    }

    public static void triggerError() {

        if( callError ) {
            adListErrorJNI();
            callError = false;
        }
    }

    //
    // JNI native methods
    //
    public static native void updateJNI( int status, int count );
    public static native void adListErrorJNI();
    public static native void fireCallbackJNI();
}
