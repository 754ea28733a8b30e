/*
 * Shows the splash layout full screen, fades its image in, holds it, fades it out, then starts one
 * of two main activities (chosen by Utilities.isKindle) and finishes itself. On API levels 11 to
 * 15 the fades run as an AnimatorSet, and the end of the fade-out posts splashHandler to the
 * shared Handler. On other levels the same total delay is posted directly with no animation.
 * onDestroy clears that Handler.
 */
package jp.obririx.solitaire;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class KonamiSplashActivity extends Activity{
	
	public static final int SPLASH_ANIM_TIME = 500;
	public static final int SPLASH_SHOW_TIME = 1000;
	/**
	 * Milliseconds compared against the gap since the last MENU press that was passed through.
	 */
	public static final long LONG_PRESS_TIME = 200;
    /**
     * Starts at 0 and is updated only when a MENU press is passed through.
     */
    private long timer = 0;
	Handler hdl;
	private ImageView iv;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret=false;
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			ret = false;
			break;
		case KeyEvent.KEYCODE_MENU:
			// With timer at 0, the gap equals the current clock value, far above 200, so the press
			// is consumed and timer keeps its value.
			final long time = System.currentTimeMillis() - timer;
            if ( time > LONG_PRESS_TIME ) { 
              ret = true;
          } else {
              ret = false;
              timer = System.currentTimeMillis();
          }
			break;
		default:
			// Only keys other than BACK and MENU reach the default handling.
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		
		return ret;
	}

	
	/**
	 * Acts only on the API range where onCreate assigned iv; elsewhere iv is null and nothing
	 * happens. The casts require the view's drawable to be a BitmapDrawable.
	 */
	private void clear_resource(){

			if( android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1 && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN){
				((BitmapDrawable) iv.getDrawable()).setCallback(null);
				((BitmapDrawable) iv.getDrawable()).getBitmap().recycle();
				// iv is nulled after the bitmap is recycled, so no later code reaches the recycled
				// image.
				iv.setImageBitmap(null);
				iv.setImageDrawable(null);
				iv=null;
			}

	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// A splashHandler still waiting must not start the game after this activity is gone.
		hdl.removeCallbacksAndMessages(null);
		System.gc();
		System.runFinalization();
		System.gc();
	}
	
    @SuppressLint("NewApi")
	@Override protected void onCreate(Bundle savedInstanceState) {
    	// Window features must be requested before setContentView adds content.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Created on the main thread, so posted runnables run on the UI thread.
		hdl = new Handler();

		
        setContentView(R.layout.konami_splash);
    	if( android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1 && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN){
    		iv = findViewById(R.id.konami_splash_view);
    		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(iv, "alpha", 0f, 1f).setDuration(SPLASH_ANIM_TIME);
        	// Animating alpha from 1 to 1 is a pure hold step that keeps the image fully visible
        	// for SPLASH_SHOW_TIME.
        	ObjectAnimator splash_show = ObjectAnimator.ofFloat(iv, "alpha", 1f, 1f).setDuration(SPLASH_SHOW_TIME);
            ObjectAnimator fadeOut=ObjectAnimator.ofFloat(iv, "alpha", 1f, 0f).setDuration(SPLASH_ANIM_TIME);
    		fadeOut.addListener(new Animator.AnimatorListener(){
                @Override public void onAnimationCancel ( Animator anim){}
                 @Override public void onAnimationEnd ( Animator anim){ 
                	// Posts to the Handler rather than starting the next activity directly inside
                	// the animator callback.
                	hdl.post(new splashHandler());
                }
                @Override public void onAnimationRepeat ( Animator anim){}
                @Override public void onAnimationStart ( Animator anim){}
    		});
            AnimatorSet animSet = new AnimatorSet();
            // Order is fadeIn, then splash_show, then fadeOut: 500 + 1000 + 500 = 2000 ms in all.
            animSet.play(splash_show).before(fadeOut).after(fadeIn);
            animSet.start();

    	} else {
    		// Waits the same 2000 ms as the animated path.
    		hdl.postDelayed(new splashHandler(),SPLASH_ANIM_TIME+SPLASH_SHOW_TIME+SPLASH_ANIM_TIME);
    	}
    }


	class splashHandler implements Runnable{
        public void run(){
        	
        	Intent i = null;
        	if(Utilities.isKindle()){
        		//load just the GC activity
        		Log.d("BOOT", "Loading Kindle Activity");
        	 	i = new Intent(getApplication(),MainActivityGC.class);
        	} else {
        		//load just GPS activity
        		Log.d("BOOT", "Loading GPGS Activity");
        		i = new Intent(getApplication(),MainActivityGPGS.class);
        	}
    		startActivity(i);
        	clear_resource();
        	// finish removes the splash from the back stack, so backing out of the game does not
        	// return here.
        	finish();
        	
        }
     }
}
