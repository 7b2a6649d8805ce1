/*
 * Shows the splash layout and moves to MyTabActivity after 3000 ms, or sooner on a touch. A
 * background thread waits on its own monitor, and onTouchEvent notifies that same thread object to
 * end the wait early. The thread's finally block then starts the tab activity and finishes the
 * splash.
 */
package com.pelmeren;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

public class Splash extends Activity
{
    /**
     * Used both as the wait timeout and as the later sleep, in milliseconds.
     */
    protected int _splashTime = 3000; 
    private Thread splashThread;
    final Splash splashScreen=this;
    
    @Override
    public void onAttachedToWindow() 
    {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Sets a 32-bit RGBA pixel format for the splash window.
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);
      
             
        splashThread = new Thread() 
        {
            @Override
            public void run() 
            {
                try 
                {
                    // Locks the thread object itself, which is the same monitor onTouchEvent
                    // notifies, and wait needs this lock to be held.
                    synchronized(this)
                    {
                        // Wait given period of time or exit on touch
                        wait(_splashTime);
                     }
                 } 
                  catch(InterruptedException ex)
                  {                    
                   
                  }
                  finally 
                  {
                   
                		  // The finally block runs whether the wait times out or is interrupted, so
                		  // the tab screen opens unless back closed the splash or a rotation replaced it.
                		  if (!isFinishing() && !isChangingConfigurations()) {
                		  finish();
                		  Intent i = new Intent();
                          i.setClass(splashScreen, MyTabActivity.class);
                          startActivity(i);
                          finish();
                		  }
                		  // After the launch, the thread sleeps another 3000 ms before it ends,
                		  // and this does not delay the new screen.
                		  try 
                         {
                             sleep(_splashTime);
                         }
                         catch (InterruptedException e) 
                         {
                             e.printStackTrace();
                         } 
                }
            }

        };

        splashThread.start();
   }

    @Override
    public boolean onTouchEvent(MotionEvent evt)
    {
        // Only a press-down wakes the thread, and returning true consumes every touch event.
        if(evt.getAction() == MotionEvent.ACTION_DOWN)
        {
            synchronized(splashThread){
                splashThread.notifyAll();
            }
        }
        return true;
    }
}
